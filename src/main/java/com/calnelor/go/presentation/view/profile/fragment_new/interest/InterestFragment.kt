/*
 * Shows an interest picker for one profile type as seven titled grids of toggle buttons, built
 * from code groups that ProfileDataUtil loads synchronously. Stored codes come from AppPreferences
 * in INIT mode, or from the server reply passed to selectUserInspInfoListener in EDIT mode, and
 * initHobbyValue turns them into selections by mapping code to name to grid position. Each grid
 * click rebuilds that group's codes and checks a ten-item cap summed over all groups. It then
 * flattens every group into currentCodeAll and compares the result with originalCodeAll. That
 * comparison shows or hides the bottom button or, when there is no bottom button, makes back press
 * save instead of close.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.interest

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

/**
 * Profile fragment whose whole selection is stored under the parent code
 * profileType().groupCodeList[0], while indexes 1 to 7 of that list pick the seven sub-groups
 * shown on screen.
 */
class InterestFragment : BaseProfileFragment() {

    /**
     * Code lists per sub-group stay null until setGroupCodeList finds a group with the matching
     * code, and a null or empty list makes the matching setXLayout skip its section.
     */
    private var codeListNormal: ArrayList<ProfileCodeVo>? = null
    private var codeListFinancial: ArrayList<ProfileCodeVo>? = null
    private var codeListFood: ArrayList<ProfileCodeVo>? = null
    private var codeListArt: ArrayList<ProfileCodeVo>? = null
    private var codeListBook: ArrayList<ProfileCodeVo>? = null
    private var codeListSport: ArrayList<ProfileCodeVo>? = null
    private var codeListEtc: ArrayList<ProfileCodeVo>? = null

    /**
     * True when currentCodeAll differs from originalCodeAll as a set of codes, as decided by
     * checkChangeSelectList.
     */
    private var isChangeSelect: Boolean = false
    /**
     * True means the server reported the profile as locked. It is read by the grids' editable
     * listeners to decide whether to show the cannot-edit toast.
     */
    private var isProfileEditState: Boolean = false
    /**
     * Mirrors isChangeSelect when there is no bottom button, so callOnBackPress knows whether to
     * save rather than finish.
     */
    private var isUpdateBackPress: Boolean = false

    /**
     * Section headings taken from the matched group's name; they stay empty when no group matched.
     */
    private var codeGroupTitleNormal = ""
    private var codeGroupTitleFinancial = ""
    private var codeGroupTitleFood = ""
    private var codeGroupTitleArt = ""
    private var codeGroupTitleBook = ""
    private var codeGroupTitleSport = ""
    private var codeGroupTitleEtc = ""

    /**
     * Baseline codes from storage or the server, which the current selection is compared against
     * to detect changes.
     */
    private var originalCodeAll = ArrayList<String>()
    /**
     * Flattened selection of all groups in fixed group order (Normal, Financial, Food, Art, Book,
     * Sport, Etc), sent as the saved value.
     */
    private var currentCodeAll = ArrayList<String>()
    /**
     * Display names resolved from the codes in currentCodeAll, used only to find button positions
     * in initHobbyValue.
     */
    private var selectTitleAll = ArrayList<String>()

    /**
     * Each btnTitleList is built in the same order as its code list, so button position i shows
     * the name of that code list's entry i.
     */
    private val btnTitleListNormal = ArrayList<String>()
    /**
     * Codes currently selected in this one group, rebuilt from scratch on every click in the
     * group's grid.
     */
    private val currentCodeNormal = ArrayList<String>()
    /**
     * Null when the group has no codes and so has no grid, which is why every call on it uses ?.
     */
    private var btnViewNormal: GridBtnView? = null
    private val btnTitleListFinancial = ArrayList<String>()
    private val currentCodeFinancial = ArrayList<String>()
    private var btnViewFinancial: GridBtnView? = null
    private val btnTitleListFood = ArrayList<String>()
    private val currentCodeFood = ArrayList<String>()
    private var btnViewFood: GridBtnView? = null
    private val btnTitleListArt = ArrayList<String>()
    private val currentCodeArt = ArrayList<String>()
    private var btnViewArt: GridBtnView? = null
    private val btnTitleListBook = ArrayList<String>()
    private val currentCodeBook = ArrayList<String>()
    private var btnViewBook: GridBtnView? = null
    private val btnTitleListSport = ArrayList<String>()
    private val currentCodeSport = ArrayList<String>()
    private var btnViewSport: GridBtnView? = null
    private val btnTitleListEtc = ArrayList<String>()
    private val currentCodeEtc = ArrayList<String>()
    private var btnViewEtc: GridBtnView? = null

