/*
 * Shows a hobby picker with up to three grids of buttons (watching, activity, sport) whose choices
 * come from a code group loaded through ProfileDataUtil, and sends the chosen codes as one profile
 * value. onViewCreated loads the code lists, installs the data listener and then builds the
 * layout; saved selections come from AppPreferences in INIT mode, and in EDIT mode they are
 * applied when the listener's getData runs after selectUserInspInfo(). Each grid click rebuilds
 * that grid's code list, checks the combined count against a limit of 10, merges the three lists
 * into currentCodeAll and compares the result with originalCodeAll. That comparison decides
 * whether the bottom button shows or whether a back press sends the change.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.hobby

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.calnelor.go.R
import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.ProfileDataUtil
import com.calnelor.go.data.remote.model.profile.selectUserInspInfo.SelectUserInspInfo
import com.calnelor.go.domain.model.vo.ProfileCodeVo
import com.calnelor.go.presentation.view._custom.GridBtnView
import com.calnelor.go.presentation.view.profile.activity.add.InitActivity
import com.calnelor.go.presentation.view.profile.activity.edit.EditActivity
import com.calnelor.go.presentation.view.profile.fragment_new.BaseProfileFragment
import com.calnelor.go.presentation.view.profile.fragment_new.ProfileEditMode
import com.calnelor.go.presentation.view.profile.fragment_new._view.ProfileButton
import com.calnelor.go.presentation.view.profile.fragment_new._view.ProfileTitle
import com.calnelor.go.presentation.widget.WaltzToast

class HobbyFragment: BaseProfileFragment() {

    /**
     * True when currentCodeAll differs from originalCodeAll as judged by checkChangeSelectList;
     * checkBtn turns it into bottom-button visibility or into isUpdateBackPress.
     */
    private var isChangeSelect = false

    /**
     * Assigned inside setWatchingLayout once its GridBtnView is built. It stays null when the
     * group has no codes, so every use goes through ?. and the activity and sport grids below
     * follow the same rule.
     */
    private var btnViewWatching: GridBtnView?= null
    /**
     * Filled by setGroupCodeList from the entry whose code equals groupCodeList[1]; null or empty
     * means the watching section is never added.
     */
    private var codeListWatching: ArrayList<ProfileCodeVo>? = null
    private var codeGroupTitleWatching = ""

    private var btnViewActivity: GridBtnView?= null
    private var codeListActivity: ArrayList<ProfileCodeVo>? = null
    private var codeGroupTitleActivity = ""

    private var btnViewSport: GridBtnView?= null
    private var codeListSport: ArrayList<ProfileCodeVo>? = null
    private var codeGroupTitleSport = ""

    //수정모드
    private var isProfileEditState = false
    //불변
    private var originalCodeAll = arrayListOf<String>()
    //변경
    private var currentCodeAll = arrayListOf<String>()
    //변경 타이틀
    private var selectTitleAll = arrayListOf<String>()

    //뒤로가기 추가 업데이트 필요 여부
    private var isUpdateBackPress = false

    /**
     * Upper bound on the combined selections across all three grids, checked in checkMaxCount;
     * each GridBtnView also receives its own limit of 10 as a constructor argument.
     */
    private val maxSelectCount = 10

    companion object {
        /**
         * Bundle key under which mode() and profileType() expect a Parcelable HobbyFragmentDTO.
         */
        const val DEF_FRAGMENT_DATA_KEY_HOBBY_FRAGMENT_DATA = "hobby_fragment_data"
    }

    /**
     * Reads the edit mode from the HobbyFragmentDTO in arguments on every call. The !! throws
     * NullPointerException when the arguments, the DTO or its profileEditMode is missing, so the
     * fragment must be created with that bundle entry.
     */
    override fun mode(): ProfileEditMode {
        return arguments?.getParcelable<HobbyFragmentDTO>(DEF_FRAGMENT_DATA_KEY_HOBBY_FRAGMENT_DATA)?.profileEditMode!!
    }

    /**
     * Same lookup as mode(). In groupCodeList, index 0 is the parent code group used for loading,
     * fetching and sending, and indexes 1 to 3 pick the watching, activity and sport sub-groups.
     */
    override fun profileType(): ProfileType {
        return arguments?.getParcelable<HobbyFragmentDTO>(DEF_FRAGMENT_DATA_KEY_HOBBY_FRAGMENT_DATA)?.profileType!!
    }

    /**
     * Without a bottom button, a pending change is sent on back press instead of closing:
     * updateReqUserInsp is called and the activity is not finished here. When nothing has changed,
     * or when the bottom button is in use, the activity simply finishes.
     */
    override fun callOnBackPress() {
        if(!useBottomBtn) {
            if(isUpdateBackPress) {
                if(editCheckValidation())
                    updateReqUserInsp(
                        InspRequestItemVo(
                            inspTypeCode = profileType().code,
                            values = createEditItemList()
                        )
                    )
            }else {
                requireActivity().finish()
            }
        }else {
            requireActivity().finish()
        }
    }

    override fun currentFragmentName(): String {
        return javaClass.simpleName
    }

    /**
     * Clears every grid's selection before calling selectUserInspInfo() again, so only values
     * applied afterwards stay selected.
     */
    override fun reloadFragment() {
        super.reloadFragment()
        btnViewWatching?.clearSelect()
        btnViewActivity?.clearSelect()
        btnViewSport?.clearSelect()
        selectUserInspInfo()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
       // The layout must provide contentLayout and btnBottom, which later steps look up through
       // requireView().
       fragmentRootView = inflater.inflate(R.layout.fragment_profile_hobby_new, container, false)
       return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters here. The code lists must be loaded before reConnectedWidget builds
        // sections from them, and the listener must exist before EDIT mode calls
        // selectUserInspInfo().
        setGroupCodeList()
        setUserInspInfoListener()
        reConnectedWidget()
    }

    /**
     * Loads the parent group synchronously and picks the three sub-groups by code. Example: with
     * groupCodeList [P, W, A, S], the entry with code W fills the watching title and list. A
     * sub-group missing from the data leaves its list null, and a later entry with the same code
     * overwrites an earlier one.
     */
    private fun setGroupCodeList() {
        ProfileDataUtil.create(requireContext()).getDataSync(profileType().groupCodeList[0])?.let {
            it.list?.forEach { infoVo ->
                if(infoVo.code == profileType().groupCodeList[1]) {
                    codeGroupTitleWatching = infoVo.name
                    codeListWatching = infoVo.list
                }
                if(infoVo.code == profileType().groupCodeList[2]) {
                    codeGroupTitleActivity = infoVo.name
                    codeListActivity = infoVo.list
                }
                if(infoVo.code == profileType().groupCodeList[3]) {
                    codeGroupTitleSport = infoVo.name
                    codeListSport = infoVo.list
                }
            }
        }
    }

    private fun setUserInspInfoListener() {
        selectUserInspInfoListener = (object : SelectUserInspInfoListener {
            override fun getData(selectUserInspInfo: SelectUserInspInfo?) {
                // The grids are re-enabled first. checkEditable runs last in this method and may
                // disable them again, so it must stay after this step.
                btnViewWatching?.isEditable(true)
                btnViewActivity?.isEditable(true)
                btnViewSport?.isEditable(true)

                // Only the entry whose codeId is the parent group code is applied, and its
                // profileValues string is passed to initHobbyValue as JSON.
                selectUserInspInfo?.profileValueList?.forEach {
                    if(it != null) {
                        if(it.codeId == profileType().groupCodeList[0]) {
                            initHobbyValue(it.profileValues)
                        }
                    }
                }

                // A null or empty message list calls showMessageInfoItem(null) once; otherwise
                // each non-null item is shown in list order. Nothing happens unless the host is an
                // EditActivity.
                selectUserInspInfo?.messageInfoList?.also { list ->
                    if(selectUserInspInfo != null) {
                        if(list.isEmpty()) {
                            (activity as? EditActivity)?.showMessageInfoItem(null)
                        }

                        list.forEach {
                            if(it != null) {
                                (activity as? EditActivity)?.showMessageInfoItem(it)
                            }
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
        })
    }

    /**
     * isProfileEditState ends true exactly when isBoolean() returns false for the user's
     * profileEditState, and then all three grids are made read-only. The flag is reset first so
     * that a later result allowing edits clears it; the grids are re-enabled by getData, not here.
     */
    private fun checkEditable(selectUserInspInfo: SelectUserInspInfo) {
        //수정 상태 확인
        isProfileEditState = false
        if(!selectUserInspInfo.userInfo?.profileEditState.isBoolean()) {
            isProfileEditState = true
            //수정 불가 처리
            btnViewWatching?.isEditable(false)
            btnViewActivity?.isEditable(false)
            btnViewSport?.isEditable(false)
        }
    }

    /**
     * The per-group code lists are emptied before the sections are rebuilt. Sections are added to
     * contentLayout in the order title, watching, activity, sport, and setBtn wires the bottom
     * button before any values are applied.
     */
    private fun reConnectedWidget() {
        currentCodeWatching.clear()
        currentCodeActivity.clear()
        currentCodeSport.clear()

        setTitleLayout()
        setWatchingLayout()
        setActivityLayout()
        setSportLayout()
        setBtn()

        when (mode()) {
            ProfileEditMode.INIT -> {
                // Saved values for the parent group are serialized back to JSON because
                // initHobbyValue only accepts a JSON string. An empty saved list just clears the
                // counter text, and a missing key does nothing.
                AppPreferences.getProfileValues().get(profileType().groupCodeList[0])?.let { it ->
                    if (it.size != 0) {
                        initHobbyValue(Gson().toJson(it))
                    } else {
                        setRightBtnText(null)
                    }
                }
            }
            ProfileEditMode.EDIT -> selectUserInspInfo()
        }
    }

    private fun setTitleLayout() {
        requireView().findViewById<LinearLayout>(R.id.contentLayout).addView(
            ProfileTitle(requireActivity(), getString(R.string.profile_hobby_title))
                .apply {
                    layoutParams = setMarginParam(bottom = 30)
                }
        )
    }

    /**
     * Parses a JSON array of codes into originalCodeAll, copies it into currentCodeAll, turns each
     * code into a display title and selects the grid button with that title. A null input leaves
     * all state unchanged. The per-group lists such as currentCodeWatching are not filled here.
     */
    private fun initHobbyValue(initValue: String?) {
        initValue?.let {
            originalCodeAll.clear()
            currentCodeAll.clear()
            selectTitleAll.clear()

            // The parse yields a raw ArrayList that is cast to ArrayList<String>. If fromJson
            // yields null, originalCodeAll stays the list cleared above.
            Gson().fromJson(it, ArrayList::class.java)?.let {
                originalCodeAll = it as ArrayList<String>
            }

            currentCodeAll.addAll(originalCodeAll)

            // first matching group wins
            currentCodeAll.forEach { code ->
                codeListWatching?.find { infoVo -> infoVo.code == code }?.let { infoVo ->
                    selectTitleAll.add(infoVo.name)
                    // return@forEach leaves only the current code's lambda, so the loop moves on
                    // to the next code. Example: a code found in the watching list adds one title
                    // and is never looked up in activity or sport.
                    return@forEach
                }

                codeListActivity?.find { infoVo -> infoVo.code == code }?.let { infoVo ->
                    selectTitleAll.add(infoVo.name)
                    return@forEach
                }

                codeListSport?.find { infoVo -> infoVo.code == code }?.let { infoVo ->
                    selectTitleAll.add(infoVo.name)
                }
            }

            // Each title selects at most one button, because the inner return@forEach targets this
            // outer loop. Once a watching title matches, the activity and sport lists are not
            // searched for it, and a title found in no list selects nothing.
            selectTitleAll.forEach { title ->
                btnTitleListWatching.forEachIndexed { index, s ->
                    if (title == s) {
                        btnViewWatching?.setSelectPosition(index)
                        return@forEach
                    }
                }

                btnTitleListActivity.forEachIndexed { index, s ->
                    if (title == s) {
                        btnViewActivity?.setSelectPosition(index)
                        return@forEach
                    }
                }

                btnTitleListSport.forEachIndexed { index, s ->
                    if (title == s) {
                        btnViewSport?.setSelectPosition(index)
                        return@forEach
                    }
                }
            }
        }
    }

    /**
     * Builds the watching section only when its code list is non-empty; the early return exits the
     * whole method. Button titles are the code names in list order, so a grid position maps to a
     * name and then back to the first code with that name.
     */
    private fun setWatchingLayout() {
        codeListWatching?.let { list ->
            if(list.isEmpty()) return
            requireView().findViewById<LinearLayout>(R.id.contentLayout).addView(
                ProfileButton(requireActivity(), false, codeGroupTitleWatching)
                    .apply {
                        layoutParams = setMarginParam(bottom = 30)
                        btnTitleListWatching.clear()
                        codeListWatching?.forEach { btnTitleListWatching.add(it.name) }
                        addBtnLayout(GridBtnView(
                            requireActivity()
                            , btnTitleListWatching
                            , 3
                            , 10 //최대 10개
                            , 6 //수직,수평간격
                            , object : GridBtnView.ClickResultListener {
                                override fun isMaxSelect() {}
                                // Receives the positions selected in this grid and rebuilds
                                // currentCodeWatching from them. Example: 4 watching, 3 activity
                                // and 4 sport selections give 11, which is over the limit, so
                                // unSelectBeforeSelect is called and setCurrentAll is skipped. A
                                // total of 7 shows 7/10 and merges the lists.
                                override fun onClickBtnGetPositionList(arrayList: ArrayList<Int>) {
                                    currentCodeWatching.clear()
                                    arrayList.forEach { position ->
                                        codeListWatching?.find { it.name == btnTitleListWatching[position] }?.let {
                                            currentCodeWatching.add(it.code)
                                        }
                                    }
                                    if(!checkMaxCount()) {
                                        //10개 넘으면 방금 선택한 것만 table/unSelect 상태로 변경
                                        btnViewWatching?.unSelectBeforeSelect()
                                    }else {
                                        setCurrentAll()
                                    }
                                }
                            }
                        ).apply {
                            // The toast appears only when the grid reports that it is not editable
                            // and checkEditable has marked the profile as locked.
                            addCheckEditableListener(object : GridBtnView.CheckEditableListener{
                                override fun onCheckEditable(isEditable: Boolean) {
                                    if(!isEditable) {
                                        if(isProfileEditState) {
                                            WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                                        }
                                    }
                                }
                            })
                            // The field is set only after the GridBtnView has been constructed, so
                            // it is still null while the constructor runs.
                            btnViewWatching = this
                        })
                    }
            )
        }
    }

    /**
     * Same construction as setWatchingLayout, applied to the activity group, its titles and
     * currentCodeActivity.
     */
    private fun setActivityLayout() {
        codeListActivity?.let { list ->
            if(list.isEmpty()) return
            requireView().findViewById<LinearLayout>(R.id.contentLayout).addView(
                ProfileButton(requireActivity(), false, codeGroupTitleActivity)
                    .apply {
                        layoutParams = setMarginParam(bottom = 30)
                        btnTitleListActivity.clear()
                        codeListActivity?.forEach { btnTitleListActivity.add(it.name) }
                        addBtnLayout(GridBtnView(
                            requireActivity()
                            , btnTitleListActivity
                            , 3
                            , 10 //최대 10개
                            , 6 //수직,수평간격
                            , object : GridBtnView.ClickResultListener {
                                override fun isMaxSelect() {}
                                override fun onClickBtnGetPositionList(arrayList: ArrayList<Int>) {
                                    currentCodeActivity.clear()
                                    arrayList.forEach { position ->
                                        codeListActivity?.find { it.name == btnTitleListActivity[position] }?.let {
                                            currentCodeActivity.add(it.code)
                                        }
                                    }
                                    if(!checkMaxCount()) {
                                        //10개 넘으면 방금 선택한 것만 table/unSelect 상태로 변경
                                        btnViewActivity?.unSelectBeforeSelect()
                                    }else {
                                        setCurrentAll()
                                    }
                                }
                            }
                        ).apply {
                            addCheckEditableListener(object : GridBtnView.CheckEditableListener{
                                override fun onCheckEditable(isEditable: Boolean) {
                                    if(!isEditable) {
                                        if(isProfileEditState) {
                                            WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                                        }
                                    }
                                }
                            })
                            btnViewActivity = this
                        })
                    }
            )
        }
    }

    /**
     * Same construction as setWatchingLayout, applied to the sport group, its titles and
     * currentCodeSport.
     */
    private fun setSportLayout() {
        codeListSport?.let { list ->
            if(list.isEmpty()) return
            requireView().findViewById<LinearLayout>(R.id.contentLayout).addView(
                ProfileButton(requireActivity(), false, codeGroupTitleSport)
                    .apply {
                        layoutParams = setMarginParam(bottom = 30)
                        btnTitleListSport.clear()
                        codeListSport?.forEach { btnTitleListSport.add(it.name) }
                        addBtnLayout(GridBtnView(
                            requireActivity()
                            , btnTitleListSport
                            , 3
                            , 10 //최대 10개
                            , 6 //수직,수평간격
                            , object : GridBtnView.ClickResultListener {
                                override fun isMaxSelect() {}
                                override fun onClickBtnGetPositionList(arrayList: ArrayList<Int>) {
                                    currentCodeSport.clear()
                                    arrayList.forEach { position ->
                                        codeListSport?.find { it.name == btnTitleListSport[position] }?.let {
                                            currentCodeSport.add(it.code)
                                        }
                                    }
                                    if(!checkMaxCount()) {
                                        //10개 넘으면 방금 선택한 것만 table/unSelect 상태로 변경
                                        btnViewSport?.unSelectBeforeSelect()
                                    }else {
                                        setCurrentAll()
                                    }
                                }
                            }
                        ).apply {
                            addCheckEditableListener(object : GridBtnView.CheckEditableListener{
                                override fun onCheckEditable(isEditable: Boolean) {
                                    if(!isEditable) {
                                        if(isProfileEditState) {
                                            WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                                        }
                                    }
                                }
                            })
                            btnViewSport = this
                        })
                    }
            )
        }
    }

    /**
     * Declared below the methods but initialized with the other properties at construction, before
     * any view callback uses them. Each btnTitleList holds a grid's button names in order, and
     * each currentCode list holds the codes selected in that grid.
     */
    private val btnTitleListWatching = arrayListOf<String>()
    private val currentCodeWatching = arrayListOf<String>()
    private val btnTitleListActivity = arrayListOf<String>()
    private val currentCodeActivity = arrayListOf<String>()
    private val btnTitleListSport = arrayListOf<String>()
    private val currentCodeSport = arrayListOf<String>()

    /**
     * Sums the three per-group lists. A total over 10 returns false after a toast and leaves the
     * counter text untouched, 0 clears the counter, and 1 to 10 shows a value such as 3/10 and
     * returns true.
     */
    private fun checkMaxCount(): Boolean {
        val count = currentCodeWatching.size + currentCodeActivity.size + currentCodeSport.size
        if(maxSelectCount < count) {
            WaltzToast.show(getString(R.string.profile_item_choice_max))
            return false
        }
        if(count == 0) {
            setRightBtnText(null)
        }else {
            setRightBtnText("$count/$maxSelectCount")
        }
        return true
    }

    /**
     * Concatenates watching codes, then activity codes, then sport codes, so currentCodeAll
     * follows group order rather than click order; the change check ignores that order.
     */
    private fun setCurrentAll() {
        currentCodeAll.clear()
        currentCodeWatching.forEach {
            currentCodeAll.add(it)
        }
        currentCodeActivity.forEach {
            currentCodeAll.add(it)
        }
        currentCodeSport.forEach {
            currentCodeAll.add(it)
        }

        checkChangeSelectList()
    }

    /**
     * Example: original [A, B] and current [B, A] have the same size and every original code is
     * present, so isChangeSelect stays false. With current [A, C], the check stops at B and sets
     * it true.
     */
    private fun checkChangeSelectList() {
        if(originalCodeAll.size != currentCodeAll.size){
            isChangeSelect = true
            return checkBtn()
        }

        // Each code still present sets false and moves on, and the first missing code sets true
        // and stops. When both lists are empty, isChangeSelect stays false.
        isChangeSelect = false
        checkBtn()
        originalCodeAll.forEach {
            if(currentCodeAll.any { s -> it == s }) {
                isChangeSelect = false
                checkBtn()
                return@forEach
            }

            isChangeSelect = true
            checkBtn()
            return
        }
    }

    /**
     * In InitActivity the button reads next, stays visible and hands the items to updateValue. In
     * EditActivity it reads edit, starts hidden until checkBtn shows it, and sends
     * updateReqUserInsp. Any other host leaves the button as inflated.
     */
    private fun setBtn() {
        activity?.let {
            if(it is InitActivity) {
                requireView().findViewById<TextView>(R.id.btnBottom).apply {
                    text = getString(R.string.next)
                    isEnabled = true
                    setOnClickListener{
                        (activity as? InitActivity)?.let {
                            if(editCheckValidation()) {
                                it.updateValue(createEditItemList())
                            }
                        }
                    }
                }
            }else if(it is EditActivity) {
                requireView().findViewById<TextView>(R.id.btnBottom).apply {
                    text = getString(R.string.edit)
                    isEnabled = true
                    visibility = View.GONE
                    setOnClickListener{
                        if(editCheckValidation()) {
                            updateReqUserInsp(
                                InspRequestItemVo(
                                    inspTypeCode = profileType().code,
                                    values = createEditItemList()
                                )
                            )
                        }
                    }
                }
            } else {}
        }
    }

    /**
     * useBottomBtn decides where a change shows up: either as the visibility of btnBottom, or as
     * isUpdateBackPress for callOnBackPress.
     */
    private fun checkBtn() {
        if(useBottomBtn) {
            if(isChangeSelect) {
                requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.VISIBLE
            }else {
                requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.GONE
            }
        }else {
            isUpdateBackPress = isChangeSelect
        }
    }

    /**
     * Sends all selected codes as a single item keyed by the parent group code. If no grid has
     * been clicked, currentCodeAll still equals the values loaded by initHobbyValue.
     */
    private fun createEditItemList(): ArrayList<InputItemVo> {
        return arrayListOf<InputItemVo>().apply {
            add(
                InputItemVo(
                    id = profileType().groupCodeList[0],
                    profileValues = currentCodeAll
                )
            )
        }
    }

    /**
     * Returns true unconditionally, so each of the three send paths proceeds.
     */
    private fun editCheckValidation(): Boolean {
        return true
    }
}
