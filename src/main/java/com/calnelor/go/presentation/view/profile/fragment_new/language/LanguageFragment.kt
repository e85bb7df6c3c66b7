/*
 * Shows a profile's language choices as a grid of buttons and sends the chosen language codes
 * either to InitActivity or as an inspection update. Its settings come from a LanguageFragmentDTO
 * in the arguments. The code list for the first group code is loaded, and the grid is built from
 * its names. The saved selection comes from local preferences in INIT mode, or from the
 * selectUserInspInfo listener in EDIT mode. The codes chosen now are compared with the loaded
 * ones, and the result decides whether the bottom button is shown or whether a back press saves
 * instead of closing.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.language

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.google.gson.Gson
import com.calnelor.go.R
import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.Dlog
import com.calnelor.go.common.utils.ProfileDataUtil
import com.calnelor.go.data.remote.model.profile.selectUserInspInfo.SelectUserInspInfo
import com.calnelor.go.domain.model.vo.ProfileCodeVo
import com.calnelor.go.presentation.view._custom.GridBtnView
import com.calnelor.go.presentation.view.profile.activity.add.InitActivity
import com.calnelor.go.presentation.view.profile.activity.edit.EditActivity
import com.calnelor.go.presentation.view.profile.fragment_new.BaseProfileFragment
import com.calnelor.go.presentation.view.profile.fragment_new.ProfileEditMode
import com.calnelor.go.presentation.view.profile.fragment_new._view.ProfileTitle
import com.calnelor.go.presentation.widget.WaltzToast

class LanguageFragment : BaseProfileFragment() {

    companion object {
        const val DEF_FRAGMENT_DATA_KEY_LANGUAGE_FRAGMENT_DATA = "language_fragment_data"
    }

    /**
     * Set by checkEditable when the fetched profile may not be edited; used only to decide whether
     * a locked grid shows a toast.
     */
    private var isDoNotProfileEditState: Boolean = false

    /**
     * Reads the mode from the parcelled LanguageFragmentDTO on each call; throws if the arguments
     * or the DTO are missing.
     */
    override fun mode() = arguments?.getParcelable<LanguageFragmentDTO>(DEF_FRAGMENT_DATA_KEY_LANGUAGE_FRAGMENT_DATA)?.profileEditMode!!

    /**
     * Same lookup as mode(); groupCodeList[0] of this type serves as both the code group of the
     * language list and the id of the saved values.
     */
    override fun profileType() = arguments?.getParcelable<LanguageFragmentDTO>(DEF_FRAGMENT_DATA_KEY_LANGUAGE_FRAGMENT_DATA)?.profileType!!

    /**
     * True while the selection differs from the loaded one and there is no bottom button; only
     * checkBtn sets it.
     */
    private var isUpdateBackPress: Boolean = false

    /**
     * Without a bottom button, a back press with pending changes sends the update instead of
     * closing; otherwise the activity finishes. With a bottom button the back press always
     * finishes, because that button does the saving.
     */
    override fun callOnBackPress() {
        if (!useBottomBtn) {
            if (isUpdateBackPress) {
                when (editCheckValidation()) {
                    true -> {
                        updateReqUserInsp(
                            InspRequestItemVo(
                                inspTypeCode = profileType().code,
                                values = createEditItemList()
                            )
                        )
                    }

                    else -> {}
                }
            } else {
                requireActivity().finish()
            }
        } else {
            requireActivity().finish()
        }
    }

    override fun currentFragmentName() = this::class.java.simpleName

    override fun reloadFragment() {
        super.reloadFragment()
        // Skips the refresh while changes are pending, so the stored values do not overwrite the
        // user's selection.
        if (!isUpdateBackPress) {
            btnViewLanguageType?.clearSelect()
            selectUserInspInfo()
        }
    }

    /**
     * create inflate
     * ------------------------------------------------------------------------------------------------
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentRootView = inflater.inflate(R.layout.fragment_profile_language_new, container, false)
        return fragmentRootView!!
    }

    /**
     * create on view created
     * ------------------------------------------------------------------------------------------------
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters: the code list must be loaded before reConnectedWidget builds buttons from
        // it, and the listener is assigned before reConnectedWidget, whose EDIT branch calls
        // selectUserInspInfo().
        setGroupCodeList()
        setUserInspInfoListener()
        reConnectedWidget()
    }

    /**
     * Code and name pairs of the language group; stays null if no data is found, which leaves the
     * grid empty and unmatched codes unselected.
     */
    private var codeListLanguage: java.util.ArrayList<ProfileCodeVo>? = null

    private fun setGroupCodeList() {
        ProfileDataUtil.create(requireContext()).let {
            it.getDataSync(profileType().groupCodeList[0])?.let {
                this.codeListLanguage = it.list
                Dlog.e("it $it")
            }
        }
    }

    private fun setUserInspInfoListener() {
        selectUserInspInfoListener = (object : SelectUserInspInfoListener {
            // Runs with the fetched profile data; the grid is unlocked first, and checkEditable at
            // the end may lock it again.
            override fun getData(selectUserInspInfo: SelectUserInspInfo?) {
                btnViewLanguageType?.isEditable(true)
                selectUserInspInfo?.let {
                    it.profileValueList?.let {
                        for (item in it) {
                            if (item == null) continue
                            // Only the entry whose codeId equals the language group code restores
                            // the selection.
                            item.codeId?.let { id ->
                                if (id == profileType().groupCodeList[0]) {
                                    initValueCharacterType(item.profileValues)
                                }
                            }
                        }
                    }
                }

                // An empty list, a null list and null profile data all clear the message through
                // showMessageInfoItem(null); otherwise each non-null item is shown in turn.
                selectUserInspInfo?.messageInfoList?.let {
                    if (selectUserInspInfo != null) {
                        if (it.isEmpty()) {
                            (activity as? EditActivity)?.showMessageInfoItem(null)
                        }
                        for (item in it) {
                            if (item == null) continue
                            (activity as? EditActivity)?.showMessageInfoItem(item)
                        }
                    }
                } ?: run {
                    (activity as? EditActivity)?.showMessageInfoItem(null)
                }
                if (selectUserInspInfo != null) {
                    checkEditable(selectUserInspInfo)
                }
            }

            override fun reload() {
                reloadFragment()
            }
        })
    }

    /**
     * Resets the flag first, so a later fetch that allows editing lifts an earlier lock; the grid
     * is locked whenever isBoolean() on profileEditState is false.
     */
    private fun checkEditable(selectUserInspInfo: SelectUserInspInfo) {
        isDoNotProfileEditState = false
        if (!selectUserInspInfo.userInfo?.profileEditState.isBoolean()) {
            isDoNotProfileEditState = true
            btnViewLanguageType?.isEditable(false)
        }
    }

    /**
     * Codes as last loaded, the baseline for change detection; currentCodeLanguageType holds the
     * codes selected now.
     */
    private var onOriginalCodeLanguageType: java.util.ArrayList<String> = java.util.ArrayList()
    private var currentCodeLanguageType: java.util.ArrayList<String> = java.util.ArrayList()

    /**
     * Takes a JSON array of code strings, makes it the new baseline, then maps each code to its
     * name and each name to its button index. For example, codes ["a","b"] whose names sit at
     * positions 2 and 0 select buttons 2 and 0. A null argument keeps the previous baseline, and
     * codes absent from the code list are skipped.
     */
    private fun initValueCharacterType(initCodeId: String?) {
        currentCodeLanguageType.clear()
        initCodeId?.let {
            (Gson().fromJson(it, java.util.ArrayList::class.java) as java.util.ArrayList<String>?)?.let { list ->
                onOriginalCodeLanguageType = list
            }
        }

        // Copies into the separate list, so later selection changes do not alter the baseline.
        currentCodeLanguageType.addAll(onOriginalCodeLanguageType)

        selectTitleLanguageType.clear()
        for (code in currentCodeLanguageType) {
            codeListLanguage?.let {
                for (item in it) {
                    if (item.code == code) {
                        selectTitleLanguageType.add(item.name)
                        break
                    } else { }
                }
            }
        }

        for (selectTitle in selectTitleLanguageType) {
            for ((index, btnTitle) in btnTitleListLanguageType.withIndex()) {
                if (selectTitle == btnTitle) {
                    btnViewLanguageType?.setSelectPosition(index)
                    break
                } else { }
            }
        }
    }

    private var btnViewLanguageType: GridBtnView? = null
    private var isChangeLanguageCode: Boolean = false

    private fun reConnectedWidget() {
        setBtn()
        setTitleLayout()
        setBtnLayoutLanguageType()

        when(mode()) {
            // INIT mode restores the values kept in AppPreferences under the group code. A stored
            // list is turned back into JSON so it can take the same restore path. An empty list
            // only clears the counter text, and a missing entry does nothing.
            ProfileEditMode.INIT -> AppPreferences.getProfileValues()[profileType().groupCodeList[0]]?.let {
                when(it.size == 0) {
                    true -> setRightBtnText(null)
                    else -> initValueCharacterType(Gson().toJson(it))
                }
            }
            // EDIT mode fetches the saved profile; the selection is restored later, when the
            // listener's getData runs.
            ProfileEditMode.EDIT -> selectUserInspInfo()
            else -> { }
        }

        // Posted so that the scroll runs after the newly added views are laid out, leaving the
        // page at its top.
        requireView().findViewById<NestedScrollView>(R.id.nsvRoot).post {
            requireView().findViewById<NestedScrollView>(R.id.nsvRoot)?.fullScroll(View.FOCUS_UP)
            requireView().findViewById<NestedScrollView>(R.id.nsvRoot)?.scrollTo(0, 0)
        }
    }

    /**
     * title layout
     * ------------------------------------------------------------------------------------------------
     */
    private fun setTitleLayout() {
        val title         = getString(R.string.profile_language_title)
        val profileTitle  =  ProfileTitle(requireActivity(), title)
        
        profileTitle.layoutParams = setMarginParam(0, 0, 0, 20)
        requireView().findViewById<LinearLayout>(R.id.contentLayout).addView(profileTitle)
    }

    /**
     * language type btn 설정
     * ------------------------------------------------------------------------------------------------
     */
    private var selectTitleLanguageType: java.util.ArrayList<String> = java.util.ArrayList()
    /**
     * Button titles in code-list order, so a grid position equals the index of that entry in
     * codeListLanguage.
     */
    private val btnTitleListLanguageType: java.util.ArrayList<String> = java.util.ArrayList()
    /**
     * Limit passed to GridBtnView and shown in the counter; trying to select beyond it triggers
     * isMaxSelect.
     */
    private var maxSelect = 5
    private fun setBtnLayoutLanguageType() {
        btnTitleListLanguageType.clear()

        codeListLanguage?.let {
            for (item in it) {
                btnTitleListLanguageType.add(item.name)
            }
        }

        val btnViewListener = object : GridBtnView.ClickResultListener {
            override fun onClickBtnGetPositionList(arrayList: java.util.ArrayList<Int>) {

                // Rebuilds the current codes from the selected positions on each click, so the
                // list always mirrors the grid.
                currentCodeLanguageType.clear()

                when(arrayList.size != 0) {
                    // For example, two selected buttons show "2/5"; with none selected the text is
                    // cleared.
                    true -> setRightBtnText("${arrayList.size}/$maxSelect")
                    else -> setRightBtnText(null)
                }

                for (index in arrayList) {
                    codeListLanguage?.let {
                        for (item in it) {
                            // Each position is turned back into a code by matching its title
                            // against the names in the code list.
                            if (item.name == btnTitleListLanguageType[index]) {
                                currentCodeLanguageType.add(item.code)
                                break
                            } else { }
                        }
                    }
                }

                // The change test ignores order. Different sizes count as a change. With equal
                // sizes, the first original code missing from the current list marks a change. For
                // example, [a,b] against [b,a] is unchanged, while [a,b] against [b,c] is changed
                // because a is missing.
                if (onOriginalCodeLanguageType.size != currentCodeLanguageType.size) {
                    isChangeLanguageCode = true
                    checkBtn()
                } else {
                    isChangeLanguageCode = false
                    checkBtn()
                    loop@for (original in onOriginalCodeLanguageType) {
                        for (current in currentCodeLanguageType) {
                            if (original == current) {
                                isChangeLanguageCode = false
                                checkBtn()
                                continue@loop
                            }
                        }
                        isChangeLanguageCode = true
                        checkBtn()
                        break
                    }
                }
            }

            override fun isMaxSelect() {
                WaltzToast.show(getString(R.string.profile_item_choice_max))
            }
        }

        val btnView = GridBtnView(requireActivity(), btnTitleListLanguageType, 3, 10, 6, btnViewListener, maxSelect)
        btnView.layoutParams = setMarginParam(20, 0, 20, 30)
        requireView().findViewById<LinearLayout>(R.id.contentLayout).addView(btnView)
        // Shows the toast only when the grid is locked because of the profile edit state.
        btnView.addCheckEditableListener(object : GridBtnView.CheckEditableListener {
            override fun onCheckEditable(isEditable: Boolean) {
                if (!isEditable) {
                    if (isDoNotProfileEditState) {
                        WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                    }
                }
            }
        })
        // Kept so that the listener and reloadFragment can later select, clear and lock buttons.
        btnViewLanguageType = btnView
    }

    /**
     * In InitActivity the bottom button is always shown as "next" and hands the codes to
     * updateValue. In EditActivity it starts hidden and sends an inspection update, and checkBtn
     * shows it only while the selection differs.
     */
    private fun setBtn() {
        when (activity) {
            is InitActivity -> {
                requireView().findViewById<TextView>(R.id.btnBottom).isEnabled = true
                requireView().findViewById<TextView>(R.id.btnBottom).text = getString(R.string.next)
                requireView().findViewById<TextView>(R.id.btnBottom).setOnClickListener {
                    when(activity is InitActivity) {
                        true -> {
                            when(editCheckValidation()) {
                                true -> (activity as InitActivity).updateValue(createEditItemList())
                                else -> { }
                            }
                        }
                        else -> { }
                    }

                }
            }
            is EditActivity -> {
                requireView().findViewById<TextView>(R.id.btnBottom).isEnabled = true
                requireView().findViewById<TextView>(R.id.btnBottom).text = getString(R.string.edit)
                requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.btnBottom).setOnClickListener {
                    when(editCheckValidation()) {
                        true -> {
                            updateReqUserInsp(
                                InspRequestItemVo(
                                    inspTypeCode = profileType().code,
                                    values = createEditItemList()
                                )
                            )
                        }
                        else -> { }
                    }
                }
            }
        }
    }

    /**
     * With a bottom button, its visibility follows isChangeLanguageCode; without one, the same
     * state goes into isUpdateBackPress for callOnBackPress.
     */
    private fun checkBtn() {
        when(useBottomBtn) {
            true -> {
                when(isChangeLanguageCode) {
                    true -> requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.VISIBLE
                    else -> requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.GONE
                }
            }
            else -> {
                isUpdateBackPress = isChangeLanguageCode
            }
        }
    }

    /**
     * update
     * ------------------------------------------------------------------------------------------------
     */
    private fun createEditItemList() : java.util.ArrayList<InputItemVo> {
        // Always holds exactly one item: the language group code with the currently selected
        // codes.
        return java.util.ArrayList<InputItemVo>().apply {
            add(
                InputItemVo(
                    id = profileType().groupCodeList[0],
                    profileValues = currentCodeLanguageType
                )
            )
        }
    }

    /**
     * Accepts every selection, so each guarded save path always proceeds.
     */
    private fun editCheckValidation() : Boolean {
        return true
    }
}