    /**
     * The cap applies to the total over all seven groups, and it is also passed to each
     * GridBtnView.
     */
    private val maxSelectCount = 10

    /**
     * Both mode() and profileType() read the InterestFragmentDTO from the arguments bundle and
     * force-unwrap it, so the fragment must be created with that parcelable under the companion
     * key or these calls throw.
     */
    override fun mode(): ProfileEditMode {
        return arguments?.getParcelable<InterestFragmentDTO>(DEF_FRAGMENT_DATA_KEY_INTEREST_FRAGMENT_DATA)?.profileEditMode!!
    }

    override fun profileType(): ProfileType {
        return arguments?.getParcelable<InterestFragmentDTO>(DEF_FRAGMENT_DATA_KEY_INTEREST_FRAGMENT_DATA)?.profileType!!
    }

    /**
     * With a bottom button, back always closes the activity. Without one, a changed selection is
     * sent as an update instead of closing; editCheckValidation always passes, so the update is
     * always sent in that case.
     */
    override fun callOnBackPress() {
        if (useBottomBtn) {
            activity!!.finish()
        } else {
            if (isUpdateBackPress) {
                if (editCheckValidation()){
                    updateReqUserInsp(InspRequestItemVo(profileType().code, createEditItemList()))
                }
            } else {
                activity!!.finish()
            }
        }
    }

    override fun currentFragmentName(): String {
        return javaClass.simpleName
    }

    /**
     * Clears every grid's selection before asking the server again, so the reply applied by the
     * listener starts from an empty state.
     */
    override fun reloadFragment() {
        super.reloadFragment()
        btnViewNormal?.clearSelect()
        btnViewFinancial?.clearSelect()
        btnViewFood?.clearSelect()
        btnViewArt?.clearSelect()
        btnViewBook?.clearSelect()
        btnViewSport?.clearSelect()
        btnViewEtc?.clearSelect()

        selectUserInspInfo()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentRootView = inflater.inflate(R.layout.fragment_profile_interest_new, container, false)
        return fragmentRootView!!
    }

    /**
     * Group lists must be loaded before reConnectedWidget, because each section is skipped when
     * its list is still null. The listener is also set first, so it is in place before EDIT mode
     * calls selectUserInspInfo().
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setGroupCodeList()
        setUserInspInfoListener()
        reConnectedWidget()
    }

    /**
     * Fetches the parent group by groupCodeList[0] and scans its child groups, matching each
     * child's code against indexes 1 to 7. The list therefore needs at least eight entries
     * whenever any child exists. If two children share a code, the later one wins; unmatched
     * children are ignored.
     */
    private fun setGroupCodeList() {
        ProfileDataUtil.create(activity!!).getDataSync(profileType().groupCodeList[0])?.list?.let {
            for (idx in it) {
                if (idx.code == profileType().groupCodeList[1]) {
                    codeGroupTitleNormal = idx.name
                    codeListNormal = idx.list
                }
                if (idx.code == profileType().groupCodeList[2]) {
                    codeGroupTitleFinancial = idx.name
                    codeListFinancial = idx.list
                }
                if (idx.code == profileType().groupCodeList[3]) {
                    codeGroupTitleFood = idx.name
                    codeListFood = idx.list
                }
                if (idx.code == profileType().groupCodeList[4]) {
                    codeGroupTitleArt = idx.name
                    codeListArt = idx.list
                }
                if (idx.code == profileType().groupCodeList[5]) {
                    codeGroupTitleBook = idx.name
                    codeListBook = idx.list
                }
                if (idx.code == profileType().groupCodeList[6]) {
                    codeGroupTitleSport = idx.name
                    codeListSport = idx.list
                }
                if (idx.code == profileType().groupCodeList[7]) {
                    codeGroupTitleEtc = idx.name
                    codeListEtc = idx.list
                }
            }
        }
    }

