/*
 * Lets the user pick up to five character-type codes from a grid of buttons, during initial
 * profile setup or later editing. Mode and profile type come from a parcelable in the arguments.
 * The code list for the first group code supplies the grid titles, and saved codes are mapped to
 * names and then to grid positions to preselect them. In INIT mode the saved codes come from
 * AppPreferences; in EDIT mode selectUserInspInfo is called, and the listener set here also
 * forwards message info and may lock the grid. Each click rebuilds the current codes and compares
 * them with the original to decide whether the change can be submitted.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.character

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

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
import kotlinx.android.synthetic.main.fragment_profile_character_new.*

class CharacterFragment : BaseProfileFragment() {

    companion object {
        /**
         * Argument key holding the CharacterFragmentDTO; mode() and profileType() re-read it on
         * every call.
         */
        const val DEF_FRAGMENT_DATA_KEY_CHARACTER_FRAGMENT_DATA = "character_fragment_data"
    }

    // Throws NullPointerException when arguments or the DTO are absent, so the fragment must be
    // created with the DTO under the key above.
    override fun mode(): ProfileEditMode {
        return arguments?.getParcelable<CharacterFragmentDTO>(
            DEF_FRAGMENT_DATA_KEY_CHARACTER_FRAGMENT_DATA)?.profileEditMode!!
    }

    override fun profileType(): ProfileType {
        return arguments?.getParcelable<CharacterFragmentDTO>(
            DEF_FRAGMENT_DATA_KEY_CHARACTER_FRAGMENT_DATA)?.profileType!!
    }

    // Null until setCharacterTypeBtnLayout runs, so earlier safe calls on it do nothing.
    private var characterTypeBtnView: GridBtnView? = null

    // Codes for the first group code; stays null when ProfileDataUtil returns nothing, which
    // leaves the grid without buttons.
    private var codeListCharacter: ArrayList<ProfileCodeVo>? = null

    // True while the current selection differs from the original; checkBtn turns it into button
    // visibility or back-press behaviour.
    private var isChangeCharacterType: Boolean = false

    // Only set by checkBtn when the bottom button is not used, and decides whether back press
    // submits.
    private var isUpdateBackPress: Boolean = false

    // Baseline for change detection; replaced by the parsed list itself in initValueCharacterType.
    private var originalCodeCharacterType = ArrayList<String>()
    // Codes currently selected; createEditItemList sends this list.
    private var currentCodeCharacterType = ArrayList<String>()
    // Display names of the original codes, used only to find grid positions.
    private var selectTitleCharacterType = ArrayList<String>()
    // Grid titles in code-list order, so a grid position is an index into this list.
    private val characterTypeBtnTitleList = ArrayList<String>()

    // Set by checkEditable when the server marks the profile as not editable; gates the
    // cannot-edit toast.
    private var isProfileEditState = false
    // Passed to the grid as its limit and shown in the counter, for example 2 picks give "2/5".
    private var maxSelect = 5

    // With the bottom button in use, back only closes the activity; otherwise an unchanged
    // selection closes it and a changed one is submitted instead of closing.
    override fun callOnBackPress() {
        if (!useBottomBtn) {
            if (isUpdateBackPress) {
                if (editCheckValidation()) {
                    updateReqUserInsp(InspRequestItemVo(profileType().code, createEditItemList()))
                }
            } else {
                activity!!.finish()
            }
        } else {
            activity!!.finish()
        }
    }

    override fun currentFragmentName(): String {
        return this.javaClass.simpleName
    }

    // Clears grid selection first, so preselection from the new data is not merged with old picks.
    override fun reloadFragment() {
        super.reloadFragment()
        characterTypeBtnView?.clearSelect()
        selectUserInspInfo()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fragmentRootView = inflater.inflate(R.layout.fragment_profile_character_new, container, false)
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: codes must load before reConnectedWidget builds grid titles from them,
        // and the listener must exist before the EDIT-mode fetch.
        setGroupCodeList()
        setUserInspInfoListener()
        reConnectedWidget()
    }

    private fun setGroupCodeList() {
        ProfileDataUtil.create(activity!!).getDataSync(profileType().groupCodeList[0])?.let {
            codeListCharacter = it.list
            Dlog.e("it $it")
        }
    }

    private fun setUserInspInfoListener() {
        selectUserInspInfoListener = (object : SelectUserInspInfoListener {
            override fun getData(selectUserInspInfo: SelectUserInspInfo?) {
                // Re-enables the grid on every response; checkEditable at the end may disable it
                // again.
                characterTypeBtnView?.isEditable(true)
                selectUserInspInfo?.let {
                    it.profileValueList?.let { profileValueList ->
                        for (row in profileValueList) {
                            // Only the row for the first group code is used; its profileValues is
                            // a JSON array of codes.
                            if (row?.codeId == profileType().groupCodeList[0]) {
                                initValueCharacterType(row?.profileValues)
                            }
                        }
                    }
                }

                selectUserInspInfo?.let {
                    val messageInfoList = it.messageInfoList
                    if (messageInfoList != null) {
                        // A null response, a null list or an empty list sends null to
                        // showMessageInfoItem; otherwise each non-null row is sent in turn.
                        if (messageInfoList.isEmpty()) {
                            if (activity is EditActivity) {
                                (activity as EditActivity).showMessageInfoItem(null)
                            }
                        }
                        for (row in messageInfoList) {
                            if (row == null) continue
                            if (activity is EditActivity) {
                                (activity as EditActivity).showMessageInfoItem(row)
                            }
                        }
                    } else {
                        if (activity is EditActivity) {
                            (activity as EditActivity).showMessageInfoItem(null)
                        }
                    }
                } ?: run {
                    if (activity is EditActivity) {
                        (activity as EditActivity).showMessageInfoItem(null)
                    }
                }

                // Runs last so a locked profile overrides the isEditable(true) above.
                selectUserInspInfo?.let {
                    checkEditable(selectUserInspInfo)
                }
            }

            override fun reload() {
                reloadFragment()
            }
        })
    }

    private fun checkEditable(selectUserInspInfo: SelectUserInspInfo) {
        isProfileEditState = false

        // When profileEditState fails isBoolean, the grid is disabled and later taps show the
        // cannot-edit toast.
        if (!selectUserInspInfo.userInfo?.profileEditState.isBoolean()) {
            isProfileEditState = true
            characterTypeBtnView?.isEditable(false)
        }
    }

    // Null input or JSON that parses to null keeps the previous original list. Example: codes
    // ["A","C"] with code list A:"x", B:"y", C:"z" give titles ["x","z"], which select grid
    // positions 0 and 2.
    private fun initValueCharacterType(initCodeId: String?) {
        currentCodeCharacterType.clear()
        initCodeId?.let {
            val newList: ArrayList<String>? = Gson().fromJson(it, ArrayList::class.java) as ArrayList<String>?
            newList?.let {
                originalCodeCharacterType = it
            }
        }
        // Current starts equal to original, so nothing counts as changed until a click.
        currentCodeCharacterType.addAll(originalCodeCharacterType)
        selectTitleCharacterType.clear()

        for (code in currentCodeCharacterType) {
            codeListCharacter?.let { list ->
                for (entity in list) {
                    // The first code match wins, and codes missing from the code list are skipped.
                    if (entity.code == code) {
                        selectTitleCharacterType.add(entity.name)
                        break
                    }
                }
            }
        }

        for (title in selectTitleCharacterType) {
            for ((idx, characterTitle) in characterTypeBtnTitleList.withIndex()) {
                if (title == characterTitle) {
                    characterTypeBtnView?.setSelectPosition(idx)
                    break
                }
            }
        }
    }

    private fun reConnectedWidget() {
        currentCodeCharacterType.clear()
        setBtn()
        setTitleLayout()
        setCharacterTypeBtnLayout()

        when (mode()) {
            ProfileEditMode.INIT -> {
                btnBottom.text = getString(R.string.next)
                // Preferences map group codes to saved code lists; they are serialized back to
                // JSON so INIT reuses the same parse path as EDIT.
                val selectList: ArrayList<String>? = AppPreferences.getProfileValues()[profileType().groupCodeList[0]]
                selectList?.let {
                    if (it.size != 0) {
                        initValueCharacterType(Gson().toJson(selectList))
                    } else {
                        // An empty saved list clears the counter, while a missing list leaves it
                        // untouched.
                        setRightBtnText(null)
                    }
                }
            }
            ProfileEditMode.EDIT -> {
                btnBottom.text = getString(R.string.edit)
                selectUserInspInfo()
            }
        }
        // Posted so the scroll runs after layout has measured the newly added views.
        nsvRoot.post {
            nsvRoot.fullScroll(View.FOCUS_UP)
            nsvRoot.scrollTo(0, 0)
        }
    }

    private fun setTitleLayout() {
        ProfileTitle(activity!!, getString(R.string.profile_character_title)).apply {
            // The title is added before the grid, so it appears above it in contentLayout.
            layoutParams = setMarginParam(bottom = 20)
            contentLayout.addView(this)
        }
    }

    private fun setCharacterTypeBtnLayout() {
        characterTypeBtnTitleList.clear()
        codeListCharacter?.let {
            for (row in it)
                characterTypeBtnTitleList.add(row.name)
        }

        characterTypeBtnView = GridBtnView(
            activity!!,
            characterTypeBtnTitleList,
            3,
            10,
            6,
            object : GridBtnView.ClickResultListener {
                // Positions map to codes through title names, so duplicate names resolve to the
                // first matching code.
                override fun onClickBtnGetPositionList(arrayList: ArrayList<Int>) {
                    currentCodeCharacterType.clear()

                    if (arrayList.size != 0) {
                        setRightBtnText("${arrayList.size}/${maxSelect}")
                    } else {
                        setRightBtnText(null)
                    }

                    for (str in arrayList) {
                        codeListCharacter?.let { list ->
                            for (entity in list) {
                                if (entity.name == characterTypeBtnTitleList[str]) {
                                    currentCodeCharacterType.add(entity.code)
                                    break
                                }
                            }
                        }
                    }

                    // The selection counts as changed when any original code is no longer selected
                    if (originalCodeCharacterType.size != currentCodeCharacterType.size) {
                        // Different sizes mean a change without comparing contents.
                        isChangeCharacterType = true
                        checkBtn()
                    } else {
                        // Both lists empty counts as unchanged.
                        if (originalCodeCharacterType.isEmpty()) {
                            isChangeCharacterType = false
                            checkBtn()
                        }
                        // Same size: one original code missing from the current list marks a
                        // change. Example: original [A,B] and current [B,A] stay unchanged, while
                        // [A,C] is changed once B is not found.
                        for (old in originalCodeCharacterType) {
                            var isEquals = false
                            for (new in currentCodeCharacterType) {
                                if (old == new) {
                                    isEquals = true
                                    break
                                }
                            }
                            if (!isEquals) {
                                isChangeCharacterType = true
                                checkBtn()
                                break
                            } else {
                                isChangeCharacterType = false
                                checkBtn()
                            }
                        }
                    }
                }

                // Called by the grid when a tap would exceed maxSelect.
                override fun isMaxSelect() {
                    WaltzToast.show(getString(R.string.profile_item_choice_max))
                }

            },
            maxSelect
        ).apply {
            layoutParams = setMarginParam(left = 20, right = 20, bottom = 30)
            contentLayout.addView(this)
        }.also {
            // The toast appears only for the lock set by checkEditable, not for other disabled
            // states.
            it.addCheckEditableListener(object : GridBtnView.CheckEditableListener {
                override fun onCheckEditable(isEditable: Boolean) {
                    if (!isEditable) {
                        if (isProfileEditState) {
                            WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                        }
                    }
                }
            })
        }
    }

    private fun setBtn() {
        activity?.let {
            // In InitActivity the bottom button is enabled and hands the codes to updateValue; in
            // EditActivity it starts hidden until checkBtn shows it, and submits through
            // updateReqUserInsp. Other hosts get no click handler.
            if (it is InitActivity) {
                btnBottom.isEnabled = true
                btnBottom.setOnClickListener {
                    if (activity is InitActivity) {
                        (activity as InitActivity).let {
                            if (editCheckValidation()){
                                it.updateValue(createEditItemList())
                            }
                        }
                    }
                }
            } else if (it is EditActivity) {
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

    private fun checkBtn() {
        // With the bottom button, a change shows it and no change hides it; without it, the change
        // flag is kept for callOnBackPress.
        if (useBottomBtn) {
            if (isChangeCharacterType) {
                btnBottom.visibility = View.VISIBLE
            } else {
                btnBottom.visibility = View.GONE
            }
        } else {
            isUpdateBackPress = isChangeCharacterType
        }
    }

    // Builds one item keyed by the first group code, holding the currentCodeCharacterType list
    // instance itself.
    private fun createEditItemList(): ArrayList<InputItemVo> {
        val list: ArrayList<InputItemVo> = ArrayList()

        list.add(
            InputItemVo(
                profileType().groupCodeList[0],
                currentCodeCharacterType
            )
        )

        return list
    }

    private fun editCheckValidation(): Boolean {
        return true
    }

}
