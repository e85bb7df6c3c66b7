/*
 * Edits three body profile answers: a height picked from a list dialog, one required body type
 * from a grid, and up to four optional advantages from a second grid. onViewCreated loads the code
 * lists for the profileType() group codes and builds the widgets into contentLayout. It then seeds
 * the original and current codes, from stored preferences in INIT mode or from the server listener
 * in EDIT mode. Each user selection rewrites a current code, recomputes that field's change flag
 * and calls checkBtn, which either shows the bottom button or arms saving on back press. Saving
 * validates height and type, then sends the three items built by createEditItemList.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.body

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.calnelor.go.R
import com.calnelor.go.common.enum_.GenderType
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
import com.calnelor.go.presentation.view.profile.fragment_new._view.ProfileButton
import com.calnelor.go.presentation.view.profile.fragment_new._view.ProfileDialogLayout
import com.calnelor.go.presentation.view.profile.fragment_new._view.ProfileTitle
import com.calnelor.go.presentation.widget.StringDialog
import com.calnelor.go.presentation.widget.WaltzToast

/**
 * Uses inherited members it does not define: useBottomBtn, fragmentRootView, selectUserInspInfo(),
 * updateReqUserInsp, setMarginParam and the selectUserInspInfoListener slot. In groupCodeList,
 * index 0 is used as height, 1 as body type, and 2 or 3 as the advantage group chosen by gender.
 */
class BodyFragment : BaseProfileFragment() {

    companion object {
        /**
         * Arguments key under which a BodyFragmentDTO must be stored; mode() and profileType()
         * read it again on every call.
         */
        const val DEF_FRAGMENT_DATA_KEY_BODY_FRAGMENT_DATA = "body_fragment_data"
    }

    /**
     * The !! throws a NullPointerException when arguments are absent, the DTO is missing under the
     * key, or it holds no mode.
     */
    override fun mode(): ProfileEditMode =
        (arguments?.getParcelable<BodyFragmentDTO>(DEF_FRAGMENT_DATA_KEY_BODY_FRAGMENT_DATA))?.profileEditMode!!

    /**
     * Same lookup as mode(); every groupCodeList index used below goes through this call, so a
     * missing DTO fails here first.
     */
    override fun profileType(): ProfileType =
        (arguments?.getParcelable<BodyFragmentDTO>(DEF_FRAGMENT_DATA_KEY_BODY_FRAGMENT_DATA))?.profileType!!

    // layout
    private var profileDialogLayout: ProfileDialogLayout? = null

    // data
    private var bodyProfileCodeListHeight: ArrayList<ProfileCodeVo>? = null
    /**
     * Like the height list above, these code lists come from ProfileDataUtil and stay null when
     * getDataSync returns nothing. That makes the matching grid or init step do nothing.
     */
    private var bodyProfileCodeListBodyType: ArrayList<ProfileCodeVo>? = null
    /**
     * Holds only the advantage codes of the gender group chosen in setGroupCodeList, not both
     * groups.
     */
    private var bodyProfileCodeListBodyAdvantage: ArrayList<ProfileCodeVo>? = null
    // 원래 코드들
    private var originalHeightCode: String = ""
    /**
     * Original values come from the loaded profile and current values from user picks. Each change
     * flag compares one pair, and createEditItemList sends only the current values.
     */
    private var currentHeightCode: String = ""
    private var selectHeightTitle: String = ""
    private var originalTypeCode: String = ""
    private var currentTypeCode: String = ""
    private var selectTypeTitle: String = ""
    /**
     * Current starts as a copy of original, so clearing and refilling it on clicks leaves the
     * original intact for the change comparison.
     */
    private var originalAdvantageCode: ArrayList<String> = arrayListOf()
    private var currentAdvantageCode: ArrayList<String> = arrayListOf()
    private var selectAdvantageTitle: ArrayList<String> = arrayListOf()