    private fun setUserInspInfoListener() {
        // Applies a server reply in a fixed order: unlock every grid, apply stored values, show
        // bottom messages, then possibly lock again through checkEditable. Unlocking first lets
        // checkEditable have the final say.
        selectUserInspInfoListener = (object: BaseProfileFragment.SelectUserInspInfoListener {
            override fun getData(selectUserInspInfo: SelectUserInspInfo?) {
                btnViewNormal?.isEditable(true)
                btnViewFinancial?.isEditable(true)
                btnViewFood?.isEditable(true)
                btnViewArt?.isEditable(true)
                btnViewBook?.isEditable(true)
                btnViewSport?.isEditable(true)
                btnViewEtc?.isEditable(true)
                /** 프로필 값 */
                selectUserInspInfo?.profileValueList?.let {
                    for (item in it) {
                        // Only the profile value whose codeId equals the parent group code belongs
                        // to this fragment; other entries in the reply are ignored.
                        if (item?.codeId == profileType().groupCodeList[0] && item != null) {
                            initHobbyValue(item.profileValues)
                        }
                    }
                }
                /** 하단 메세지 */
                selectUserInspInfo?.messageInfoList.let { messageInfoList ->
                    messageInfoList?.let {
                        // An empty message list and a null one both clear the message area with
                        // showMessageInfoItem(null). Otherwise each non-null item is passed on in
                        // list order; this only happens when the host is an EditActivity.
                        if (it.isEmpty()) {
                            activity?.let {
                                if (it is EditActivity) {
                                    it.showMessageInfoItem(null)
                                }
                            }
                        }
                        for (item in it) {
                            item?.let {
                                activity?.let {
                                    if (it is EditActivity) {
                                        it.showMessageInfoItem(item)
                                    }
                                }
                            }
                        }
                    } ?: run {
                        activity?.let {
                            if (it is EditActivity) {
                                it.showMessageInfoItem(null)
                            }
                        }
                    }
                }
                /** 수정 가능한지 여부 */
                selectUserInspInfo?.let {
                    checkEditable(it)
                }
            }

            // The base class can ask for a full reload, which goes through reloadFragment and so
            // clears the selections first.
            override fun reload() {
                reloadFragment()
            }
        })
    }

    /**
     * Resets the flag to unlocked on every reply. Only when isBoolean() on the user's
     * profileEditState returns false does it mark the profile locked and disable all seven grids.
     */
    private fun checkEditable(selectUserInspInfo: SelectUserInspInfo) {
        isProfileEditState = false
        if (!selectUserInspInfo.userInfo?.profileEditState.isBoolean()) {
            /** 수정 불가 */
            isProfileEditState = true
            btnViewNormal?.isEditable(false)
            btnViewFinancial?.isEditable(false)
            btnViewFood?.isEditable(false)
            btnViewArt?.isEditable(false)
            btnViewBook?.isEditable(false)
            btnViewSport?.isEditable(false)
            btnViewEtc?.isEditable(false)
        }
    }

    /**
     * Clears the per-group codes and rebuilds the title and the seven sections in a fixed order,
     * which is also the order they are stacked in contentLayout. It then wires the bottom button
     * and loads stored values according to the mode.
     */
    private fun reConnectedWidget() {
        currentCodeNormal.clear()
        currentCodeFinancial.clear()
        currentCodeFood.clear()
        currentCodeArt.clear()
        currentCodeBook.clear()
        currentCodeSport.clear()
        currentCodeEtc.clear()

        setTitleLayout()
        setNormalLayout()
        setFinancialLayout()
        setFoodLayout()
        setArtLayout()
        setBookLayout()
        setSportLayout()
        setEtcLayout()
        setBtn()

        when(mode()) {
            /** 초기 값 설정 */
            ProfileEditMode.INIT -> {
                /** 메모리에 있는 프로필 value값 참조 */
                AppPreferences.getProfileValues()[profileType().groupCodeList[0]]?.let {
                    // The cached value is cast to a string list and re-serialized to JSON, so the
                    // INIT path can reuse initHobbyValue, which takes the same JSON string form as
                    // the server reply.
                    it as ArrayList<String>
                    // An empty cached list only clears the counter text; a missing key does
                    // nothing at all.
                    if (it.size != 0) {
                        initHobbyValue(Gson().toJson(it))
                    } else {
                        setRightBtnText(null)
                    }
                }
            }
            /** 수정 */
            ProfileEditMode.EDIT -> {
                /** 서버 조회 */
                selectUserInspInfo()
            }
            else -> {
            }
        }
    }

