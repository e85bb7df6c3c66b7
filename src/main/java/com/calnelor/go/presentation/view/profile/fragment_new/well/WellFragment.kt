/*
 * Builds a profile screen where the user picks codes from up to seven subgroups of one parent code
 * group, with at most five picks in total across all subgroups. Subgroup titles and code lists are
 * read locally in setGroupCodeList; each non-empty subgroup then gets a header and a GridBtnView
 * added to contentLayout. An earlier selection is restored through initHobbyValue, from
 * AppPreferences in INIT mode or from the server response in EDIT mode. Each accepted click
 * rebuilds that subgroup's code list, merges all subgroups into currentCodeAll and compares it
 * with originalCodeAll. The result either shows the bottom button or arms a save on back press.
 * setGroupCodeList must run before the layouts, and the layouts before initHobbyValue, because
 * each step reads lists the previous one fills.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.well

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

class WellFragment: BaseProfileFragment() {
    companion object {
        /**
         * Argument key under which the WellFragmentDTO parcelable is stored; mode() and
         * profileType() both read it.
         */
        const val DEF_FRAGMENT_DATA_KEY_WELL_FRAGMENT_DATA = "well_fragment_data"

    }

    /**
     * One grid per subgroup. Each stays null when its code list is null or empty, because the
     * matching set*Layout returns before creating it, so every use goes through a safe call.
     */
    private var btnViewNormal: GridBtnView? = null
    private var btnViewFinancial: GridBtnView? = null
    private var btnViewFood: GridBtnView? = null
    private var btnViewArt: GridBtnView? = null
    private var btnViewBook: GridBtnView? = null
    private var btnViewSport: GridBtnView? = null
    private var btnViewEtc: GridBtnView? = null

    /**
     * Filled by setGroupCodeList when a subgroup's code equals groupCodeList[1] through [7]; a
     * subgroup that never matches stays null and gets no layout.
     */
    private var codeListNormal: ArrayList<ProfileCodeVo>? = null
    private var codeListFinancial: ArrayList<ProfileCodeVo>? = null
    private var codeListFood: ArrayList<ProfileCodeVo>? = null
    private var codeListArt: ArrayList<ProfileCodeVo>? = null
    private var codeListBook: ArrayList<ProfileCodeVo>? = null
    private var codeListSport: ArrayList<ProfileCodeVo>? = null
    private var codeListEtc: ArrayList<ProfileCodeVo>? = null

    /**
     * isChangeSelect is the result of the last checkChangeSelectList. isDoNotProfileEditState is
     * set by checkEditable and makes locked grids show a toast. isUpdateBackPress copies
     * isChangeSelect when no bottom button is used, so callOnBackPress can save.
     */
    private var isChangeSelect = false
    private var isDoNotProfileEditState = false
    private var isUpdateBackPress = false

    /**
     * Subgroup names shown as the header text above each grid; they stay empty until
     * setGroupCodeList finds the subgroup.
     */
    private var codeGroupTitleNormal: String = ""
    private var codeGroupTitleFinancial: String = ""
    private var codeGroupTitleFood: String = ""
    private var codeGroupTitleArt: String = ""
    private var codeGroupTitleBook: String = ""
    private var codeGroupTitleSport: String = ""
    private var codeGroupTitleEtc: String = ""

    /**
     * originalCodeAll holds the restored codes and is the baseline for change detection.
     * currentCodeAll holds the merged codes after each accepted click and is what gets submitted.
     * selectTitleAll holds the names of the restored codes and is used only to find button
     * positions.
     */
    private var originalCodeAll = arrayListOf<String>()
    private var currentCodeAll = arrayListOf<String>()
    private var selectTitleAll = arrayListOf<String>()

    /**
     * For each subgroup, btnTitleList holds the button labels in code-list order, so an index
     * reported by the grid is also an index into this list. currentCode holds that subgroup's
     * currently selected codes.
     */
    private val btnTitleListNormal = arrayListOf<String>()
    private val currentCodeNormal = arrayListOf<String>()

    private val btnTitleListFinancial = arrayListOf<String>()
    private val currentCodeFinancial = arrayListOf<String>()

    private val btnTitleListFood = arrayListOf<String>()
    private val currentCodeFood = arrayListOf<String>()

    private val btnTitleListArt = arrayListOf<String>()
    private val currentCodeArt = arrayListOf<String>()

    private val btnTitleListBook = arrayListOf<String>()
    private val currentCodeBook = arrayListOf<String>()

    private val btnTitleListSport = arrayListOf<String>()
    private val currentCodeSport = arrayListOf<String>()

    private val btnTitleListEtc = arrayListOf<String>()
    private val currentCodeEtc = arrayListOf<String>()

    // Total number of items selectable across all groups
    private val maxSelectCount = 5

    /**
     * Both methods re-read the argument bundle on every call and use !!, so a fragment created
     * without the DTO throws a NullPointerException on first use.
     */
    override fun mode(): ProfileEditMode = arguments?.getParcelable<WellFragmentDTO>(DEF_FRAGMENT_DATA_KEY_WELL_FRAGMENT_DATA)?.profileEditMode!!
    override fun profileType(): ProfileType = arguments?.getParcelable<WellFragmentDTO>(DEF_FRAGMENT_DATA_KEY_WELL_FRAGMENT_DATA)?.profileType!!

    /**
     * Without a bottom button, back press doubles as save: if the selection changed, the request
     * is sent and the activity is not finished here; if nothing changed, it just finishes. With a
     * bottom button, back always finishes, and saving is left to the button.
     */
    override fun callOnBackPress() {
        if (!useBottomBtn) {
            if(isUpdateBackPress) {
                if(editCheckValidation()) {
                    updateReqUserInsp(InspRequestItemVo(profileType().code, createEditItemList()))
                }
            } else {
                activity!!.finish()
            }
        } else {
            activity!!.finish()
        }
    }

    override fun currentFragmentName(): String = javaClass.simpleName

    /**
     * Clears every grid's selection first so stale highlights do not survive, then fetches again;
     * the result comes back through selectUserInspInfoListener.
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
        fragmentRootView = inflater.inflate(R.layout.fragment_profile_well_new, container, false)
        return fragmentRootView!!
    }

    /**
     * Order matters: the code lists must exist before reConnectedWidget builds the grids, and the
     * listener is assigned before reConnectedWidget can start the EDIT-mode fetch.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setGroupCodeList()
        setUserInspInfoListener()
        reConnectedWidget()
    }

    private fun setGroupCodeList() {
        // Loads the parent group keyed by groupCodeList[0] and scans its subgroups. Each subgroup
        // is compared with indices 1 to 7, so groupCodeList must hold at least eight entries
        // whenever the parent list is non-empty. A subgroup matching no index is ignored.
        ProfileDataUtil.create(activity!!).getDataSync(profileType().groupCodeList[0])?.let {
            it.list?.let { codeGroup ->
                codeGroup.forEach { info ->
                    if(info.code == profileType().groupCodeList[1]) {
                        codeGroupTitleNormal = info.name
                        codeListNormal = info.list
                    }
                    if(info.code == profileType().groupCodeList[2]) {
                        codeGroupTitleFinancial = info.name
                        codeListFinancial = info.list
                    }
                    if(info.code == profileType().groupCodeList[3]) {
                        codeGroupTitleFood = info.name
                        codeListFood = info.list
                    }
                    if(info.code == profileType().groupCodeList[4]) {
                        codeGroupTitleArt = info.name
                        codeListArt = info.list
                    }
                    if(info.code == profileType().groupCodeList[5]) {
                        codeGroupTitleBook = info.name
                        codeListBook = info.list
                    }
                    if(info.code == profileType().groupCodeList[6]) {
                        codeGroupTitleSport = info.name
                        codeListSport = info.list
                    }
                    if(info.code == profileType().groupCodeList[7]) {
                        codeGroupTitleEtc = info.name
                        codeListEtc = info.list
                    }
                }
            }
        }
    }

    /**
     * On each response, all grids are unlocked first. The selection is then restored, messages are
     * shown, and only then can checkEditable lock the grids again. Reversing the unlock and
     * checkEditable steps would leave grids editable when editing is forbidden.
     */
    private fun setUserInspInfoListener() {
        selectUserInspInfoListener = object : SelectUserInspInfoListener {
            override fun getData(selectUserInspInfo: SelectUserInspInfo?) {
                btnViewNormal?.isEditable(true)
                btnViewFinancial?.isEditable(true)
                btnViewFood?.isEditable(true)
                btnViewArt?.isEditable(true)
                btnViewBook?.isEditable(true)
                btnViewSport?.isEditable(true)
                btnViewEtc?.isEditable(true)

                // Only the profile value whose codeId equals the parent group code is restored;
                // values for other groups in the same response are skipped.
                selectUserInspInfo?.profileValueList?.forEach {
                    it?.let { profileValueListItem ->
                        if(profileValueListItem.codeId == profileType().groupCodeList[0])
                            initHobbyValue(profileValueListItem.profileValues)
                    }
                }

                // A null or empty message list passes null to showMessageInfoItem once. Otherwise
                // each non-null item is passed in order. Nothing is shown unless the host is an
                // EditActivity.
                selectUserInspInfo?.messageInfoList?.let {
                    if(it.isEmpty()) {
                        (activity as? EditActivity)?.showMessageInfoItem(null)
                    }
                    it.forEach { messageInfoListItem ->
                        messageInfoListItem?.let { info ->
                            (activity as? EditActivity)?.showMessageInfoItem(info)
                        }
                    }
                } ?: run {
                    (activity as? EditActivity)?.showMessageInfoItem(null)
                }
                // A null response skips checkEditable, so the grids stay unlocked and
                // isDoNotProfileEditState keeps its previous value.
                selectUserInspInfo?.let { checkEditable(it) }
            }
            override fun reload() {
                reloadFragment()
            }
        }
    }

    /**
     * The flag is reset first, so a later response that allows editing clears an earlier lock
     * state before the check runs.
     */
    private fun checkEditable(selectUserInspInfo: SelectUserInspInfo) {
        isDoNotProfileEditState = false
        // When profileEditState does not pass isBoolean, every existing grid is locked and the
        // flag is set, so taps on those grids produce the cannot-edit toast.
        if(!selectUserInspInfo.userInfo?.profileEditState.isBoolean()) {
            isDoNotProfileEditState = true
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
     * Views are appended to contentLayout in call order, so the screen shows the title and then
     * the subgroups in this fixed order. The selection is restored only after setBtn, once every
     * grid and label list exists.
     */
    private fun reConnectedWidget() {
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
            ProfileEditMode.INIT -> {
                // INIT mode restores from locally saved values under the parent group code. The
                // list is serialized back to JSON because initHobbyValue takes a JSON string; a
                // missing or empty list leaves the screen unselected.
                val initList = AppPreferences.getProfileValues()[profileType().groupCodeList[0]]
                if(initList != null) {
                    if(initList.size != 0)
                        initHobbyValue(Gson().toJson(initList))
                }
            }
            // EDIT mode fetches from the server and restores in the listener's getData. Any other
            // mode starts with nothing selected.
            ProfileEditMode.EDIT -> selectUserInspInfo()
            else -> {}
        }
    }

    /**
     * Adds the heading view at the top of contentLayout; it must run before the subgroup layouts
     * so it appears first.
     */
    private fun setTitleLayout() {
        requireView().findViewById<LinearLayout>(R.id.contentLayout).let {
            val title = ProfileTitle(activity!!, getString(R.string.profile_interview_title_well_two_line))
            title.layoutParams = setMarginParam(0, 0, 0, 30)
            it.addView(title)
        }
    }

    // Restores the selected codes (JSON list) and marks the matching buttons as selected
    private fun initHobbyValue(initValue: String?) {
        // Null input leaves all three lists untouched. Otherwise they are cleared, and
        // originalCodeAll is then replaced by the parsed list object rather than filled. If
        // parsing returns null, it stays as the emptied list.
        initValue?.let { value ->
            originalCodeAll.clear()
            currentCodeAll.clear()
            selectTitleAll.clear()
            Gson().fromJson(value, ArrayList::class.java)?.let {
                originalCodeAll = it as ArrayList<String>
            }

            // Current starts equal to the original, so checkChangeSelectList reports no change
            // until the user clicks.
            currentCodeAll.addAll(originalCodeAll)

            // Maps each code to a name: subgroups are searched in the order Normal to Etc, the
            // first match adds its name, and return@lit moves on to the next code. For example,
            // codes ["A","Z"] where A is in Food and Z is in no subgroup give selectTitleAll =
            // [name of A]; Z is dropped silently.
            currentCodeAll.forEach lit@ { code ->
                codeListNormal?.forEach {
                    if(it.code == code) {
                        selectTitleAll.add(it.name)
                        return@lit
                    }
                }
                codeListFinancial?.forEach {
                    if(it.code == code) {
                        selectTitleAll.add(it.name)
                        return@lit
                    }
                }
                codeListFood?.forEach {
                    if(it.code == code) {
                        selectTitleAll.add(it.name)
                        return@lit
                    }
                }
                codeListArt?.forEach {
                    if(it.code == code) {
                        selectTitleAll.add(it.name)
                        return@lit
                    }
                }
                codeListBook?.forEach {
                    if(it.code == code) {
                        selectTitleAll.add(it.name)
                        return@lit
                    }
                }
                codeListSport?.forEach {
                    if(it.code == code) {
                        selectTitleAll.add(it.name)
                        return@lit
                    }
                }
                codeListEtc?.forEach {
                    if(it.code == code) {
                        selectTitleAll.add(it.name)
                        return@lit
                    }
                }
            }

            // Maps each name to a grid position. The name is looked up in the label lists in the
            // same subgroup order, and only the first subgroup holding that label gets
            // setSelectPosition with its index. A name found nowhere selects nothing.
            selectTitleAll.forEach lit@ { select ->
                btnTitleListNormal.forEachIndexed { index, title ->
                    if(select == title) {
                        btnViewNormal?.setSelectPosition(index)
                        return@lit
                    }
                }
                btnTitleListFinancial.forEachIndexed { index, title ->
                    if(select == title) {
                        btnViewFinancial?.setSelectPosition(index)
                        return@lit
                    }
                }
                btnTitleListFood.forEachIndexed { index, title ->
                    if(select == title) {
                        btnViewFood?.setSelectPosition(index)
                        return@lit
                    }
                }
                btnTitleListArt.forEachIndexed { index, title ->
                    if(select == title) {
                        btnViewArt?.setSelectPosition(index)
                        return@lit
                    }
                }
                btnTitleListBook.forEachIndexed { index, title ->
                    if(select == title) {
                        btnViewBook?.setSelectPosition(index)
                        return@lit
                    }
                }
                btnTitleListSport.forEachIndexed { index, title ->
                    if(select == title) {
                        btnViewSport?.setSelectPosition(index)
                        return@lit
                    }
                }
                btnTitleListEtc.forEachIndexed { index, title ->
                    if(select == title) {
                        btnViewEtc?.setSelectPosition(index)
                        return@lit
                    }
                }
            }
        }
    }

    /**
     * Shared pattern for every subgroup, shown here for Normal. A null or empty code list returns
     * from the whole function, so no header and no grid are made. Otherwise the steps are: add a
     * ProfileButton header, collect labels, build the grid with a click listener, nest the grid in
     * the header, and store it in the field.
     */
    private fun setNormalLayout() {
        codeListNormal?.let {
            if(it.isNullOrEmpty()) return
            requireView().findViewById<LinearLayout>(R.id.contentLayout).let { linearLayout ->
                val title = ProfileButton(activity!!, false, codeGroupTitleNormal)
                title.layoutParams = setMarginParam(0, 0, 0, 30)
                linearLayout.addView(title)

                btnTitleListNormal.clear()
                it.forEach { info ->
                    btnTitleListNormal.add(info.name)
                }

                // The grid reports all selected positions in this subgroup. Each position is
                // turned back into a code by finding the first code entry whose name equals that
                // label. The code is added to the subgroup list before the limit check, so the
                // check sees the new total.
                val listener = object : GridBtnView.ClickResultListener {
                    override fun onClickBtnGetPositionList(arrayList: ArrayList<Int>) {
                        currentCodeNormal.clear()
                        arrayList.forEach { index ->
                            codeListNormal?.firstOrNull { info -> info.name == btnTitleListNormal[index] }?.let { info ->
                                currentCodeNormal.add(info.code)
                            }
                        }

                        // Example: four codes are picked in other subgroups and this grid now
                        // reports two positions, giving 6 > 5. The toast shows and the last pick
                        // is undone. If this grid reports only one position, the total is 5, so
                        // the selection is merged and compared.
                        if (!checkMaxCount()) {
                            btnViewNormal?.unSelectBeforeSelect()
                        } else {
                            setCurrentAll()
                        }
                    }

                    // Left empty; the five-item limit is enforced only by checkMaxCount in the
                    // click callback.
                    override fun isMaxSelect() {
                    }
                }

                val gridBtnView = GridBtnView(activity!!, btnTitleListNormal, 3, 10, 6, listener)
                title.addBtnLayout(gridBtnView)

                // The toast appears only when the grid reports it is not editable and
                // checkEditable caused the lock, not for other non-editable states.
                gridBtnView.addCheckEditableListener(object: GridBtnView.CheckEditableListener {
                    override fun onCheckEditable(isEditable: Boolean) {
                        if (!isEditable && isDoNotProfileEditState) {
                            WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                        }
                    }
                })

                // The click listener reaches the grid through this field, so the field has to be
                // set here before any unSelectBeforeSelect call can reach it.
                btnViewNormal = gridBtnView
            }
        }
    }

    /**
     * Financial subgroup, built the same way as setNormalLayout, with its own title, label list,
     * code list and grid field.
     */
    private fun setFinancialLayout() {
        codeListFinancial?.let {
            if(it.isNullOrEmpty()) return
            requireView().findViewById<LinearLayout>(R.id.contentLayout).let { linearLayout ->
                val title = ProfileButton(activity!!, false, codeGroupTitleFinancial)
                title.layoutParams = setMarginParam(0, 0, 0, 30)
                linearLayout.addView(title)

                btnTitleListFinancial.clear()
                it.forEach { info ->
                    btnTitleListFinancial.add(info.name)
                }

                // Same flow as the Normal listener, with the Financial code list and grid; the
                // limit still counts all seven subgroups.
                val listener = object : GridBtnView.ClickResultListener {
                    override fun onClickBtnGetPositionList(arrayList: ArrayList<Int>) {
                        currentCodeFinancial.clear()
                        arrayList.forEach { index ->
                            codeListFinancial?.firstOrNull { info -> info.name == btnTitleListFinancial[index] }?.let { info ->
                                currentCodeFinancial.add(info.code)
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
                }

                val gridBtnView = GridBtnView(activity!!, btnTitleListFinancial, 3, 10, 6, listener)
                title.addBtnLayout(gridBtnView)

                gridBtnView.addCheckEditableListener(object: GridBtnView.CheckEditableListener {
                    override fun onCheckEditable(isEditable: Boolean) {
                        if (!isEditable && isDoNotProfileEditState) {
                            WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                        }
                    }
                })

                btnViewFinancial = gridBtnView
            }
        }
    }

    /**
     * Food subgroup, built the same way as setNormalLayout.
     */
    private fun setFoodLayout() {
        codeListFood?.let {
            if(it.isNullOrEmpty()) return
            requireView().findViewById<LinearLayout>(R.id.contentLayout).let { linearLayout ->
                val title = ProfileButton(activity!!, false, codeGroupTitleFood)
                title.layoutParams = setMarginParam(0, 0, 0, 30)
                linearLayout.addView(title)

                btnTitleListFood.clear()
                it.forEach { info ->
                    btnTitleListFood.add(info.name)
                }

                // Rebuilds currentCodeFood from the reported positions, then accepts the change or
                // undoes the last pick based on the combined count.
                val listener = object : GridBtnView.ClickResultListener {
                    override fun onClickBtnGetPositionList(arrayList: ArrayList<Int>) {
                        currentCodeFood.clear()
                        arrayList.forEach { index ->
                            codeListFood?.firstOrNull { info -> info.name == btnTitleListFood[index] }?.let { info ->
                                currentCodeFood.add(info.code)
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
                }

                val gridBtnView = GridBtnView(activity!!, btnTitleListFood, 3, 10, 6, listener)
                title.addBtnLayout(gridBtnView)

                gridBtnView.addCheckEditableListener(object: GridBtnView.CheckEditableListener {
                    override fun onCheckEditable(isEditable: Boolean) {
                        if (!isEditable && isDoNotProfileEditState) {
                            WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                        }
                    }
                })

                btnViewFood = gridBtnView
            }
        }
    }

    /**
     * Art subgroup, built the same way as setNormalLayout.
     */
    private fun setArtLayout() {
        codeListArt?.let {
            if(it.isNullOrEmpty()) return
            requireView().findViewById<LinearLayout>(R.id.contentLayout).let { linearLayout ->
                val title = ProfileButton(activity!!, false, codeGroupTitleArt)
                title.layoutParams = setMarginParam(0, 0, 0, 30)
                linearLayout.addView(title)

                btnTitleListArt.clear()
                it.forEach { info ->
                    btnTitleListArt.add(info.name)
                }

                // Rebuilds currentCodeArt from the reported positions, then accepts the change or
                // undoes the last pick based on the combined count.
                val listener = object : GridBtnView.ClickResultListener {
                    override fun onClickBtnGetPositionList(arrayList: ArrayList<Int>) {
                        currentCodeArt.clear()
                        arrayList.forEach { index ->
                            codeListArt?.firstOrNull { info -> info.name == btnTitleListArt[index] }?.let { info ->
                                currentCodeArt.add(info.code)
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
                }

                val gridBtnView = GridBtnView(activity!!, btnTitleListArt, 3, 10, 6, listener)
                title.addBtnLayout(gridBtnView)

                gridBtnView.addCheckEditableListener(object: GridBtnView.CheckEditableListener {
                    override fun onCheckEditable(isEditable: Boolean) {
                        if (!isEditable && isDoNotProfileEditState) {
                            WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                        }
                    }
                })

                btnViewArt = gridBtnView
            }
        }
    }

    /**
     * Book subgroup, built the same way as setNormalLayout.
     */
    private fun setBookLayout() {
        codeListBook?.let {
            if(it.isNullOrEmpty()) return
            requireView().findViewById<LinearLayout>(R.id.contentLayout).let { linearLayout ->
                val title = ProfileButton(activity!!, false, codeGroupTitleBook)
                title.layoutParams = setMarginParam(0, 0, 0, 30)
                linearLayout.addView(title)

                btnTitleListBook.clear()
                it.forEach { info ->
                    btnTitleListBook.add(info.name)
                }

                // Rebuilds currentCodeBook from the reported positions, then accepts the change or
                // undoes the last pick based on the combined count.
                val listener = object : GridBtnView.ClickResultListener {
                    override fun onClickBtnGetPositionList(arrayList: ArrayList<Int>) {
                        currentCodeBook.clear()
                        arrayList.forEach { index ->
                            codeListBook?.firstOrNull { info -> info.name == btnTitleListBook[index] }?.let { info ->
                                currentCodeBook.add(info.code)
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
                }

                val gridBtnView = GridBtnView(activity!!, btnTitleListBook, 3, 10, 6, listener)
                title.addBtnLayout(gridBtnView)

                gridBtnView.addCheckEditableListener(object: GridBtnView.CheckEditableListener {
                    override fun onCheckEditable(isEditable: Boolean) {
                        if (!isEditable && isDoNotProfileEditState) {
                            WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                        }
                    }
                })

                btnViewBook = gridBtnView
            }
        }
    }

    /**
     * Sport subgroup, built the same way as setNormalLayout.
     */
    private fun setSportLayout() {
        codeListSport?.let {
            if(it.isNullOrEmpty()) return
            requireView().findViewById<LinearLayout>(R.id.contentLayout).let { linearLayout ->
                val title = ProfileButton(activity!!, false, codeGroupTitleSport)
                title.layoutParams = setMarginParam(0, 0, 0, 30)
                linearLayout.addView(title)

                btnTitleListSport.clear()
                it.forEach { info ->
                    btnTitleListSport.add(info.name)
                }

                // Rebuilds currentCodeSport from the reported positions, then accepts the change
                // or undoes the last pick based on the combined count.
                val listener = object : GridBtnView.ClickResultListener {
                    override fun onClickBtnGetPositionList(arrayList: ArrayList<Int>) {
                        currentCodeSport.clear()
                        arrayList.forEach { index ->
                            codeListSport?.firstOrNull { info -> info.name == btnTitleListSport[index] }?.let { info ->
                                currentCodeSport.add(info.code)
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
                }

                val gridBtnView = GridBtnView(activity!!, btnTitleListSport, 3, 10, 6, listener)
                title.addBtnLayout(gridBtnView)

                gridBtnView.addCheckEditableListener(object: GridBtnView.CheckEditableListener {
                    override fun onCheckEditable(isEditable: Boolean) {
                        if (!isEditable && isDoNotProfileEditState) {
                            WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                        }
                    }
                })

                btnViewSport = gridBtnView
            }
        }
    }

    /**
     * Etc subgroup, built the same way as setNormalLayout and added last in contentLayout.
     */
    private fun setEtcLayout() {
        codeListEtc?.let {
            if(it.isNullOrEmpty()) return
            requireView().findViewById<LinearLayout>(R.id.contentLayout).let { linearLayout ->
                val title = ProfileButton(activity!!, false, codeGroupTitleEtc)
                title.layoutParams = setMarginParam(0, 0, 0, 30)
                linearLayout.addView(title)

                btnTitleListEtc.clear()
                it.forEach { info ->
                    btnTitleListEtc.add(info.name)
                }

                // Rebuilds currentCodeEtc from the reported positions, then accepts the change or
                // undoes the last pick based on the combined count.
                val listener = object : GridBtnView.ClickResultListener {
                    override fun onClickBtnGetPositionList(arrayList: ArrayList<Int>) {
                        currentCodeEtc.clear()
                        arrayList.forEach { index ->
                            codeListEtc?.firstOrNull { info -> info.name == btnTitleListEtc[index] }?.let { info ->
                                currentCodeEtc.add(info.code)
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
                }

                val gridBtnView = GridBtnView(activity!!, btnTitleListEtc, 3, 10, 6, listener)
                title.addBtnLayout(gridBtnView)

                gridBtnView.addCheckEditableListener(object: GridBtnView.CheckEditableListener {
                    override fun onCheckEditable(isEditable: Boolean) {
                        if (!isEditable && isDoNotProfileEditState) {
                            WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                        }
                    }
                })

                btnViewEtc = gridBtnView
            }
        }
    }

    /**
     * Sums the seven per-subgroup lists. Exactly maxSelectCount (5) passes; 6 or more shows the
     * limit toast and returns false.
     */
    private fun checkMaxCount(): Boolean {
        val currentCount = currentCodeNormal.size + currentCodeFinancial.size + currentCodeFood.size + currentCodeArt.size + currentCodeBook.size + currentCodeSport.size + currentCodeEtc.size
        return if (maxSelectCount < currentCount) {
            WaltzToast.show(getString(R.string.profile_item_choice_max))
            false
        } else {
            true
        }
    }

    /**
     * Rebuilds the merged list from scratch on each accepted click, in the order Normal,
     * Financial, Food, Art, Sport, Book, Etc. That order is the one createEditItemList sends.
     */
    private fun setCurrentAll() {
        currentCodeAll.clear()
        currentCodeNormal.forEach { currentCodeAll.add(it) }
        currentCodeFinancial.forEach { currentCodeAll.add(it) }
        currentCodeFood.forEach { currentCodeAll.add(it) }
        currentCodeArt.forEach { currentCodeAll.add(it) }
        currentCodeSport.forEach { currentCodeAll.add(it) }
        currentCodeBook.forEach { currentCodeAll.add(it) }
        currentCodeEtc.forEach { currentCodeAll.add(it) }

        checkChangeSelectList()
    }

    // Compares the current selection with the original one and updates the button state
    private fun checkChangeSelectList() {
        // A size difference means changed. For equal sizes, each original code is searched for in
        // the current list, and the first one not found marks the selection as changed and
        // returns. If all are found, it is unchanged. For example, original [A,B] and current
        // [B,C]: A is missing, so changed. checkBtn runs after each step, so the last call
        // reflects the final result.
        if(originalCodeAll.size != currentCodeAll.size) {
            isChangeSelect = true
            checkBtn()
        } else {
            isChangeSelect = false
            checkBtn()
            originalCodeAll.forEach lit@ { origin ->
                currentCodeAll.forEach { current ->
                    if(origin == current) {
                        isChangeSelect = false
                        checkBtn()
                        return@lit
                    }
                }
                isChangeSelect = true
                checkBtn()
                return
            }
        }
    }

    /**
     * Configures the shared bottom button by host activity. In InitActivity it reads "next", stays
     * enabled, and passes the item list to updateValue. In EditActivity it reads "edit", starts
     * hidden until checkBtn shows it after a change, and sends an update request tagged with the
     * profile type code. Other hosts leave the button as inflated.
     */
    private fun setBtn() {
        activity?.let {
            when(it) {
                is InitActivity -> {
                    requireView().findViewById<TextView>(R.id.btnBottom).text = getString(R.string.next)
                    requireView().findViewById<TextView>(R.id.btnBottom).isEnabled = true
                    requireView().findViewById<TextView>(R.id.btnBottom).setOnClickListener {
                        (activity as? InitActivity)?.let { activity ->
                            if(editCheckValidation()) {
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
     * With a bottom button, its visibility follows isChangeSelect. Without one, the flag is copied
     * for callOnBackPress, and the button is never shown from here.
     */
    private fun checkBtn() {
        if(useBottomBtn) {
            if(isChangeSelect) {
                requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.GONE
            }
        } else {
            isUpdateBackPress = isChangeSelect
        }
    }

    /**
     * Wraps the merged selection in a single item keyed by the parent group code; both submit
     * paths send this list.
     */
    private fun createEditItemList() : ArrayList<InputItemVo> {
        val list : ArrayList<InputItemVo> = arrayListOf()
        list.add(InputItemVo(profileType().groupCodeList[0], currentCodeAll))
        return list
    }

    /**
     * Currently always true, so both the button click and back-press save submit without any extra
     * check.
     */
    private fun editCheckValidation() : Boolean {
        return true
    }
}