    // change button list
    private val bodyTypeBtnTitleList: ArrayList<String> = arrayListOf()
    /**
     * Grid titles in code-list order. A clicked position is turned back into a code by finding the
     * first code item with the same name, so duplicate names resolve to the first code.
     */
    private val bodyAdvantageBtnTitleList: ArrayList<String> = arrayListOf()

    // 종류
    private var bodyTypeBtnView: GridBtnView? = null
    /**
     * Both grids stay null when their code list is null or empty, which is why every use goes
     * through a safe call.
     */
    private var bodyAdvantageBtnView: GridBtnView? = null

    // 변경여부
    private var isChangeBodyType: Boolean = false
    /**
     * Each flag is true while its current value differs from the original; checkBtn ORs all three.
     */
    private var isChangeHeightCode: Boolean = false
    private var isChangeAdvantageCode: Boolean = false

    // bottom btn
    private var isUpdateBackPress: Boolean = false

    // not edit state check
    private var isDoNotProfileEditState: Boolean = false

    /**
     * Group code used for advantages, set from the stored gender before any list loads: index 2
     * for NONE and MAN, index 3 for WOMAN.
     */
    private var targetGenderGroupCode: String = ""

    /**
     * With a bottom button, back always finishes and drops unsaved picks. Without one, back saves
     * when checkBtn has armed isUpdateBackPress; if validation fails, a toast shows and the screen
     * stays open.
     */
    override fun callOnBackPress() {     // onBackPress 발생
        if (useBottomBtn) {
            requireActivity().finish()
        } else {
            if (isUpdateBackPress) {
                if (editCheckValidation()) {
                    updateReqUserInsp(InspRequestItemVo(
                        inspTypeCode = profileType().code,
                        values = createEditItemList()
                    ))
                }
            } else {
                requireActivity().finish()
            }
        }
    }

    override fun currentFragmentName(): String {
        return this.javaClass.simpleName
    }

    /**
     * Clears both grid selections before refetching; the fetched data then reselects buttons
     * through the listener's init methods.
     */
    override fun reloadFragment() {
        super.reloadFragment()
        bodyTypeBtnView?.clearSelect()
        bodyAdvantageBtnView?.clearSelect()
        selectUserInspInfo()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentRootView = inflater.inflate(R.layout.fragment_profile_body_new, container, false)
        return fragmentRootView!!
    }

    /**
     * Order matters: the listener must exist before an EDIT fetch can deliver data. The code lists
     * must also load before reConnectedWidget builds grids from them and seeds values by name.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUserInspInfoListener()
        setGroupCodeList()
        reConnectedWidget()
    }

    /**
     * Maps the stored height code to its display name. Empty or null input clears the shown value.
     * A code not in the list leaves selectHeightTitle as it was, and with no height list loaded
     * nothing is shown at all.
     */
    private fun initValueHeightLayout(initCodeId: String?) {
        originalHeightCode = initCodeId ?: ""
        currentHeightCode = originalHeightCode
        if (currentHeightCode.isEmpty()) {
            selectHeightTitle = ""
            profileDialogLayout?.setValue("")
        } else {
            bodyProfileCodeListHeight?.forEach {
                if (it.code == currentHeightCode) {
                    selectHeightTitle = it.name
                }
                profileDialogLayout?.setValue(selectHeightTitle)
            }
        }
    }

    /**
     * Sets the original and current type code, then selects the grid button whose title equals
     * that code's name. Example: code "T2" named "Slim", at title index 1, selects position 1. If
     * no code item matches, nothing is selected and selectTypeTitle keeps its old value.
     */
    private fun initValueTypeLayout(initCodeId: String?) {
        originalTypeCode = initCodeId ?: ""
        currentTypeCode = originalTypeCode
        if (currentTypeCode.isEmpty()) {
            selectTypeTitle = ""
        } else {
            bodyProfileCodeListBodyType?.firstOrNull { it.code == currentTypeCode }?.let {
                selectTypeTitle = it.name
                // indexOf yields -1 when the name is not among the titles, and that value is
                // passed on unchanged.
                val idx = bodyTypeBtnTitleList.indexOf(selectTypeTitle)
                bodyTypeBtnView?.setSelectPosition(idx)
            }
        }
    }