    /**
     * Adds the fixed heading as the first child of contentLayout, with the same margin call as
     * each section.
     */
    private fun setTitleLayout() {
        val vo =
            ProfileTitle(
                activity!!,
                getString(R.string.profile_interview_title_interest_two_line)
            )
        vo.layoutParams = setMarginParam(0, 0, 0, 30)
        requireView().findViewById<LinearLayout>(R.id.contentLayout).addView(vo)
    }

    /**
     * Runs in two passes. First each stored code becomes a display name by searching the groups in
     * fixed order, where the first match wins and codes found in no group are dropped. Then each
     * name selects the button at its index in the first grid whose title list contains it. For
     * example, a code whose entry is named n at index 2 of btnTitleListNormal ends as
     * btnViewNormal.setSelectPosition(2).
     */
    private fun initHobbyValue(initValue: String?) {
        initValue?.let { stringJsonArray ->
            originalCodeAll.clear()
            currentCodeAll.clear()
            selectTitleAll.clear()

            /** json to ArrayList */
            Gson().fromJson<ArrayList<String>>(stringJsonArray, ArrayList<String>().javaClass)?.let {
                // If parsing yields null, originalCodeAll stays as just cleared, so the baseline
                // becomes empty.
                originalCodeAll = it
            }

            /** 코드 번호는 키값에 해당되는 valueList */
            currentCodeAll.addAll(originalCodeAll)

            // The labelled return ends the search for this code as soon as any group matches, and
            // moves on to the next code.
            currentCodeAll.forEach codeLoop@{ code ->
                codeListNormal?.forEach {
                    if (it.code == code) {
                        selectTitleAll.add(it.name)
                        return@codeLoop
                    }
                }
                codeListFinancial?.forEach {
                    if (it.code == code) {
                        selectTitleAll.add(it.name)
                        return@codeLoop
                    }
                }
                codeListFood?.forEach {
                    if (it.code == code) {
                        selectTitleAll.add(it.name)
                        return@codeLoop
                    }
                }
                codeListArt?.forEach {
                    if (it.code == code) {
                        selectTitleAll.add(it.name)
                        return@codeLoop
                    }
                }
                codeListBook?.forEach {
                    if (it.code == code) {
                        selectTitleAll.add(it.name)
                        return@codeLoop
                    }
                }
                codeListSport?.forEach {
                    if (it.code == code) {
                        selectTitleAll.add(it.name)
                        return@codeLoop
                    }
                }
                codeListEtc?.forEach {
                    if (it.code == code) {
                        selectTitleAll.add(it.name)
                        return@codeLoop
                    }
                }
            }

            // Matching here is by name, not code, so a name that appears in two groups always
            // selects the button in the earlier group.
            selectTitleAll.forEach {
                btnTitleListNormal.forEachIndexed { index, s ->
                    if (it == s) {
                        btnViewNormal?.setSelectPosition(index)
                        return@forEach
                    }
                }
                btnTitleListFinancial.forEachIndexed { index, s ->
                    if (it == s) {
                        btnViewFinancial?.setSelectPosition(index)
                        return@forEach
                    }
                }
                btnTitleListFood.forEachIndexed { index, s ->
                    if (it == s) {
                        btnViewFood?.setSelectPosition(index)
                        return@forEach
                    }
                }
                btnTitleListArt.forEachIndexed { index, s ->
                    if (it == s) {
                        btnViewArt?.setSelectPosition(index)
                        return@forEach
                    }
                }
                btnTitleListBook.forEachIndexed { index, s ->
                    if (it == s) {
                        btnViewBook?.setSelectPosition(index)
                        return@forEach
                    }
                }
                btnTitleListSport.forEachIndexed { index, s ->
                    if (it == s) {
                        btnViewSport?.setSelectPosition(index)
                        return@forEach
                    }
                }
                btnTitleListEtc.forEachIndexed { index, s ->
                    if (it == s) {
                        btnViewEtc?.setSelectPosition(index)
                        return@forEach
                    }
                }
            }
        }
    }

