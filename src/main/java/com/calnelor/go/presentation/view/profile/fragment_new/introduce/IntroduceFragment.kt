/*
 * Edits the profile self-introduction for one profile type, taking the mode and type from a
 * parcelled IntroduceFragmentDTO in the arguments. In INIT mode the text is prefilled from
 * preferences and handed to InitActivity.updateValue; in EDIT mode it is loaded through
 * selectUserInspInfo. That request's listener fills the field, forwards message info to
 * EditActivity and locks editing when the user's edit state is false. A text-change stream keeps
 * isChangeProfileIntroduce current from the loaded text and the minimum length, and checkBtn turns
 * that flag into bottom-button visibility, back-press behaviour and the right-button colour. Every
 * submission path first passes editCheckValidation.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.introduce

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jakewharton.rxbinding3.widget.textChangeEvents
import com.calnelor.go.R
import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.data.remote.model.profile.selectUserInspInfo.SelectUserInspInfo
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.profile.activity.add.InitActivity
import com.calnelor.go.presentation.view.profile.activity.edit.EditActivity
import com.calnelor.go.presentation.view.profile.fragment_new.BaseProfileFragment
import com.calnelor.go.presentation.view.profile.fragment_new.ProfileEditMode
import com.calnelor.go.presentation.widget.WaltzDialog
import com.calnelor.go.presentation.widget.WaltzToast
import kotlinx.android.synthetic.main.fragment_profile_introduce_new.*

class IntroduceFragment : BaseProfileFragment() {

    companion object {
        const val DEF_FRAGMENT_DATA_KEY_INTRODUCE_FRAGMENT_DATA = "introduce_fragment_data"
    }

    // Reads the edit mode from the DTO stored under the companion key; the fragment must be
    // created with that argument, because the non-null assertion throws otherwise.
    override fun mode(): ProfileEditMode = arguments?.getParcelable<IntroduceFragmentDTO>(DEF_FRAGMENT_DATA_KEY_INTRODUCE_FRAGMENT_DATA)?.profileEditMode!!

    override fun currentFragmentName(): String = this.javaClass.simpleName

    override fun profileType(): ProfileType = arguments?.getParcelable<IntroduceFragmentDTO>(DEF_FRAGMENT_DATA_KEY_INTRODUCE_FRAGMENT_DATA)?.profileType!!

    // Set by checkBtn when no bottom button is used; when true, back press confirms or submits
    // instead of simply closing.
    private var isUpdateBackPress = false
    private var isChangeProfileIntroduce = false
    // True while the loaded profile is reported as not editable; it gates the toast on the lock
    // overlay.
    private var isDoNotProfileEditState = false
    // Minimum trimmed length of the introduction; it stays 50 unless onCreateView reads a
    // parseable number from preferences.
    private var introduceMinSize = 50
    // Text last loaded from the profile data, used to tell whether the user actually changed it.
    private var beforeProfileIntroduce = ""

    // With a bottom button the activity just closes. Otherwise, a pending change either asks
    // before discarding (when isCheckBackPressChangeValue is set) or is validated and submitted,
    // and a failed validation leaves the screen open. Without a pending change the activity
    // closes.
    override fun callOnBackPress() {
        if (useBottomBtn) {
            getActivity()!!.finish()
        } else if (isUpdateBackPress) {
            if (isCheckBackPressChangeValue) {
                WaltzDialog.Builder(requireContext())
                    .setMessage(R.string.dialog_introduce_cancel_ask)
                    .setLeftButton(R.string.cancel)
                    .setRightButton(R.string.ok)
                    .show()
                    .subscribe { yes ->
                        if (yes) {
                            getActivity()?.finish()
                        }
                    }
            } else if (editCheckValidation()) {
                updateReqUserInsp(InspRequestItemVo(profileType().code, createEditItemList()))
            }
        } else {
            getActivity()!!.finish()
        }
    }

    override fun onClickRightBtn() {
        super.onClickRightBtn()
        if (editCheckValidation()) {
            updateReqUserInsp(InspRequestItemVo(profileType().code, createEditItemList()))
        }
    }

    // Runs the base reload, then requests the profile data again so the listener refills the
    // field.
    override fun reloadFragment() {
        super.reloadFragment()
        selectUserInspInfo()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentRootView = inflater.inflate(R.layout.fragment_profile_introduce_new, container, false)
        // A non-numeric preference falls back to 50: "abc" gives 50, while "30" gives 30.
        introduceMinSize = AppPreferences.getIntroduceMinCharNum().toIntOrNull() ?: 50
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is assigned before reConnectedWidget, which triggers selectUserInspInfo in
        // EDIT mode.
        setUserInspInfoListener()
        reConnectedWidget()
    }

    private fun setUserInspInfoListener() {
        selectUserInspInfoListener = object : SelectUserInspInfoListener {
            override fun getData(selectUserInspInfo: SelectUserInspInfo?) {
                etProfileIntroduce.visibility = View.VISIBLE

                selectUserInspInfo?.let {
                    it.profileValueList?.let { profileValueList ->
                        profileValueList.forEach { item ->
                            if (item?.codeId.equals(profileType().groupCodeList[0])) {
                                // Only the entry whose codeId matches the type's first group code
                                // supplies the text. Storing beforeProfileIntroduce before setText
                                // means the change event it fires is judged unchanged.
                                item?.profileValues?.let { profileValues ->
                                    beforeProfileIntroduce = profileValues
                                    etProfileIntroduce.setText(profileValues)
                                    // Moves the cursor to the end of the loaded text.
                                    etProfileIntroduce.setSelection(etProfileIntroduce.text.length)

                                }
                            }
                        }
                    }
                }

                // An empty or absent message list passes null to EditActivity; otherwise each
                // non-null item is passed in order.
                selectUserInspInfo?.messageInfoList?.let {
                    if (it.isEmpty()) {
                        getActivity()?.let {
                            if (it is EditActivity) {
                                it.showMessageInfoItem(null)
                            }
                        }
                    }

                    it.forEach { item ->
                        item ?: return@forEach

                        getActivity()?.let {
                            if (it is EditActivity) {
                                it.showMessageInfoItem(item)
                            }
                        }
                    }
                } ?: run {
                    getActivity()?.let {
                        if (it is EditActivity) {
                            it.showMessageInfoItem(null)
                        }
                    }
                }

                selectUserInspInfo?.let {
                    checkEditable(it)
                }
            }

            // Delegates to reloadFragment, which issues the data request again.
            override fun reload() {
                reloadFragment()
            }
        }
    }

    // Resets to editable first, so a reload that now permits editing unlocks the field. A false
    // profileEditState then disables the field and shows a lock overlay whose tap shows a toast.
    private fun checkEditable(selectUserInspInfo: SelectUserInspInfo) {
        isDoNotProfileEditState = false
        etProfileIntroduce.isEnabled = true
        liProfileIntroduceLockEdit.visibility = View.GONE

        if (!selectUserInspInfo.userInfo?.profileEditState.isBoolean()) {
            isDoNotProfileEditState = true
            etProfileIntroduce.isEnabled = false
            liProfileIntroduceLockEdit.visibility = View.VISIBLE
            liProfileIntroduceLockEdit.setOnClickListener {
                if (isDoNotProfileEditState) {
                    WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                }
            }
        }
    }

    private fun reConnectedWidget() {
        // On each change the trimmed length drives both the change flag and the counter. With a
        // minimum of 50 and loaded text "abc", typing 60 non-space characters gives length 60, and
        // the differing text sets the flag true. At 40 characters the flag is false and the
        // counter shows 40.
        etProfileIntroduce.textChangeEvents()
            .map { it.text.toString().trim().length }
            .subscribe { length ->
                if (beforeProfileIntroduce != etProfileIntroduce.text.toString()) {
                    if (length < introduceMinSize) {
                        isChangeProfileIntroduce = false
                    } else {
                        isChangeProfileIntroduce = true
                    }
                } else {
                    isChangeProfileIntroduce = false
                }

                if (length < introduceMinSize) {
                    tvProfileIntroduceMinSize.visibility = View.VISIBLE
                    tvProfileIntroduceMinSize.text = "$length"
                } else {
                    tvProfileIntroduceMinSize.visibility = View.GONE
                }

                checkBtn()
            }

        etProfileIntroduce.apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    s ?: return

                    // Alongside the LengthFilter, this cuts any text longer than 1500 characters
                    // back to 1500 and shows a toast; 1600 characters become the first 1500.
                    if (s.length > 1500) {
                        WaltzToast.show(getString(R.string.noMoreInput))
                        etProfileIntroduce.text.delete(1500, etProfileIntroduce.text.length)
                    }
                }
            })

            filters = arrayOf(InputFilter.LengthFilter(1500))
        }

        setBtn()

        mode().let {
            when (it) {
                ProfileEditMode.INIT -> {
                    // INIT restores the first value saved in preferences under this profile type's
                    // code, if one exists.
                    AppPreferences.getProfileValues()[profileType().code]?.let { profileValues ->
                        etProfileIntroduce.setText(profileValues[0])
                    }
                }
                ProfileEditMode.EDIT -> {
                    // EDIT requests the stored profile data, and the listener set up earlier fills
                    // the field.
                    selectUserInspInfo()
                }
                else -> {

                }
            }
        }
    }

    // With a bottom button, the change flag toggles the button's visibility; without one, it arms
    // back-press submission. An EditActivity host also recolours its right button from the same
    // flag.
    private fun checkBtn() {
        if (useBottomBtn) {
            if (isChangeProfileIntroduce) {
                btnBottom.visibility = View.VISIBLE
            } else {
                btnBottom.visibility = View.GONE
            }
        } else {
            isUpdateBackPress = isChangeProfileIntroduce
        }

        if (getActivity() is EditActivity) {
            (getActivity() as EditActivity).setChangeRightBtnColor(isChangeProfileIntroduce)
        }
    }

    // Configures the bottom button for its host. In InitActivity it reads Next, starts disabled
    // and passes the text to updateValue after validation. In EditActivity it reads Edit, stays
    // hidden until checkBtn shows it, and submits an inspection request.
    private fun setBtn() {
        getActivity()?.let {
            if (it is InitActivity) {
                btnBottom.setText(R.string.next)
                btnBottom.isEnabled = false

                btnBottom.setOnClickListener {
                    getActivity()?.let {
                        if (it is InitActivity) {
                            val inputItemList = arrayListOf(InputItemVo(profileType().groupCodeList[0], arrayListOf(etProfileIntroduce.text.toString())))
                            if (editCheckValidation()) {
                                it.updateValue(inputItemList)
                            }
                        }
                    }
                }
            } else if (it is EditActivity) {
                btnBottom.setText(R.string.edit)
                btnBottom.isEnabled = true
                btnBottom.visibility = View.GONE

                btnBottom.setOnClickListener {
                    if (editCheckValidation()) {
                        updateReqUserInsp(InspRequestItemVo(profileType().code, createEditItemList()))
                    }
                }
            }
        }
    }

    // Builds a one-item list keyed by the type's first group code, with the current text as its
    // only value.
    private fun createEditItemList(): ArrayList<InputItemVo> {
        val inputItemList = arrayListOf<InputItemVo>()
        inputItemList.add(InputItemVo(profileType().groupCodeList[0], arrayListOf(etProfileIntroduce.text.toString())))
        return inputItemList
    }

    private fun editCheckValidation(): Boolean {
        // Trims before checking, so surrounding spaces don't count: "  hi  " becomes "hi".
        // Rewriting the text also fires the change stream, which recomputes
        // isChangeProfileIntroduce before the checks below.
        etProfileIntroduce.setText(etProfileIntroduce.text.toString().trim())

        // 최소 글자 수 체크
        if (etProfileIntroduce.text.toString().length < introduceMinSize) {
            // The alert appears only when the host is a BaseActivity; the check fails either way.
            if (getActivity() != null && getActivity() is BaseActivity) {
                (getActivity() as BaseActivity).showNormalDialog(String.format(getString(R.string.introduce_text_min_size_alert_msg), introduceMinSize.toString()))
            }
            return false
        }

        // 값이 변경 되지 않았을 경우
        if (!isChangeProfileIntroduce) {
            return false
        }

        return true
    }
}