    /**
     * Input is a JSON array of codes such as ["A1","A3"], and null input changes nothing.
     * Otherwise original is replaced, or kept if parsing yields null, and current becomes a copy.
     * Each code is then mapped to its first matching name, and each name selects its grid
     * position.
     */
    private fun initValueAdvantage(initCodeIds: String?) {
        if (initCodeIds != null) {
            val gP = Gson()
            // The raw ArrayList class gives Gson no element type; string entries of the JSON array
            // still parse as String.
            val initResources = gP.fromJson(initCodeIds, arrayListOf<String>().javaClass)
            initResources?.let {
                originalAdvantageCode = it
            }
            currentAdvantageCode.clear()
            currentAdvantageCode.addAll(originalAdvantageCode)

            selectAdvantageTitle.clear()
            // A code with no match in the advantage list adds no title, so selectAdvantageTitle
            // can be shorter than currentAdvantageCode.
            currentAdvantageCode.forEach { code ->
                bodyProfileCodeListBodyAdvantage?.let { codeList ->
                    for (item in codeList) {
                        if (item.code == code) {
                            selectAdvantageTitle.add(item.name)
                            break
                        }
                    }
                }
            }

            selectAdvantageTitle.forEach { selectTitle ->
                bodyAdvantageBtnTitleList.forEachIndexed { index, title ->
                    if (selectTitle == title) {
                        bodyAdvantageBtnView?.setSelectPosition(index)
                        // Returns from the outer forEach lambda, so each title selects only its
                        // first matching position before the next selected title is handled.
                        return@forEach
                    }
                }
            }
        }
    }