    /**
     * Adds a header row for the group and attaches a grid whose titles parallel codeListNormal. It
     * returns early when the group is absent, leaving btnViewNormal null.
     */
    private fun setNormalLayout() {
        if (codeListNormal.isNullOrEmpty()) return
        val vo =
            ProfileButton(
                activity!!,
                false,
                codeGroupTitleNormal
            )
        vo.layoutParams = setMarginParam(0, 0, 0, 30)
        requireView().findViewById<LinearLayout>(R.id.contentLayout).addView(vo)

        btnTitleListNormal.clear()
        codeListNormal?.forEach {
            btnTitleListNormal.add(it.name)
        }
        val btn =
            GridBtnView(
                activity!!,
                btnTitleListNormal,
                3,
                maxSelectCount,
                6,
                object :
                    GridBtnView.ClickResultListener {
                    // The grid reports every selected position; each is mapped back to a code by
                    // comparing names against the parallel title list. If the new total over all
                    // groups exceeds the cap, the grid reverts its latest pick; otherwise the
                    // flattened selection is rebuilt and compared.
                    override fun onClickBtnGetPositionList(arrayList: ArrayList<Int>) {
                        currentCodeNormal.clear()
                        arrayList.forEach positionLoop@{
                            codeListNormal?.forEach { vo ->
                                if (vo.name == btnTitleListNormal[it]) {
                                    currentCodeNormal.add(vo.code)
                                    return@positionLoop
                                }
                            }
                        }
                        if (!checkMaxCount()) {
                            btnViewNormal?.unSelectBeforeSelect()
                        } else {
                            setCurrentAll()
                        }
                    }

                    override fun isMaxSelect() {
                    }
                })
        vo.addBtnLayout(btn)
        // The cannot-edit toast appears only when the grid reports it is not editable and the
        // server marked the profile locked, so the unlocked state stays silent.
        btn.addCheckEditableListener(object: GridBtnView.CheckEditableListener {
            override fun onCheckEditable(isEditable: Boolean) {
                if (!isEditable) {
                    if (isProfileEditState) {
                        WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                    }
                }
            }
        })
        // Stored only after the listeners are wired; the click listener refers to this field to
        // revert a pick over the cap.
        btnViewNormal = btn
    }

    /**
     * Same construction as setNormalLayout, for the group matched by groupCodeList[2].
     */
    private fun setFinancialLayout() {
        if (codeListFinancial.isNullOrEmpty()) return
        val vo =
            ProfileButton(
                activity!!,
                false,
                codeGroupTitleFinancial
            )
        vo.layoutParams = setMarginParam(0, 0, 0, 30)
        requireView().findViewById<LinearLayout>(R.id.contentLayout).addView(vo)

        btnTitleListFinancial.clear()
        codeListFinancial?.forEach {
            btnTitleListFinancial.add(it.name)
        }
        val btn =
            GridBtnView(
                activity!!,
                btnTitleListFinancial,
                3,
                maxSelectCount,
                6,
                object :
                    GridBtnView.ClickResultListener {
                    // Rebuilds currentCodeFinancial from the reported positions, then checks the
                    // shared cap before updating the flattened selection.
                    override fun onClickBtnGetPositionList(arrayList: ArrayList<Int>) {
                        currentCodeFinancial.clear()
                        arrayList.forEach positionLoop@{
                            codeListFinancial?.forEach { vo ->
                                if (vo.name == btnTitleListFinancial[it]) {
                                    currentCodeFinancial.add(vo.code)
                                    return@positionLoop
                                }
                            }
                        }
                        if (!checkMaxCount()) {
                            btnViewFinancial?.unSelectBeforeSelect()
                        } else {
                            setCurrentAll()
                        }
                    }

                    override fun isMaxSelect() {
                    }
                })
        vo.addBtnLayout(btn)
        btn.addCheckEditableListener(object: GridBtnView.CheckEditableListener {
            override fun onCheckEditable(isEditable: Boolean) {
                if (!isEditable) {
                    if (isProfileEditState) {
                        WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                    }
                }
            }
        })
        btnViewFinancial = btn
    }

