/*
 * Shows a nickname field used both in first-time profile setup (InitActivity) and in profile
 * editing (EditActivity), with the mode and profile type read from a NicknameFragmentDTO in the
 * arguments. onViewCreated first installs the listener that fills the field from server data and
 * applies the edit lock, then wires the text watchers and the bottom button. Every text change
 * strips spaces, caps the text at 12 characters and compares it with beforeNicName. That
 * comparison either shows the bottom button or, when useBottomBtn is false, makes back press
 * submit the change. Submitting always passes editCheckValidation first, then goes to updateValue
 * in setup or updateReqUserInsp in editing.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.nickname

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.jakewharton.rxbinding3.widget.textChangeEvents
import com.calnelor.go.R
import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.extension.isNickName
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.Dlog
import com.calnelor.go.data.remote.model.profile.selectUserInspInfo.SelectUserInspInfo
import com.calnelor.go.presentation.view.profile.activity.add.InitActivity
import com.calnelor.go.presentation.view.profile.activity.edit.EditActivity
import com.calnelor.go.presentation.view.profile.fragment_new.BaseProfileFragment
import com.calnelor.go.presentation.view.profile.fragment_new.ProfileEditMode
import com.calnelor.go.presentation.widget.WaltzDialog
import com.calnelor.go.presentation.widget.WaltzEditText
import com.calnelor.go.presentation.widget.WaltzToast

class NicknameFragment : BaseProfileFragment() {

    /**
     * True while the field text differs from beforeNicName; it is recomputed on each text change
     * and read only by checkBtn.
     */
    private var isChangeNickName = false

    override fun mode(): ProfileEditMode {
        // The !! makes this throw if the arguments lack a NicknameFragmentDTO under the companion
        // key, so the fragment must always be created with it; profileType() has the same
        // requirement.
        return arguments?.getParcelable<NicknameFragmentDTO>(DEF_FRAGMENT_DATA_KEY_NICKNAME_FRAGMENT_DATA)?.profileEditMode!!
    }

    override fun currentFragmentName(): String {
        return javaClass.simpleName
    }

    override fun profileType(): ProfileType {
        return arguments?.getParcelable<NicknameFragmentDTO>(DEF_FRAGMENT_DATA_KEY_NICKNAME_FRAGMENT_DATA)?.profileType!!
    }

    /**
     * Copies isChangeNickName only when there is no bottom button, and decides whether back press
     * submits or just closes.
     */
    private var isUpdateBackPress = false

    /**
     * Without a bottom button, back press with a changed nickname submits instead of closing; if
     * validation fails, a toast is shown and the activity stays open.
     */
    override fun callOnBackPress() {
        if(!useBottomBtn) {
            if(isUpdateBackPress) {
                if(editCheckValidation()) {
                    updateReqUserInsp(
                        InspRequestItemVo(
                            inspTypeCode = profileType().code,
                            values = createEditItemList()
                        )
                    )
                }
            } else {
                requireActivity().finish()
            }
        } else {
            requireActivity().finish()
        }
    }

    /**
     * Fetching again makes selectUserInspInfoListener refill the field and re-apply the edit lock.
     */
    override fun reloadFragment() {
        super.reloadFragment()
        selectUserInspInfo()
    }

    companion object {
        const val DEF_FRAGMENT_DATA_KEY_NICKNAME_FRAGMENT_DATA = "nickname_fragment_data"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentRootView = inflater.inflate(R.layout.fragment_profile_nickname, container, false)
        return fragmentRootView!!
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUserInspInfoListener()
        reConnectedWidget()
    }

    /**
     * getData takes the value whose codeId equals the first group code of the profile type as the
     * saved nickname. An empty or null message list clears the message in EditActivity, and
     * otherwise each non-null item is shown in order. The lock check runs last.
     */
    private fun setUserInspInfoListener() {
        selectUserInspInfoListener = object : SelectUserInspInfoListener {
            override fun getData(selectUserInspInfo: SelectUserInspInfo?) {
                selectUserInspInfo?.let {
                    it.profileValueList?.forEach { item ->
                        if(item?.codeId.equals(profileType().groupCodeList[0])) {
                            item?.let {
                                it.profileValues?.let { value ->
                                    beforeNicName = value
                                    // beforeNicName is set before the field, so any change check
                                    // against the new text sees it as unchanged.
                                    requireView().findViewById<WaltzEditText>(R.id.etNickName).message = value
                                }
                            }
                        }
                    }
                }
                selectUserInspInfo?.messageInfoList?.let {
                    if(it.isEmpty()) {
                        (activity as? EditActivity)?.showMessageInfoItem(null)
                    }
                    it.forEach { item ->
                        item?.let {
                            (activity as? EditActivity)?.showMessageInfoItem(it)
                        }
                    }
                } ?: run {
                    (activity as? EditActivity)?.showMessageInfoItem(null)
                }

                selectUserInspInfo?.let {
                    checkEditable(it)
                }
            }

            override fun reload() {
                reloadFragment()
            }
        }
    }

    /**
     * True while the server forbids profile edits; the lock overlay's click handler reads it.
     */
    private var isDoNotProfileEditState = false

    /**
     * The field is unlocked first and then locked only when profileEditState is not true by
     * isBoolean, so a reload after the restriction is lifted re-enables editing.
     */
    private fun checkEditable(selectUserInspInfo: SelectUserInspInfo) {
        // 프로필 수정 제한
        isDoNotProfileEditState = false
        requireView().findViewById<WaltzEditText>(R.id.etNickName).editText.isEnabled = true
        requireView().findViewById<LinearLayout>(R.id.etNickNameLockRoot).setVisibility(View.GONE)
        if(!selectUserInspInfo.userInfo?.profileEditState.isBoolean()) {
            isDoNotProfileEditState = true
            requireView().findViewById<WaltzEditText>(R.id.etNickName).editText.isEnabled = false
            requireView().findViewById<LinearLayout>(R.id.etNickNameLockRoot).setVisibility(View.VISIBLE)
            requireView().findViewById<LinearLayout>(R.id.etNickNameLockRoot).setOnClickListener {
                if(isDoNotProfileEditState) {
                    WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                }
            }
        }
    }

    private fun reConnectedWidget() {
        // The watcher below trims to the same 12 characters as well.
        requireView().findViewById<WaltzEditText>(R.id.etNickName).maxLength(12)

        requireView().findViewById<WaltzEditText>(R.id.etNickName).editText.let {
            // Each change is mapped to the text length, and the button is enabled at two or more
            // characters, so "ab" enables it and "a" disables it.
            it.textChangeEvents().map {  it.text.toString().length }.subscribe {
                val btn = requireView().findViewById<TextView>(R.id.btnBottom)
                btn.isEnabled = it >= 2
                isChangeNickName = beforeNicName != requireView().findViewById<WaltzEditText>(R.id.etNickName)?.message
                checkBtn()
            }

            it.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                // Only the first space found is deleted per call, but the deletion changes the
                // text and fires this watcher again, so "a b c" becomes "ab c" and then "abc". Any
                // text past 12 characters is cut off with a toast showing the limit.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    s?.let {
                        Dlog.e("onTextChanged $it")
                        var index = 0
                        for (item in it) {
                            if(item.toString() == " ") {
                                requireView().findViewById<WaltzEditText>(R.id.etNickName).editText.text?.delete(index, index+1)
                                break
                            }
                            index++
                        }
                        if(s.length > 12) {
                            requireView().findViewById<WaltzEditText>(R.id.etNickName).editText.text?.delete(12, requireView().findViewById<WaltzEditText>(R.id.etNickName).editText.text.length)
                            WaltzToast.show(String.format(getString(R.string.profile_nickname_toast_over_max_length), 12))
                        }
                    }
                }
            })
        }
        // Runs before the mode branch so the button's label, state and click handler exist before
        // the field is filled.
        setBtn()
        when(mode()) {
            // In setup, the hint uses 2 and 12 as the length bounds, and the field is prefilled
            // with the first locally saved value for this profile type's code.
            ProfileEditMode.INIT -> {
                requireView().findViewById<TextView>(R.id.tvTitle).setText(R.string.profile_nickname_title)
                requireView().findViewById<TextView>(R.id.tvDesc).setText(
                    String.format(getString(R.string.profile_nickname_desc), 2, 12))
                    (AppPreferences.getProfileValues()[profileType().code])?.let {
                    requireView().findViewById<WaltzEditText>(R.id.etNickName).message = it[0]
                }
            }
            // In editing, the field stays empty until the server response reaches the listener.
            ProfileEditMode.EDIT -> {
                requireView().findViewById<TextView>(R.id.tvTitle).setText(R.string.profile_nickname_title_edit)
                requireView().findViewById<TextView>(R.id.tvDesc).setText(
                    String.format(getString(R.string.profile_nickname_desc_edit), 2))
                selectUserInspInfo()
            }
            else -> {}
        }
    }

    /**
     * With a bottom button, it is visible only while the nickname differs from the saved one;
     * otherwise the flag moves to back press handling.
     */
    private fun checkBtn() {
        if(useBottomBtn) {
            if(isChangeNickName) {
                requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.GONE
            }
        } else {
            isUpdateBackPress = isChangeNickName
        }
    }

    /**
     * In setup the button reads "next" and starts disabled until two characters are typed; in
     * editing it is enabled but hidden until the text changes, and it asks for confirmation before
     * submitting.
     */
    private fun setBtn() {
        activity?.let {
            if(it is InitActivity) {
                requireView().findViewById<TextView>(R.id.btnBottom).setText(R.string.next)
                requireView().findViewById<TextView>(R.id.btnBottom).isEnabled = false
                requireView().findViewById<TextView>(R.id.btnBottom).setOnClickListener {
                    (activity as? InitActivity)?.let {
                        val itemList = InputItemVo(
                            id = profileType().groupCodeList[0],
                            profileValues = arrayListOf(
                                requireView().findViewById<WaltzEditText>(R.id.etNickName).message
                            )
                        )
                        if (editCheckValidation()) {
                            it.updateValue(arrayListOf(itemList))
                        }
                    }
                }
            } else if(it is EditActivity) {
                requireView().findViewById<TextView>(R.id.btnBottom).setText(R.string.edit)
                requireView().findViewById<TextView>(R.id.btnBottom).isEnabled = true
                requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.btnBottom).setOnClickListener {
                    if (editCheckValidation()) {
                        WaltzDialog.Builder(requireActivity())
                            .setMessage(R.string.profile_nickname_dialog_ask_change)
                            .setLeftButton(R.string.cancel)
                            .setRightButton(R.string.ok)
                            .show().subscribe {
                                // Only a true result from the dialog submits the change.
                                if(it) {
                                    updateReqUserInsp(
                                        InspRequestItemVo(
                                            inspTypeCode = profileType().code,
                                            values = createEditItemList()
                                        )
                                    )
                                }
                            }
                    }
                }
            }
        }
    }

    /**
     * Builds a single item keyed by the profile type's first group code, holding the current field
     * text.
     */
    private fun createEditItemList(): ArrayList<InputItemVo> {

        val itemList = ArrayList<InputItemVo>()
        itemList.add(InputItemVo(
            id = profileType().groupCodeList[0],
            profileValues = arrayListOf(
                requireView().findViewById<WaltzEditText>(R.id.etNickName).message
            )
        ))

        return itemList
    }

    /**
     * Nickname loaded from the server; it stays "" in setup, where the equality check below can
     * only match text already rejected for length.
     */
    private var beforeNicName = ""

    /**
     * Checks run in order and stop at the first failure, which shows its own toast. "a" fails on
     * length, the unchanged saved nickname fails on equality, and only then is isNickName applied.
     */
    private fun editCheckValidation(): Boolean {
        val nickName = requireView().findViewById<WaltzEditText>(R.id.etNickName).message
        if(nickName.length < 2) {
            WaltzToast.show(R.string.profile_nickname_toast_min_length)
            return false
        } else if(beforeNicName == requireView().findViewById<WaltzEditText>(R.id.etNickName).message){
            WaltzToast.show(R.string.profile_nickname_pre_equals)
            return false
        } else if(!nickName.isNickName()){
            WaltzToast.show(R.string.profile_nickname_toast_string_or_number)
            return false
        }
        return true
    }
}