    /**
     * Registers the callback through which the base class delivers fetched profile data and asks
     * for a reload.
     */
    private fun setUserInspInfoListener() {
        selectUserInspInfoListener = object : SelectUserInspInfoListener {

            override fun getData(selectUserInspInfo: SelectUserInspInfo?) {

                // Inputs are enabled first so checkEditable at the end can lock them again based
                // on this response alone.
                profileDialogLayout?.isEditable(true)
                bodyTypeBtnView?.isEditable(true)
                bodyAdvantageBtnView?.isEditable(true)

                selectUserInspInfo?.let {
                    it.profileValueList?.let {
                        it.forEach { it1 ->
                            it1?.let {
                                it.codeId?.let {
                                    // The entry's codeId picks the field: index 0 height, 1 type,
                                    // and advantage group 2 or 3; other codes are ignored. Entries
                                    // with a null item or codeId are skipped.
                                    if (it == profileType().groupCodeList[0]) {
                                        initValueHeightLayout(it1.profileValues)
                                    } else if (it == profileType().groupCodeList[1]) {
                                        initValueTypeLayout(it1.profileValues)
                                    } else if (it == profileType().groupCodeList[2] || it == profileType().groupCodeList[3]) {
                                        initValueAdvantage(it1.profileValues)
                                    }
                                }
                            }
                        }
                    }
                }

                // An empty or null message list sends null to EditActivity; otherwise each
                // non-null item is shown in order. Under any other host activity nothing is shown.
                selectUserInspInfo?.messageInfoList?.let {
                    if (it.isEmpty()) {
                        (activity as? EditActivity)?.showMessageInfoItem(null)
                    }
                    it.forEach { it1 ->
                        it1?.let { messageInfoItem ->
                            (activity as? EditActivity)?.showMessageInfoItem(messageInfoItem)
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
     * The flag is reset on every call, so only the latest response decides. When profileEditState
     * is not true according to isBoolean, all three inputs are locked and the flag lets the grids'
     * editable listeners show the cannot-edit toast.
     */
    private fun checkEditable(selectUserInspInfo: SelectUserInspInfo) {
        isDoNotProfileEditState = false

        if (!selectUserInspInfo.userInfo?.profileEditState.isBoolean()) {
            isDoNotProfileEditState = true
            profileDialogLayout?.isEditable(false)
            bodyTypeBtnView?.isEditable(false)
            bodyAdvantageBtnView?.isEditable(false)
        }
    }

    // 위젯 구성 후 모드별 초기값 설정
    private fun reConnectedWidget() {
        // Widgets are added to contentLayout in this order, which is their on-screen order. The
        // grids must exist before the init methods below select positions in them.
        setTitleLayout()
        setDialogLayout()
        setBodyTypeBtnLayout()
        setBodyAdvantageBtnLayout()
        setBtn()
        when(mode()) {
            ProfileEditMode.INIT -> {
                // INIT mode seeds values from the stored map keyed by group code. Height and type
                // use the first stored value, and empty lists are skipped.
                val profileValues = AppPreferences.getProfileValues()

                profileValues[profileType().groupCodeList[0]]
                    ?.let {
                        if (it.isNotEmpty()) {
                            initValueHeightLayout(it[0])
                        }
                    }

                profileValues[profileType().groupCodeList[1]]
                    ?.let {
                        if (it.isNotEmpty()) {
                            initValueTypeLayout(it[0])
                        }
                    }

                profileValues[targetGenderGroupCode]
                    ?.let {
                        if (it.isNotEmpty()) {
                            // The stored advantage list is turned back into JSON so
                            // initValueAdvantage can parse it the same way as in EDIT mode.
                            initValueAdvantage(Gson().toJson(it))
                        }
                    }
            }
            ProfileEditMode.EDIT -> {
                // EDIT mode asks the base class to fetch; values arrive later through the
                // listener's getData.
                selectUserInspInfo()
            }
            else -> {}
        }
    }

    // 타이틀 set
    private fun setTitleLayout() {
        requireView().findViewById<LinearLayout>(R.id.contentLayout).apply {
            ProfileTitle(
                activity = requireActivity(),
                title = getString(R.string.profile_body_title)
            ).also {
                it.layoutParams = setMarginParam(bottom = 20)
                this.addView(it)
            }
        }
    }

    // 신장 set ( dialog layout )
    private fun setDialogLayout() {
        requireView().findViewById<LinearLayout>(R.id.contentLayout).apply {
            // Height is shown as a dialog-backed row. isNeed true matches editCheckValidation,
            // which requires a height.
            profileDialogLayout = ProfileDialogLayout(
                activity = requireActivity(),
                isNeed = true,
                title = getString(R.string.profile_body_height_title),
                hint = getString(R.string.profile_body_must_choice_height),
                actionListener = object : ProfileDialogLayout.ActionListener{
                    override fun onClickLayout(isEditable: Boolean) {
                        // The dialog opens only when the layout reports itself editable.
                        if (isEditable) {
                            showDialog(currentHeightCode)
                        }
                    }

                    // Typed input is not used; height changes come only from the dialog.
                    override fun inputValue(value: String) {

                    }
                }
            ).also {
                it.layoutParams = setMarginParam(bottom = 30)
                this.addView(it)
            }
        }
    }

    private fun setBodyTypeBtnLayout() {
        // Without a loaded, non-empty type list no row is added and bodyTypeBtnView stays null, so
        // later selection calls do nothing.
        bodyProfileCodeListBodyType?.let {

            if (it.isEmpty()) return

            requireView().findViewById<LinearLayout>(R.id.contentLayout).apply {
                this.addView(
                    ProfileButton(
                        activity = requireActivity(),
                        isNeed = true,
                        title = getString(R.string.profile_body_type_title)
                    ).also { button ->
                        button.layoutParams = setMarginParam(bottom = 30)

                        // Titles are rebuilt from scratch so a repeated call does not append
                        // duplicates.
                        bodyTypeBtnTitleList.clear()
                        it.forEach { codeItem ->
                            bodyTypeBtnTitleList.add(codeItem.name)
                        }

                        // 종류 btn layout
                        bodyTypeBtnView = GridBtnView(
                            activity = requireActivity(),
                            titleList = bodyTypeBtnTitleList,
                            spanCount = 3,
                            rowSpaceDP = 10,
                            columnSpaceDP = 6,
                            clickResultListener = object : GridBtnView.ClickResultListener {
                                override fun onClickBtnGetPositionList(positionList: ArrayList<Int>) {
                                    // The code is cleared before mapping, so a deselect yields an
                                    // empty code. Example: original "T2", the user picks the title
                                    // of "T4", so current becomes "T4" and the flag turns true.
                                    // Picking "T2" again turns it false.
                                    currentTypeCode = ""
                                    if (positionList.size == 0) {
                                        isChangeBodyType = originalTypeCode != currentTypeCode
                                        checkBtn()
                                    } else {
                                        positionList.forEach { selectedPos ->
                                            bodyProfileCodeListBodyType?.forEach { item ->
                                                if (item.name == bodyTypeBtnTitleList[selectedPos]) {
                                                    currentTypeCode = item.code
                                                    isChangeBodyType = originalTypeCode != currentTypeCode
                                                    checkBtn()
                                                    // Leaves the whole callback at the first position
                                                    // whose title matches a code, so any later positions
                                                    // are ignored.
                                                    return
                                                }
                                            }
                                        }
                                    }
                                }
                                // Reaching the limit of one needs no message for this grid.
                                override fun isMaxSelect() {

                                }
                            },
                            maxSelect = 1,
                            isRequire = true
                        ).also { gridBtnView ->
                            button.addBtnLayout(gridBtnView)
                            gridBtnView.addCheckEditableListener(object : GridBtnView.CheckEditableListener{
                                override fun onCheckEditable(isEditable: Boolean) {
                                    if (!isEditable) {
                                        // The cannot-edit toast appears only when the lock came
                                        // from checkEditable, not for other non-editable states.
                                        if (isDoNotProfileEditState) {
                                            WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                                        }
                                    }
                                }
                            })
                        }
                    }
                )
            }
        }
    }

    /**
     * Builds the optional advantages grid from the gender-specific list. isNeed false matches
     * editCheckValidation, which never checks advantages.
     */
    private fun setBodyAdvantageBtnLayout() {
        bodyProfileCodeListBodyAdvantage?.let { profileCodeList ->

            if (profileCodeList.isEmpty()) return

            requireView().findViewById<LinearLayout>(R.id.contentLayout).apply {
                this.addView(
                    ProfileButton(
                        activity = requireActivity(),
                        isNeed = false,
                        title = getString(R.string.profile_body_advantage)
                    ).also { button ->

                        button.layoutParams = setMarginParam(bottom = 30)

                        // For WOMAN, positions 0 and 1 are passed to the grid as subGroupBtn; for
                        // any other gender null is passed.
                        val notOpenCodeList =
                            if (AppPreferences.getGender() == GenderType.WOMAN) {
                                arrayListOf<Int>(0, 1)
                            } else {
                                null
                            }

                        bodyAdvantageBtnTitleList.clear()
                        profileCodeList.forEach { codeItem ->
                            bodyAdvantageBtnTitleList.add(codeItem.name)
                        }

                        // 심신 장점 btn layout
                        bodyAdvantageBtnView = GridBtnView(
                            activity = requireActivity(),
                            titleList = bodyAdvantageBtnTitleList,
                            spanCount = 3,
                            rowSpaceDP = 10,
                            columnSpaceDP = 6,
                            clickResultListener = object : GridBtnView.ClickResultListener{
                                override fun onClickBtnGetPositionList(positionList: ArrayList<Int>) {
                                    Dlog.e("onClickBtnGetPositionListBody : $positionList")
                                    // Current codes are rebuilt from all selected positions on
                                    // every click, in the order of the position list.
                                    currentAdvantageCode.clear()
                                    positionList.forEach { selectedPos ->
                                        bodyProfileCodeListBodyAdvantage?.let { codeList ->
                                            for (item in codeList) {
                                                if (item.name == bodyAdvantageBtnTitleList[selectedPos]) {
                                                    currentAdvantageCode.add(item.code)
                                                    break
                                                }
                                            }
                                        }
                                    }

                                    // Different sizes always count as a change. With equal sizes,
                                    // each original code is searched for in the current list. The
                                    // first missing one marks a change and exits. If every code is
                                    // found, the flag ends false. If both lists are empty, the
                                    // loop never runs and the flag stays false.
                                    if (originalAdvantageCode.size != currentAdvantageCode.size) {
                                        isChangeAdvantageCode = true
                                        checkBtn()
                                    } else {
                                        isChangeAdvantageCode = false
                                        checkBtn()
                                        originalAdvantageCode.forEach original@{
                                            currentAdvantageCode.forEach {it1 ->
                                                if (it == it1) {
                                                    isChangeAdvantageCode = false
                                                    checkBtn()
                                                    return@original
                                                }
                                            }
                                            isChangeAdvantageCode = true
                                            checkBtn()
                                            return
                                        }
                                    }
                                }
                                // Called by the grid when its select limit is hit; here that limit
                                // is 4.
                                override fun isMaxSelect() {
                                    WaltzToast.show(getString(R.string.profile_item_choice_max))
                                }
                            },
                            maxSelect = 4,
                            subGroupBtn = notOpenCodeList
                        ).also { gridBtnView ->
                            button.addBtnLayout(gridBtnView)
                            gridBtnView.addCheckEditableListener(object : GridBtnView.CheckEditableListener{
                                override fun onCheckEditable(isEditable: Boolean) {
                                    if (!isEditable) {
                                        if (isDoNotProfileEditState) {
                                            WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                                        }
                                    }
                                }
                            })
                        }
                    }
                )
            }
        }
    }

    // 신장 선택 dialog
    private fun showDialog(targetValue: String) {
        // Does nothing while the height list is null. The preselected row is the one whose code
        // equals targetValue, or a fixed default code when none is chosen yet. If no code matches,
        // titleByValue stays empty.
        bodyProfileCodeListHeight?.let {

            val defaultValue: String = if (targetValue.isEmpty()) "170" else targetValue

            var titleByValue = ""
            it.forEach {
                if (it.code == defaultValue) {
                    titleByValue = it.name
                }
            }

            // The dialog lists names, not codes, so the chosen name is mapped back to the first
            // item with that name.
            StringDialog(
                context = requireContext(),
                arrayList = it.map { item -> item.name } as ArrayList<String>,
                title = getString(R.string.profile_body_must_choice_height)
            ).showDialog(titleByValue)
                .subscribe { selectHeightTitle ->
                    profileDialogLayout?.setValue(selectHeightTitle)
                    // this. is needed because the lambda parameter shadows the field of the same
                    // name.
                    this.selectHeightTitle = selectHeightTitle
                    // 현재 code id 저장
                    it.forEach { profileCodeItemVo ->
                        if (profileCodeItemVo.name == selectHeightTitle) {
                            currentHeightCode = profileCodeItemVo.code
                            // Example: original "H1", the user picks the name of "H2", so the flag
                            // becomes true. Picking "H1" again sets it back to false.
                            isChangeHeightCode = originalHeightCode != currentHeightCode
                            checkBtn()
                            return@subscribe
                        }
                    }
                }
        }
    }

    // set btn
    private fun setBtn() {
        // Behavior depends on the host. InitActivity always shows Next and hands the items to the
        // activity, while EditActivity hides Edit until checkBtn sees a change and then sends the
        // update itself. Other hosts leave the button untouched.
        activity?.let {
            when(it) {
                is InitActivity -> {
                    requireView().findViewById<TextView>(R.id.btnBottom).text = getString(R.string.next)
                    requireView().findViewById<TextView>(R.id.btnBottom).isEnabled = true
                    requireView().findViewById<TextView>(R.id.btnBottom).setOnClickListener {
                        (activity as? InitActivity)?.let { initActivity ->
                            if (editCheckValidation()) {
                                initActivity.updateValue(createEditItemList())
                            }
                        }
                    }
                }
                is EditActivity -> {
                    requireView().findViewById<TextView>(R.id.btnBottom).text = getString(R.string.edit)
                    requireView().findViewById<TextView>(R.id.btnBottom).isEnabled = true
                    // Starts hidden; when useBottomBtn is set, checkBtn makes it visible once any
                    // of the three flags is true.
                    requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.btnBottom).setOnClickListener {
                        if (editCheckValidation()) {
                            updateReqUserInsp(InspRequestItemVo(
                                inspTypeCode = profileType().code,
                                values = createEditItemList()
                            ))
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Called after every change-flag update. With a bottom button it shows the button while any
     * flag is true; otherwise it only stores that result for callOnBackPress.
     */
    private fun checkBtn() {
        if (useBottomBtn) { // button
            if (isChangeHeightCode || isChangeBodyType || isChangeAdvantageCode) {
                requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.GONE
            }
        } else {
            isUpdateBackPress = isChangeHeightCode || isChangeBodyType || isChangeAdvantageCode
        }
    }

    /**
     * Always returns three items in a fixed order: height, body type, and advantages under the
     * gender group code. Every save path runs editCheckValidation first, so height and type are
     * set when it is called there.
     */
    private fun createEditItemList(): ArrayList<InputItemVo> {
        val inputItemList: ArrayList<InputItemVo> = ArrayList()
        inputItemList.apply {
            this.add(InputItemVo(id = profileType().groupCodeList[0], profileValues = arrayListOf(currentHeightCode)))
            this.add(InputItemVo(id = profileType().groupCodeList[1], profileValues = arrayListOf(currentTypeCode)))
            this.add(InputItemVo(id = targetGenderGroupCode, profileValues = currentAdvantageCode))
        }
        return inputItemList
    }

    /**
     * Height is checked before type, so only the first missing one is reported. Toasts appear only
     * without a bottom button, and advantages are never required.
     */
    private fun editCheckValidation(): Boolean {
        if (currentHeightCode.isEmpty()) {
            if (!useBottomBtn) {
                WaltzToast.show(getString(R.string.profile_body_must_choice_height))
            }
            return false
        }
        if (currentTypeCode.isEmpty()) {
            if (!useBottomBtn) {
                WaltzToast.show(getString(R.string.profile_body_must_choice_body_type))
            }
            return false
        }
        return true
    }

    /**
     * Must run before any layout code: it fixes targetGenderGroupCode and loads the three code
     * lists synchronously.
     */
    private fun setGroupCodeList() {
        targetGenderGroupCode = when (AppPreferences.getGender()) {
            // NONE and MAN share index 2, so only WOMAN reads the other advantage group.
            GenderType.NONE -> profileType().groupCodeList[2]
            GenderType.MAN -> profileType().groupCodeList[2]
            GenderType.WOMAN -> profileType().groupCodeList[3]
        }

        // A null result leaves this list null. The height row is still added, but showDialog then
        // does nothing.
        ProfileDataUtil.create(requireContext()).getDataSync(profileType().groupCodeList[0])?.let {
            bodyProfileCodeListHeight = it.list
        }

        ProfileDataUtil.create(requireContext()).getDataSync(profileType().groupCodeList[1])?.let {
            bodyProfileCodeListBodyType = it.list
        }

        ProfileDataUtil.create(requireContext()).getDataSync(targetGenderGroupCode)?.let {
            bodyProfileCodeListBodyAdvantage = it.list
        }
    }
}