    /**
     * Same construction as setNormalLayout, for the group matched by groupCodeList[3].
     */
    private fun setFoodLayout() {
        if (codeListFood.isNullOrEmpty()) return
        val vo =
            ProfileButton(
                activity!!,
                false,
                codeGroupTitleFood
            )
        vo.layoutParams = setMarginParam(0, 0, 0, 30)
        requireView().findViewById<LinearLayout>(R.id.contentLayout).addView(vo)

        btnTitleListFood.clear()
        codeListFood?.forEach {
            btnTitleListFood.add(it.name)
        }
        val btn =
            GridBtnView(
                activity!!,
                btnTitleListFood,
                3,
                maxSelectCount,
                6,
                object :
                    GridBtnView.ClickResultListener {
                    // Rebuilds currentCodeFood from positions by name match; going over the cap
                    // reverts the latest pick in btnViewFood.
                    override fun onClickBtnGetPositionList(arrayList: ArrayList<Int>) {
                        currentCodeFood.clear()
                        arrayList.forEach positionLoop@{
                            codeListFood?.forEach { vo ->
                                if (vo.name == btnTitleListFood[it]) {
                                    currentCodeFood.add(vo.code)
                                    return@positionLoop
                                }
                            }
                        }
                        if (!checkMaxCount()) {
                            btnViewFood?.unSelectBeforeSelect()
                        } else {
                            setCurrentAll()
                        }
                    }

                    override fun isMaxSelect() {
                    }
                })
        vo.addBtnLayout(btn)
        btn.addCheckEditableListener(object: GridBtnView.CheckEditableListener {
            override fun onCheckEditable(isEditable: Boolean) {
                if (!isEditable) {
                    if (isProfileEditState) {
                        WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                    }
                }
            }
        })
        btnViewFood = btn
    }

    /**
     * Same construction as setNormalLayout, for the group matched by groupCodeList[4].
     */
    private fun setArtLayout() {
        if (codeListArt.isNullOrEmpty()) return
        val vo =
            ProfileButton(
                activity!!,
                false,
                codeGroupTitleArt
            )
        vo.layoutParams = setMarginParam(0, 0, 0, 30)
        requireView().findViewById<LinearLayout>(R.id.contentLayout).addView(vo)

        btnTitleListArt.clear()
        codeListArt?.forEach {
            btnTitleListArt.add(it.name)
        }
        val btn = GridBtnView(
            activity!!,
            btnTitleListArt,
            3,
            maxSelectCount,
            6,
            object :
                GridBtnView.ClickResultListener {
                // Rebuilds currentCodeArt from positions by name match; going over the cap reverts
                // the latest pick in btnViewArt.
                override fun onClickBtnGetPositionList(arrayList: ArrayList<Int>) {
                    currentCodeArt.clear()
                    arrayList.forEach positionLoop@{
                        codeListArt?.forEach { vo ->
                            if (vo.name == btnTitleListArt[it]) {
                                currentCodeArt.add(vo.code)
                                return@positionLoop
                            }
                        }
                    }
                    if (!checkMaxCount()) {
                        btnViewArt?.unSelectBeforeSelect()
                    } else {
                        setCurrentAll()
                    }
                }

                override fun isMaxSelect() {
                }
            })
        vo.addBtnLayout(btn)
        btn.addCheckEditableListener(object: GridBtnView.CheckEditableListener {
            override fun onCheckEditable(isEditable: Boolean) {
                if (!isEditable) {
                    if (isProfileEditState) {
                        WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                    }
                }
            }
        })
        btnViewArt = btn
    }

    /**
     * Same construction as setNormalLayout, for the group matched by groupCodeList[5].
     */
    private fun setBookLayout() {
        if (codeListBook.isNullOrEmpty()) return
        val vo =
            ProfileButton(
                activity!!,
                false,
                codeGroupTitleBook
            )
        vo.layoutParams = setMarginParam(0, 0, 0, 30)
        requireView().findViewById<LinearLayout>(R.id.contentLayout).addView(vo)

        btnTitleListBook.clear()
        codeListBook?.forEach {
            btnTitleListBook.add(it.name)
        }
        val btn =
            GridBtnView(
                activity!!,
                btnTitleListBook,
                3,
                maxSelectCount,
                6,
                object :
                    GridBtnView.ClickResultListener {
                    // Rebuilds currentCodeBook from positions by name match; going over the cap
                    // reverts the latest pick in btnViewBook.
                    override fun onClickBtnGetPositionList(arrayList: ArrayList<Int>) {
                        currentCodeBook.clear()
                        arrayList.forEach positionLoop@{
                            codeListBook?.forEach { vo ->
                                if (vo.name == btnTitleListBook[it]) {
                                    currentCodeBook.add(vo.code)
                                    return@positionLoop
                                }
                            }
                        }
                        if (!checkMaxCount()) {
                            btnViewBook?.unSelectBeforeSelect()
                        } else {
                            setCurrentAll()
                        }
                    }

                    override fun isMaxSelect() {
                    }
                })
        vo.addBtnLayout(btn)
        btn.addCheckEditableListener(object: GridBtnView.CheckEditableListener {
            override fun onCheckEditable(isEditable: Boolean) {
                if (!isEditable) {
                    if (isProfileEditState) {
                        WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                    }
                }
            }
        })
        btnViewBook = btn
    }

