/*
 * Shows and edits a user's matching preferences: the relation types they hope for, a preferred
 * match type and an age range. Code lists are loaded first. The layout is then built, with two
 * GridBtnView grids, and the server's match config decides whether the match-type grid and the age
 * slider are shown. Starting values come from AppPreferences in INIT mode, or from the user-info
 * callback in EDIT mode. Each grid and the slider update the current-versus-original state, and
 * checkBtn turns that state into a visible bottom button or a pending save on back press. Saving
 * sends createEditItemList, either through InitActivity.updateValue or through updateReqUserInsp.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.destiny

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.ProfileDataUtil
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.UserSetting
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.profile.selectUserInspInfo.SelectUserInspInfo
import com.calnelor.go.data.remote.model.usersetting.selectUserCfgMatch.SelectUserCfgMatch
import com.calnelor.go.domain.model.vo.ProfileCodeVo
import com.calnelor.go.presentation.view._custom.GridBtnView
import com.calnelor.go.presentation.view._custom.seekbar.widget.OnRangeChangedListener
import com.calnelor.go.presentation.view._custom.seekbar.widget.RangeSeekBar
import com.calnelor.go.presentation.view.profile.activity.add.InitActivity
import com.calnelor.go.presentation.view.profile.activity.edit.EditActivity
import com.calnelor.go.presentation.view.profile.fragment_new.BaseProfileFragment
import com.calnelor.go.presentation.view.profile.fragment_new.ProfileEditMode
import com.calnelor.go.presentation.view.profile.fragment_new._view.ProfileButton
import com.calnelor.go.presentation.view.profile.fragment_new._view.ProfileTitle
import com.calnelor.go.presentation.widget.WaltzToast

import kotlin.math.roundToInt

import okhttp3.ResponseBody

import retrofit2.Call

class HopeRelationFragment : BaseProfileFragment() {

    /**
     * Bundle key under which the caller stores the HopeRelationFragmentDTO that mode() and
     * profileType() read.
     */
    companion object {
        const val DEF_FRAGMENT_DATA_KEY_HOPE_RELATION_FRAGMENT_DATA = "hope_relation_fragment_data"
    }

    /**
     * Reads the DTO from the arguments on every call, so the arguments must carry it under the
     * companion key, or the !! throws.
     */
    override fun mode(): ProfileEditMode {
        return arguments?.getParcelable<HopeRelationFragmentDTO>(
            DEF_FRAGMENT_DATA_KEY_HOPE_RELATION_FRAGMENT_DATA)?.profileEditMode!!
    }

    /**
     * The returned type's groupCodeList is indexed as 0 for relation codes, 1 for age and 2 for
     * match type throughout this class.
     */
    override fun profileType(): ProfileType {
        return arguments?.getParcelable<HopeRelationFragmentDTO>(
            DEF_FRAGMENT_DATA_KEY_HOPE_RELATION_FRAGMENT_DATA)?.profileType!!
    }

    /**
     * Stays null when the relation code list is empty, so every later ?. call on it does nothing.
     */
    private var hopeRelationBtnView: GridBtnView? = null
    private var hopeRelationCodeList: ArrayList<ProfileCodeVo>? = null
    private var isChangeHopeRelationCode = false

    private var isChangePreferredMatchType = false
    /**
     * Set true by checkEditable when the server reports the profile as not editable.
     */
    private var isDoNotProfileEditState = false

    /**
     * Which thumb the current drag started on, captured in onStartTrackingTouch and read by the
     * span limits in onRangeChanged.
     */
    private var isLeftMove = false
    /**
     * Set only by checkBtn when there is no bottom button; callOnBackPress reads it to decide
     * between saving and finishing.
     */
    private var isUpdateBackPress = false

    private var preferredMatchCodeList: ArrayList<ProfileCodeVo>? = null
    private var preferredMatchTypeBtnView: GridBtnView? = null
    private var preferredMatchTypeProfileButton: ProfileButton? = null
    private var selectUserCfgMatch: SelectUserCfgMatch? = null
    /**
     * Raw JSON string of match-type codes as received from the server.
     */
    private var userSelectedPreferredMatchType: String? = null

    /**
     * The original lists are the baseline from the loaded data, and the current lists follow user
     * clicks; the click listeners compare the two to set the change flags.
     */
    private var originalHopeRelationCode = arrayListOf<String>()
    private var currentHopeRelationCode = arrayListOf<String>()
    private var selectHopeRelationTitle = arrayListOf<String>()
    private var originalPreferredMatchType = arrayListOf<String>()
    private var currentPreferredMatchType = arrayListOf<String>()
    private var selectPreferredMatchTypeTitle = arrayListOf<String>()
    private val hopeRelationBtnTitleList = arrayListOf<String>()
    /**
     * Passed to GridBtnView as maxSelect; a tap beyond it triggers isMaxSelect and a toast.
     */
    private var defHopeRelationMaxSelect = 4
    private val preferredMatchTypeBtnTitleList = arrayListOf<String>()
    private var defPreferredMatchMaxSelect = 4

    /**
     * Defaults for slider bounds, span limits and selection, overwritten by setAgeProgressBar when
     * the config fields parse as numbers.
     */
    private var ageMinValue = 18f
    private var ageMaxValue = 70f
    private var minDiffAge = 5f
    private var maxDiffAge = 10f
    private var ageSelectMinValue = 30f
    private var ageSelectMaxValue = 40f

    /**
     * Baseline for the age comparison in checkBtn; it only changes when the config supplies age1
     * or age2.
     */
    private var ageOriginalMinValue = 30f
    private var ageOriginalMaxValue = 40f

    /**
     * Without a bottom button, back press acts as the save action: if checkBtn saw a change, it
     * validates and submits instead of closing; otherwise it closes the activity.
     */
    override fun callOnBackPress() {
        if(!useBottomBtn) {
            if(isUpdateBackPress) {
                if(editCheckValidation()) {
                    updateReqUserInsp(InspRequestItemVo(profileType().code, createEditItemList()))
                }
            } else {
                requireActivity().finish()
            }
        } else {
            requireActivity().finish()
        }
    }

    override fun currentFragmentName(): String {
        return this@HopeRelationFragment::class.java.simpleName
    }

    /**
     * Clears both grids before refetching, so the getData callback can apply the fresh values to a
     * blank selection.
     */
    override fun reloadFragment() {
        super.reloadFragment()
        this@HopeRelationFragment.hopeRelationBtnView?.clearSelect()
        this@HopeRelationFragment.preferredMatchTypeBtnView?.clearSelect()
        selectUserInspInfo()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fragmentRootView = inflater.inflate(R.layout.fragment_profile_hope_relation, container, false)
        return fragmentRootView!!
    }


    /**
     * The order matters: the code lists must be loaded before the grids are built, since each grid
     * is skipped when its list is empty, and the listener must exist before reConnectedWidget
     * triggers the EDIT-mode fetch.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setGroupCodeList()
        setUserInspInfoListener()
        reConnectedWidget()
    }

    /**
     * Takes a JSON array of codes, resets both the original and current lists to it, and maps each
     * code to its name and then to a grid position. For example, ["2","5"] selects the buttons
     * whose titles are the names of codes 2 and 5. Codes missing from the list are skipped. Null
     * input leaves everything as it was.
     */
    private fun initValueHopeRelation(initCodeIds: String?) {
        if(initCodeIds != null) {
            // If Gson yields null or a non-list, the previous original list is kept.
            originalHopeRelationCode = Gson().fromJson(initCodeIds, ArrayList::class.java) as? ArrayList<String> ?: originalHopeRelationCode

            currentHopeRelationCode.clear()
            currentHopeRelationCode.addAll(originalHopeRelationCode)

            selectHopeRelationTitle.clear()
            currentHopeRelationCode.forEach {  id ->
                hopeRelationCodeList?.let { list ->
                    for(data in list) {
                        if(data.code == id) {
                            selectHopeRelationTitle.add(data.name)
                            break
                        }
                    }
                }
            }
            // The return@forEach label targets the outer forEach, so only the first matching title
            // is selected for each name.
            selectHopeRelationTitle.forEach { name ->
                hopeRelationBtnTitleList.forEachIndexed { index, string -> if(name == string) { hopeRelationBtnView?.setSelectPosition(index) ; return@forEach} }
            }
        }
    }

    /**
     * Works like initValueHopeRelation, but it also rebuilds the button title list from the code
     * list before matching names to positions.
     */
    private fun initValuePreferredMatchType(initCodeIds: String?) {
        if(initCodeIds != null) {
            originalPreferredMatchType = Gson().fromJson(initCodeIds, ArrayList::class.java) as? ArrayList<String> ?: originalPreferredMatchType

            currentPreferredMatchType.clear()
            currentPreferredMatchType.addAll(originalPreferredMatchType)

            selectPreferredMatchTypeTitle.clear()
            currentPreferredMatchType.forEach {  id ->
                preferredMatchCodeList?.let { list ->
                    for(data in list) {
                        if(data.code == id) {
                            selectPreferredMatchTypeTitle.add(data.name)
                            break
                        }
                    }
                }
            }

            preferredMatchTypeBtnTitleList.clear()
            preferredMatchCodeList?.let {
                it.forEach {data ->
                    preferredMatchTypeBtnTitleList.add(data.name)
                }
            }
            selectPreferredMatchTypeTitle.forEach { name ->
                preferredMatchTypeBtnTitleList.forEachIndexed { index, string -> if(name == string) { preferredMatchTypeBtnView?.setSelectPosition(index) ; return@forEach} }
            }
        }
    }

    /**
     * Assigns the callback that the base class calls with fetched user info. It unlocks both
     * grids, applies the values whose codeId matches group code 0 or 2, forwards messages to
     * EditActivity, and then re-applies the lock state.
     */
    private fun setUserInspInfoListener() {
        selectUserInspInfoListener = object : SelectUserInspInfoListener {
            override fun getData(selectUserInspInfo: SelectUserInspInfo?) {

                hopeRelationBtnView?.isEditable(true)
                preferredMatchTypeBtnView?.isEditable(true)
                selectUserInspInfo?.let {
                    it.profileValueList?.forEach { profileValueItem ->

                        if(profileValueItem == null) return@forEach
                        profileValueItem.codeId?.let { codeId ->

                            when(codeId) {
                                // The age group code (index 1) is not read here; the age range
                                // comes from the match config in setAgeProgressBar.
                                profileType().groupCodeList[0] -> {
                                    initValueHopeRelation(profileValueItem.profileValues)
                                }
                                profileType().groupCodeList[2] -> {
                                    userSelectedPreferredMatchType = profileValueItem.profileValues
                                    initValuePreferredMatchType(userSelectedPreferredMatchType)
                                }
                            }
                        }
                    }
                }

                // A null or empty message list passes null to showMessageInfoItem. Otherwise each
                // non-null message is passed in turn.
                selectUserInspInfo?.messageInfoList?.let {
                    if(it.isEmpty()) (activity as? EditActivity)?.showMessageInfoItem(null)
                    it.forEach { messageInfo ->
                        if(messageInfo == null) return@forEach
                        (activity as? EditActivity)?.showMessageInfoItem(messageInfo)
                    }
                } ?: (activity as? EditActivity)?.showMessageInfoItem(null)

                // This runs after the grids were unlocked above, so a non-editable state wins.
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
     * The flag is reset first, so a reload with an editable state clears an earlier lock; the
     * grids are locked whenever isBoolean() is false for profileEditState.
     */
    private fun checkEditable(selectUserInspInfo: SelectUserInspInfo) {
        isDoNotProfileEditState = false
        selectUserInspInfo.userInfo?.profileEditState.let {
            if(!it.isBoolean()) {
                isDoNotProfileEditState = true
                hopeRelationBtnView?.isEditable(false)
                preferredMatchTypeBtnView?.isEditable(false)
            }
        }
    }

    /**
     * The grids must exist before the config request returns, because its success handler reveals
     * and preselects the match-type grid.
     */
    private fun reConnectedWidget() {
        setTitleLayout()
        setHopeRelationBtnLayout()
        setPreferredMatchTypeBtnLayout()
        selectUserCfgMatch()
        setBtn()

        when(mode()) {
            ProfileEditMode.INIT -> {
                // Stored preferences are lists, so they are turned back into JSON to reuse the
                // same parsing path as server data; empty lists are skipped.
                val profileValues = AppPreferences.getProfileValues()

                profileValues[profileType().groupCodeList[0]]?.let {
                    if (it.size != 0) initValueHopeRelation(
                        Gson().toJson(it)
                    )
                }

                profileValues[profileType().groupCodeList[2]]?.let {
                    if (it.size != 0) initValuePreferredMatchType(
                        Gson().toJson(it)
                    )
                }
            }
            ProfileEditMode.EDIT -> { selectUserInspInfo() }
            else -> {
            }
        }
    }

    private fun setTitleLayout() {
        val titleView =
            ProfileTitle(
                requireActivity(),
                getString(R.string.profile_title_preferred)
            )
        titleView.layoutParams = setMarginParam(0, 0, 0, 20)
        requireView().findViewById<LinearLayout>(R.id.contentLayout).addView(titleView)
    }

    /**
     * Without relation codes, no section or grid is added.
     */
    private fun setHopeRelationBtnLayout() {
        if (hopeRelationCodeList.isNullOrEmpty())
            return

        val titleView = ProfileButton(requireActivity(), true, getString(R.string.profile_hope_relation_type_title), getString(R.string.profile_hope_relation_type_desc))
        titleView.layoutParams = setMarginParam(0, 0, 0, 30)
        requireView().findViewById<LinearLayout>(R.id.contentLayout).addView(titleView)

        hopeRelationBtnTitleList.clear()
        hopeRelationCodeList?.let {
            it.forEach { data ->
                hopeRelationBtnTitleList.add(data.name)
            }
        }

        // The numbers 2, 10 and 6 are GridBtnView constructor arguments passed as they are.
        val hopeRelationBtn = GridBtnView(
            requireActivity(),
            hopeRelationBtnTitleList,
            2,
            10,
            6,
            maxSelect = defHopeRelationMaxSelect,
            clickResultListener = object : GridBtnView.ClickResultListener {
                // Turns the selected positions into codes by matching button titles against code
                // names, so two codes with the same name would resolve to the first one.
                override fun onClickBtnGetPositionList(selectPositionList: ArrayList<Int>) {
                    currentHopeRelationCode.clear()
                    selectPositionList.forEach { selectPosition ->
                        hopeRelationCodeList?.let { list ->
                            for(data in list) {
                                if(data.name == hopeRelationBtnTitleList[selectPosition]) {
                                    currentHopeRelationCode.add(data.code)
                                    break
                                }
                            }
                        }
                    }
                    // A different size always counts as a change. With equal sizes, every original
                    // code must appear in the current list. For example, [A,B] against [B,A] is
                    // unchanged, while [A,B] against [A,C] is changed. When both lists are empty,
                    // the flag stays false.
                    if(originalHopeRelationCode.size != currentHopeRelationCode.size) { isChangeHopeRelationCode = true; checkBtn(); return }
                    isChangeHopeRelationCode = false
                    checkBtn()
                    run compare@ {
                        originalHopeRelationCode.forEach original@ {
                            currentHopeRelationCode.forEach {data ->
                                if(it == data) {
                                    isChangeHopeRelationCode = false
                                    checkBtn()
                                    return@original
                                }
                            }
                            isChangeHopeRelationCode = true
                            checkBtn()
                            return@compare
                        }
                    }

                }

                // Called by the grid when a tap would go over maxSelect.
                override fun isMaxSelect() {
                    WaltzToast.show(getString(R.string.profile_item_choice_max))
                }

            }
        )
        titleView.addBtnLayout(hopeRelationBtn)
        // Warns when the grid reports that it is not editable while an unsaved relation change
        // exists.
        hopeRelationBtn.addCheckEditableListener(object: GridBtnView.CheckEditableListener {
            override fun onCheckEditable(editable: Boolean) {
                if(!editable && isChangeHopeRelationCode) { WaltzToast.show(getString(R.string.profile_toast_cant_edit)) }
            }
        })
        hopeRelationBtnView = hopeRelationBtn
    }

    /**
     * Built like the relation grid, but with a single-code rule for code "1". The grid and its
     * texts start hidden, and the config success handler reveals them when preferVisibleYn is
     * true.
     */
    private fun setPreferredMatchTypeBtnLayout() {
        if (preferredMatchCodeList.isNullOrEmpty())
            return

        val titleView = ProfileButton(requireActivity(), true, getString(R.string.profile_preferred_match_type_title), getString(R.string.profile_hope_relation_type_desc))
        titleView.layoutParams = setMarginParam(0, 0, 0, 30)
        requireView().findViewById<LinearLayout>(R.id.contentLayout).addView(titleView)

        preferredMatchTypeBtnTitleList.clear()
        preferredMatchCodeList?.let {
            it.forEach { data ->
                preferredMatchTypeBtnTitleList.add(data.name)
            }
        }

        val preferredMatchTypeBtn = GridBtnView(
            requireActivity(),
            preferredMatchTypeBtnTitleList,
            1,
            10,
            6,
            clickResultListener = object : GridBtnView.ClickResultListener {
                override fun onClickBtnGetPositionList(selectPositionList: ArrayList<Int>) {
                    currentPreferredMatchType.clear()
                    // If the position from choiceSelectPosition resolves to code "1", that choice
                    // replaces the whole selection.
                    val choicePosition: Int? = preferredMatchTypeBtnView?.choiceSelectPosition()
                    var isSelectMine = false

                    if(choicePosition != null) {
                        preferredMatchCodeList?.let {
                            it.forEach { data ->
                                if (data.name == preferredMatchTypeBtnTitleList[choicePosition]) {
                                    if (data.code == "1") isSelectMine = true
                                }
                            }
                        }
                    }
                    // Code "1" is never combined with the other match types
                    if(isSelectMine) {
                        currentPreferredMatchType.clear()
                        currentPreferredMatchType.add("1")
                        // Position 0 is treated as the button for code "1" here and in the
                        // fallbacks below.
                        preferredMatchTypeBtnView?.reverseSelectPosition(0)
                    } else {
                        currentPreferredMatchType.remove("1")
                        preferredMatchTypeBtnView?.unSelectPosition(0)
                        selectPositionList.forEach { selectPosition ->
                            preferredMatchCodeList?.forEach {
                                if (it.name == preferredMatchTypeBtnTitleList[selectPosition]) {
                                    currentPreferredMatchType.add(it.code)
                                }
                            }
                        }
                        // An empty selection falls back to "1", so the current list is never left
                        // empty by a click.
                        if(currentPreferredMatchType.size == 0) {
                            currentPreferredMatchType.clear()
                            currentPreferredMatchType.add("1")
                            preferredMatchTypeBtnView?.setSelectPosition(0)
                        }
                    }

                    // For example, an original of ["1"] and a current of ["3"] have the same size,
                    // but "1" is not in the current list, so the flag becomes true.
                    if(originalPreferredMatchType.size != currentPreferredMatchType.size) { isChangePreferredMatchType = true; checkBtn(); return }
                    run compare@ {
                        originalPreferredMatchType.forEach original@ {
                            currentPreferredMatchType.forEach {data ->
                                if(it == data) {
                                    isChangePreferredMatchType = false
                                    checkBtn()
                                    return@original
                                }
                            }
                            isChangePreferredMatchType = true
                            checkBtn()
                            return@compare
                        }
                    }

                }

                override fun isMaxSelect() {
                    WaltzToast.show(getString(R.string.profile_item_choice_max))
                }

            },
            maxSelect = defPreferredMatchMaxSelect
        )
        titleView.addBtnLayout(preferredMatchTypeBtn)
        preferredMatchTypeBtn.addCheckEditableListener(object: GridBtnView.CheckEditableListener {
            override fun onCheckEditable(editable: Boolean) {
                if(!editable && isChangePreferredMatchType) { WaltzToast.show(getString(R.string.profile_toast_cant_edit)) }
            }
        })
        preferredMatchTypeBtnView = preferredMatchTypeBtn

        preferredMatchTypeProfileButton = titleView
        preferredMatchTypeBtn.visibility = View.GONE
        titleView.findViewById<TextView>(R.id.tvProfileFragmentButtonTitle)?.visibility = View.GONE
        titleView.findViewById<TextView>(R.id.tvProfileFragmentButtonSubTitle)?.visibility = View.GONE
    }

    /**
     * Runs only from the config success handler. It hides the age section when ageVisibleYn isn't
     * true; otherwise it applies the config bounds and saved ages and clamps the selection into
     * the bounds. For example, with minAge "20" and age1 "18", the left thumb starts at 20, while
     * the original stays 18, so checkBtn already sees a change.
     */
    private fun setAgeProgressBar() {
        if(requireView().findViewById<LinearLayout>(R.id.li_profile_hope_age_root) == null) return

        if(selectUserCfgMatch != null) {
            selectUserCfgMatch?.let {
                if(!it.ageVisibleYn.isBoolean()) {
                    requireView().findViewById<LinearLayout>(R.id.li_profile_hope_age_root).visibility = View.GONE
                    return
                } else {
                    requireView().findViewById<LinearLayout>(R.id.li_profile_hope_age_root).visibility = View.VISIBLE
                }

                ageMinValue = it.minAge.toFloatOrNull() ?: ageMinValue
                ageMaxValue = it.maxAge.toFloatOrNull() ?: ageMaxValue
                minDiffAge = it.minDiffAge.toFloatOrNull() ?: minDiffAge
                maxDiffAge = it.maxDiffAge.toFloatOrNull() ?: maxDiffAge

                it.age1.toFloatOrNull()?.let { age1 ->
                    ageOriginalMinValue = age1
                    ageSelectMinValue = age1
                }
                it.age2.toFloatOrNull()?.let { age2 ->
                    ageOriginalMaxValue = age2
                    ageSelectMaxValue = age2
                }

                if(ageMinValue > ageSelectMinValue) ageSelectMinValue = ageMinValue
                if(ageMaxValue < ageSelectMaxValue) ageSelectMaxValue = ageMaxValue
            }
        } else {
            requireView().findViewById<LinearLayout>(R.id.li_profile_hope_age_root).visibility = View.GONE
            return
        }

        requireView().findViewById<RangeSeekBar>(R.id.sb_profile_hope_age).setRange(ageMinValue, ageMaxValue)
        requireView().findViewById<RangeSeekBar>(R.id.sb_profile_hope_age).setProgress(ageSelectMinValue, ageSelectMaxValue)
        requireView().findViewById<TextView>(R.id.tv_profile_hope_age_value).text = String.format("${ageSelectMinValue.toInt()} ~ ${ageSelectMaxValue.toInt()}${checkSelectMaxAge()}")
        // There is one step per whole year. The default range of 18 to 70 gives 52 steps.
        requireView().findViewById<RangeSeekBar>(R.id.sb_profile_hope_age).setSteps((ageMaxValue - ageMinValue).toInt())
        requireView().findViewById<RangeSeekBar>(R.id.sb_profile_hope_age).setOnRangeChangedListener(object : OnRangeChangedListener {

            override fun onStartTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {
                isLeftMove = isLeft
            }

            override fun onRangeChanged(
                view: RangeSeekBar,
                leftValue: Float,
                rightValue: Float,
                isFromUser: Boolean
            ) {
                // Values are rounded to whole years before the span checks and the display.
                ageSelectMinValue = leftValue.roundToInt().toFloat()
                ageSelectMaxValue = rightValue.roundToInt().toFloat()

                // The span may be at most maxDiffAge - 1, which is 9 by default. For example, with
                // the left thumb at 30 and the right one dragged to 42, the span of 12 is too
                // wide, so the bar is reset to 33 and the right value, since the right thumb is
                // the one moving.
                if(ageSelectMaxValue - ageSelectMinValue > maxDiffAge - 1) {
                    if(isLeftMove) {
                        requireView().findViewById<RangeSeekBar>(R.id.sb_profile_hope_age).setProgress(leftValue, ageSelectMinValue + (maxDiffAge - 1))
                    } else {
                        requireView().findViewById<RangeSeekBar>(R.id.sb_profile_hope_age).setProgress(ageSelectMaxValue - (maxDiffAge - 1), rightValue)
                    }
                } else if(ageSelectMaxValue - ageSelectMinValue < minDiffAge - 1) {
                    if(isLeftMove) {
                        if(ageMaxValue < ageSelectMaxValue + 1) {
                            requireView().findViewById<RangeSeekBar>(R.id.sb_profile_hope_age).setProgress(ageSelectMaxValue - (minDiffAge - 1), ageSelectMaxValue)
                            return
                        }
                        requireView().findViewById<RangeSeekBar>(R.id.sb_profile_hope_age).setProgress(leftValue, ageSelectMaxValue + 1)
                    } else {
                        // This mirrors the case above for the right thumb: the left thumb moves
                        // down one year, unless it would drop below ageMinValue, in which case the
                        // right one is set to min + (minDiffAge - 1).
                        if(ageMinValue > ageSelectMinValue - 1) {
                            requireView().findViewById<RangeSeekBar>(R.id.sb_profile_hope_age).setProgress(ageSelectMinValue, ageSelectMinValue + (minDiffAge - 1))
                            return
                        }
                        requireView().findViewById<RangeSeekBar>(R.id.sb_profile_hope_age).setProgress(ageSelectMinValue - 1, rightValue)
                    }
                }

                requireView().findViewById<TextView>(R.id.tv_profile_hope_age_value).text = String.format("${ageSelectMinValue.toInt()} ~ ${ageSelectMaxValue.toInt()}${checkSelectMaxAge()}")
            }

            // Change detection runs only when the drag ends, not on every value.
            override fun onStopTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {
                checkBtn()
            }

        })
    }

    /**
     * Appended to the age label, so a selection touching the upper bound reads, for example, "60 ~
     * 70+".
     */
    private fun checkSelectMaxAge(): String {
        if(ageMaxValue == ageSelectMaxValue) {
            return "+"
        } else {
            return ""
        }
    }

    /**
     * InitActivity gets an always-enabled "next" button that hands the item list to the activity.
     * EditActivity gets an edit button that stays hidden until checkBtn sees a change. Any other
     * host activity leaves the button untouched.
     */
    private fun setBtn() {
        activity?.let { activity ->
            when(activity) {
                is InitActivity -> {
                    requireView().findViewById<TextView>(R.id.btnBottom).text = getString(R.string.next)
                    requireView().findViewById<TextView>(R.id.btnBottom).isEnabled = true
                    requireView().findViewById<TextView>(R.id.btnBottom).setOnClickListener {
                        // The activity is checked again when the button is clicked, since the
                        // fragment may have been detached by then.
                        this@HopeRelationFragment.activity.let { activity ->
                            if(activity is InitActivity && editCheckValidation()) {
                                activity.updateValue(createEditItemList())
                            }
                        }
                    }
                }
                is EditActivity -> {
                    requireView().findViewById<TextView>(R.id.btnBottom).text = getString(R.string.edit)
                    requireView().findViewById<TextView>(R.id.btnBottom).isEnabled = true
                    requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.btnBottom).setOnClickListener {
                        if(editCheckValidation()) {
                            updateReqUserInsp(InspRequestItemVo(profileType().code, createEditItemList()))
                        }
                    }
                }
            }
        }
    }

    /**
     * Any grid change flag, or an age thumb off its baseline, counts as a change; the ages are
     * compared as floats after rounding to whole years.
     */
    private fun checkBtn() {
        // 하단버튼 있는 경우
        if(useBottomBtn) {
            // 변경이 감지되면 수정버튼 활성화
            if((isChangeHopeRelationCode || isChangePreferredMatchType)
                || (ageSelectMinValue != ageOriginalMinValue || ageSelectMaxValue != ageOriginalMaxValue)
            ) {
                requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.GONE
            }
        }
        // 하단 버튼 없는 경우
        else {
            if((isChangeHopeRelationCode || isChangePreferredMatchType)
                || (ageSelectMinValue != ageOriginalMinValue || ageSelectMaxValue != ageOriginalMaxValue)
            ) {
                isUpdateBackPress = true
            } else {
                isUpdateBackPress = false
            }
        }
    }

    /**
     * The hope relation and match type lists are always sent. The age range is added only when
     * ageVisibleYn is true and the age section is shown, as two whole-number strings such as
     * ["30", "40"].
     */
    private fun createEditItemList(): ArrayList<InputItemVo> {
        val editItemList = arrayListOf<InputItemVo>()
        editItemList.add(InputItemVo(profileType().groupCodeList[0], currentHopeRelationCode))
        editItemList.add(InputItemVo(profileType().groupCodeList[2], currentPreferredMatchType))
        if(selectUserCfgMatch?.ageVisibleYn.isBoolean()
            && view?.findViewById<LinearLayout>(R.id.li_profile_hope_age_root)?.visibility == View.VISIBLE) {
            val age1 = arrayListOf<String>()
            age1.add(ageSelectMinValue.toInt().toString())
            age1.add(ageSelectMaxValue.toInt().toString())
            editItemList.add(InputItemVo(profileType().groupCodeList[1], age1))
        }
        return editItemList
    }

    /**
     * Match types are required only when their grid is visible, and relation codes are always
     * required. The toast appears only without a bottom button; with a bottom button, a failed
     * check returns false without a toast.
     */
    private fun editCheckValidation(): Boolean {
        if(preferredMatchTypeBtnView?.visibility == View.VISIBLE) {
            if(currentHopeRelationCode.isEmpty() || currentPreferredMatchType.isEmpty()) {
                if(!useBottomBtn) {
                    WaltzToast.show(getString(R.string.profile_hope_relation_type_must_choice_toast_msg))
                }
                return false
            }
        } else {
            if(currentHopeRelationCode.isEmpty()) {
                if(!useBottomBtn) {
                    WaltzToast.show(getString(R.string.profile_hope_relation_type_must_choice_toast_msg))
                }
                return false
            }
        }
        return true
    }

    /**
     * Synchronous lookup of both code lists. A null result leaves the list null, and the matching
     * grid is then never built.
     */
    private fun setGroupCodeList() {
        ProfileDataUtil.create(requireContext()).getDataSync(
            profileType().groupCodeList[0]
        )?.let { hopeRelationCodeList = it.list }
        ProfileDataUtil.create(requireContext()).getDataSync(
            profileType().groupCodeList[2]
        )?.let { preferredMatchCodeList = it.list }
    }

    /**
     * In EDIT mode the age section is hidden before the request, so the visibility check in the
     * success handler skips setAgeProgressBar, and createEditItemList leaves the age out.
     */
    private fun selectUserCfgMatch() {
        when(mode()) {
            ProfileEditMode.EDIT -> {
                requireView().findViewById<LinearLayout>(R.id.li_profile_hope_age_root).visibility = View.GONE
            }
            else -> {}
        }

        ResponseUtil(
                requireActivity(),
                currentFragmentName(),
                RetrofitUtils.provideRetrofit().create(UserSetting::class.java).selectUserCfgMatch(),
                SelectUserCfgMatch::class.java,
                object : ResponseUtil.Result<SelectUserCfgMatch> {
                    override fun success(data: SelectUserCfgMatch) {
                        // Stored for setAgeProgressBar and for the ageVisibleYn check in
                        // createEditItemList.
                        this@HopeRelationFragment.selectUserCfgMatch = data

                        if(data.preferVisibleYn.isBoolean()) {
                            preferredMatchTypeBtnView?.visibility = View.VISIBLE
                            preferredMatchTypeProfileButton?.findViewById<TextView>(R.id.tvProfileFragmentButtonTitle)?.visibility = View.VISIBLE
                            preferredMatchTypeProfileButton?.findViewById<TextView>(R.id.tvProfileFragmentButtonSubTitle)?.visibility = View.VISIBLE
                            // A revealed grid with nothing selected defaults to code "1" at
                            // position 0.
                            if(currentPreferredMatchType.size == 0) {
                                currentPreferredMatchType.clear()
                                currentPreferredMatchType.add("1")
                                preferredMatchTypeBtnView?.setSelectPosition(0)
                            } else {
                                // A copy is iterated because the loop clears and refills the list
                                // it reads. If "1" is present, the selection collapses to "1"
                                // alone.
                                currentPreferredMatchType.toList().forEach {
                                    if(it == "1") {
                                        currentPreferredMatchType.clear()
                                        currentPreferredMatchType.add("1")
                                        preferredMatchTypeBtnView?.setSelectPosition(0)
                                        preferredMatchTypeBtnView?.reverseSelectPosition(0)
                                    }
                                }
                            }
                        }

                        // Guards against a layout without the age section before its visibility is
                        // read.
                        if(this@HopeRelationFragment.requireView().findViewById<LinearLayout>(R.id.li_profile_hope_age_root) != null)
                        if(this@HopeRelationFragment.requireView().findViewById<LinearLayout>(R.id.li_profile_hope_age_root).visibility != View.GONE) {
                            setAgeProgressBar()
                        }
                    }

                    // Loading is shown for the length of the request and hidden when it finishes.
                    override fun startRequest() {
                        startLoading()
                    }

                    override fun finishRequest() {
                        stopLoading()
                    }

                    override fun error(commResponse: CommResponse) {
                    }

                    override fun failure(call: Call<ResponseBody>, t: Throwable) {
                    }
                },
                null
        )
    }

}