    /**
     * Same construction as setNormalLayout, for the group matched by groupCodeList[6].
     */
    private fun setSportLayout() {
        if (codeListSport.isNullOrEmpty()) return
        val vo =
            ProfileButton(
                activity!!,
                false,
                codeGroupTitleSport
            )
        vo.layoutParams = setMarginParam(0, 0, 0, 30)
        requireView().findViewById<LinearLayout>(R.id.contentLayout).addView(vo)

        btnTitleListSport.clear()
        codeListSport?.forEach {
            btnTitleListSport.add(it.name)
        }
        val btn =
            GridBtnView(
                activity!!,
                btnTitleListSport,
                3,
                maxSelectCount,
                6,
                object :
                    GridBtnView.ClickResultListener {
                    // Rebuilds currentCodeSport from positions by name match; going over the cap
                    // reverts the latest pick in btnViewSport.
                    override fun onClickBtnGetPositionList(arrayList: ArrayList<Int>) {
                        currentCodeSport.clear()
                        arrayList.forEach positionLoop@{
                            codeListSport?.forEach { vo ->
                                if (vo.name == btnTitleListSport[it]) {
                                    currentCodeSport.add(vo.code)
                                    return@positionLoop
                                }
                            }
                        }
                        if (!checkMaxCount()) {
                            btnViewSport?.unSelectBeforeSelect()
                        } else {
                            setCurrentAll()
                        }
                    }

                    override fun isMaxSelect() {
                    }
                })
        vo.addBtnLayout(btn)
        btn.addCheckEditableListener(object: GridBtnView.CheckEditableListener {
            override fun onCheckEditable(isEditable: Boolean) {
                if (!isEditable) {
                    if (isProfileEditState) {
                        WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                    }
                }
            }
        })
        btnViewSport = btn
    }

    /**
     * Same construction as setNormalLayout, for the group matched by groupCodeList[7].
     */
    private fun setEtcLayout() {
        if (codeListEtc.isNullOrEmpty()) return
        val vo =
            ProfileButton(
                activity!!,
                false,
                codeGroupTitleEtc
            )
        vo.layoutParams = setMarginParam(0, 0, 0, 30)
        requireView().findViewById<LinearLayout>(R.id.contentLayout).addView(vo)

        btnTitleListEtc.clear()
        codeListEtc?.forEach {
            btnTitleListEtc.add(it.name)
        }
        val btn =
            GridBtnView(
                activity!!,
                btnTitleListEtc,
                3,
                maxSelectCount,
                6,
                object :
                    GridBtnView.ClickResultListener {
                    // Rebuilds currentCodeEtc from positions by name match; going over the cap
                    // reverts the latest pick in btnViewEtc.
                    override fun onClickBtnGetPositionList(arrayList: ArrayList<Int>) {
                        currentCodeEtc.clear()
                        arrayList.forEach positionLoop@{
                            codeListEtc?.forEach { vo ->
                                if (vo.name == btnTitleListEtc[it]) {
                                    currentCodeEtc.add(vo.code)
                                    return@positionLoop
                                }
                            }
                        }
                        if (!checkMaxCount()) {
                            btnViewEtc?.unSelectBeforeSelect()
                        } else {
                            setCurrentAll()
                        }
                    }

                    override fun isMaxSelect() {
                    }
                })
        vo.addBtnLayout(btn)
        btn.addCheckEditableListener(object: GridBtnView.CheckEditableListener {
            override fun onCheckEditable(isEditable: Boolean) {
                if (!isEditable) {
                    if (isProfileEditState) {
                        WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                    }
                }
            }
        })
        btnViewEtc = btn
    }

    /**
     * Sums the selections of all groups. For example, 4 + 3 + 4 = 11 exceeds 10, so it shows the
     * max toast and returns false. A total of 7 sets the counter to "7/10", and 0 clears the
     * counter.
     */
    private fun checkMaxCount(): Boolean {
        val currentCount = currentCodeNormal.size +
                currentCodeFinancial.size +
                currentCodeFood.size +
                currentCodeArt.size +
                currentCodeBook.size +
                currentCodeSport.size +
                currentCodeEtc.size
        return if (currentCount > maxSelectCount) {
            WaltzToast.show(getString(R.string.profile_item_choice_max))
            false
        } else {
            if (currentCount == 0) {
                setRightBtnText(null)
            } else {
                setRightBtnText("$currentCount/$maxSelectCount")
            }
            true
        }
    }

    /**
     * Concatenates the groups in fixed order, so the saved list follows group order rather than
     * click order.
     */
    private fun setCurrentAll() {
        currentCodeAll.clear()
        currentCodeNormal.forEach {
            currentCodeAll.add(it)
        }
        currentCodeFinancial.forEach {
            currentCodeAll.add(it)
        }
        currentCodeFood.forEach {
            currentCodeAll.add(it)
        }
        currentCodeArt.forEach {
            currentCodeAll.add(it)
        }
        currentCodeBook.forEach {
            currentCodeAll.add(it)
        }
        currentCodeSport.forEach {
            currentCodeAll.add(it)
        }
        currentCodeEtc.forEach {
            currentCodeAll.add(it)
        }
        checkChangeSelectList()
    }

    /**
     * Different sizes always count as a change. At equal sizes, every original code must appear
     * somewhere in the current list, so [a, b] against [b, a] is unchanged, while [a, b] against
     * [b, c] is changed once a is not found. checkBtn runs at each step, and the last call
     * reflects the final state.
     */
    private fun checkChangeSelectList() {
        if (originalCodeAll.size != currentCodeAll.size) {
            isChangeSelect = true
            checkBtn()
        } else {
            isChangeSelect = false
            checkBtn()
            originalLoop@ for (code in originalCodeAll) {
                for (current in currentCodeAll) {
                    if (code == current) {
                        isChangeSelect = false
                        checkBtn()
                        continue@originalLoop
                    }
                }
                isChangeSelect = true
                checkBtn()
                break
            }
        }
    }

    /**
     * In InitActivity the button reads "next", stays shown and passes the list to the activity. In
     * EditActivity it reads "edit" and starts hidden until checkBtn sees a change, then sends the
     * update to the server.
     */
    private fun setBtn() {
        activity?.let {
            if (it is InitActivity) {
                requireView().findViewById<TextView>(R.id.btnBottom).text =
                    getString(R.string.next)
                requireView().findViewById<TextView>(R.id.btnBottom).isEnabled = true
                requireView().findViewById<TextView>(R.id.btnBottom).setOnClickListener {
                    activity?.let {
                        if (it is InitActivity) {
                            if (editCheckValidation()) {
                                it.updateValue(createEditItemList())
                            }
                        }
                    }
                }
            } else if (it is EditActivity) {
                requireView().findViewById<TextView>(R.id.btnBottom).text =
                    getString(R.string.edit)
                requireView().findViewById<TextView>(R.id.btnBottom).isEnabled = true
                requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.btnBottom).setOnClickListener {
                    if (editCheckValidation()) {
                        updateReqUserInsp(InspRequestItemVo(profileType().code, createEditItemList()))
                    }
                }
            }
        }
    }

    /**
     * Chooses one of two ways to expose the change flag: the bottom button's visibility, or the
     * back-press save flag.
     */
    private fun checkBtn() {
        if (useBottomBtn) {
            if (isChangeSelect) {
                requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.GONE
            }
        } else {
            isUpdateBackPress = isChangeSelect
        }
    }

    /**
     * Builds a single entry that pairs the parent group code with the whole flattened selection.
     */
    private fun createEditItemList(): ArrayList<InputItemVo> {
        val inputItemList = ArrayList<InputItemVo>()
        val valueItem = InputItemVo(profileType().groupCodeList[0], currentCodeAll)
        inputItemList.add(valueItem)
        return inputItemList
    }

    /**
     * Always returns true, so every save path guarded by it goes ahead.
     */
    private fun editCheckValidation(): Boolean {
        return true
    }

    companion object {
        /**
         * Bundle key under which the InterestFragmentDTO must be stored for mode() and
         * profileType().
         */
        const val DEF_FRAGMENT_DATA_KEY_INTEREST_FRAGMENT_DATA = "interest_fragment_data"
    }
}
