/*
 * Lets a user pick up to ten charm codes from two code groups, a brag grid and a life grid, and
 * hands the merged choice back through the hosting activity. onViewCreated loads both groups from
 * ProfileDataUtil, assigns the listener that receives server profile data, then builds the title,
 * the two grids and the bottom button into contentLayout. Saved codes come from AppPreferences in
 * INIT mode or through that listener in EDIT mode, and initHobbyValue turns them into grid
 * selections. Each grid click rebuilds that group's code list, enforces the shared limit, merges
 * both groups into currentCodeAll and compares it with originalCodeAll. That comparison decides
 * whether the bottom button shows or back press submits.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.charm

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

class CharmFragment : BaseProfileFragment() {

    companion object {
        /**
         * Bundle key under which the CharmFragmentDTO holding the edit mode and profile type must
         * be passed; mode() and profileType() read it on every call.
         */
        const val DEF_FRAGMENT_DATA_KEY_CHARM_FRAGMENT_DATA = "charm_fragment_data"
    }

    override fun mode(): ProfileEditMode {
        // Re-reads the DTO from arguments on each call. The !! throws if the arguments, the DTO or
        // its field is missing, so the fragment can't work without them.
        return arguments?.getParcelable<CharmFragmentDTO>(DEF_FRAGMENT_DATA_KEY_CHARM_FRAGMENT_DATA)?.profileEditMode!!
    }

    override fun profileType(): ProfileType {
        return arguments?.getParcelable<CharmFragmentDTO>(DEF_FRAGMENT_DATA_KEY_CHARM_FRAGMENT_DATA)?.profileType!!
    }

    override fun callOnBackPress() {
        // Without the bottom button, back press acts as submit: a changed selection sends the
        // update instead of closing, and the activity is not finished here. An unchanged selection
        // just closes. With the bottom button, back always closes without sending.
        if (!useBottomBtn) {
            if (isUpdateBackPress) {
                if (editCheckValidation()) {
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
        return this.javaClass.simpleName
    }

    override fun reloadFragment() {
        super.reloadFragment()
        // Clears both grids before fetching again, so the data delivered to the listener selects
        // from a blank state. A grid that was never built stays null and is skipped.
        btnViewBrag?.clearSelect()
        btnViewLife?.clearSelect()

        selectUserInspInfo()
    }

    /**
     * Stay null when the matching code group is empty, because setBragLayout and setLifeLayout
     * return before creating them. Every use goes through ?. for that reason.
     */
    private var btnViewBrag: GridBtnView? = null
    private var btnViewLife: GridBtnView? = null

    private var isChangeSelect: Boolean = false
    /**
     * Set by checkEditable when the server data locks the profile. Grid taps then show the
     * can't-edit toast.
     */
    private var isProfileEditState: Boolean = false
    /**
     * Mirrors isChangeSelect when there is no bottom button, telling callOnBackPress to submit
     * instead of closing.
     */
    private var isUpdateBackPress: Boolean = false

    private var codeGroupTitleBrag: String = ""
    private var codeGroupTitleLife: String = ""
    /**
     * originalCodeAll holds the codes loaded at start and currentCodeAll the merged live
     * selection. checkChangeSelectList compares the two, and currentCodeAll is what
     * createEditItemList sends.
     */
    private var originalCodeAll = ArrayList<String>()
    private var currentCodeAll = ArrayList<String>()
    private var selectTitleAll = ArrayList<String>()

    /**
     * Index i of each title list is the name of code i in its group list, so a grid position maps
     * back to a code through its title.
     */
    private val btnTitleListBrag = arrayListOf<String>()
    private val currentCodeBrag = arrayListOf<String>()

    private val btnTitleListLife = arrayListOf<String>()
    private val currentCodeLife = arrayListOf<String>()

    /**
     * Limit on brag and life selections combined, also passed to each GridBtnView.
     */
    private val maxSelectCount = 10

    private var codeListBrag: ArrayList<ProfileCodeVo>? = null
    private var codeListLife: ArrayList<ProfileCodeVo>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentRootView = inflater.inflate(R.layout.fragment_profile_charm_new, container, false)
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters here. The code groups must be loaded before the layouts are built from
        // them, and the listener must be assigned before reConnectedWidget calls
        // selectUserInspInfo in EDIT mode.
        setGroupCodeList()
        setUserInspInfoListener()
        reConnectedWidget()
    }

    private fun setGroupCodeList() {
        // Fetches the parent group named by groupCodeList[0] and picks two of its children. The
        // entry matching groupCodeList[2] becomes the brag group and the one matching
        // groupCodeList[1] the life group, so groupCodeList needs at least three entries. A
        // missing child leaves its list null and its grid unbuilt.
        ProfileDataUtil.create(requireActivity()).getDataSync(profileType().groupCodeList[0])?.let {
            it.list?.forEach { item ->
                if (item.code == profileType().groupCodeList[2]) {
                    codeGroupTitleBrag = item.name
                    codeListBrag = item.list
                }

                if (item.code == profileType().groupCodeList[1]) {
                    codeGroupTitleLife = item.name
                    codeListLife = item.list
                }
            }
        }
    }

    private fun setUserInspInfoListener() {
        selectUserInspInfoListener = object : SelectUserInspInfoListener {
            override fun getData(selectUserInspInfo: SelectUserInspInfo?) {
                // Grids are re-enabled on every delivery; checkEditable at the end may disable
                // them again.
                btnViewBrag?.isEditable(true)
                btnViewLife?.isEditable(true)

                selectUserInspInfo?.profileValueList?.forEach {
                    if (it == null) {
                        return@forEach
                    }

                    // Only the value stored under the parent group code carries the selected charm
                    // codes, as a JSON array string that initHobbyValue parses.
                    if (it.codeId == profileType().groupCodeList[0]) {
                        initHobbyValue(it.profileValues)
                    }
                }

                // Each non-null message is shown, and an empty or absent list shows null instead.
                // A list holding only null entries shows nothing.
                selectUserInspInfo?.messageInfoList?.let { messageInfoList ->
                    for (item in messageInfoList) {
                        if (item == null) {
                            continue
                        }
                        (activity as? EditActivity)?.showMessageInfoItem(item)
                    }

                    if (messageInfoList.isEmpty()) {
                        (activity as? EditActivity)?.showMessageInfoItem(null)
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

    private fun checkEditable(selectUserInspInfo: SelectUserInspInfo) {
        isProfileEditState = false

        // isProfileEditState is reset first, so a later delivery that passes isBoolean() clears
        // the locked state. When the check fails, both grids are made non-editable.
        if (!selectUserInspInfo.userInfo?.profileEditState.isBoolean()) {
            isProfileEditState = true

            btnViewBrag?.isEditable(false)
            btnViewLife?.isEditable(false)
        }
    }

    private fun reConnectedWidget() {
        currentCodeBrag.clear()
        currentCodeLife.clear()

        // Views are appended to contentLayout in call order, so the title comes first, then the
        // brag grid, then the life grid.
        setTitleLayout()
        setBragLayout()
        setLifeLayout()
        setBtn()

        when (mode()) {
            ProfileEditMode.INIT -> {
                // INIT restores the draft kept in AppPreferences under the parent group code,
                // re-encoding it as JSON for initHobbyValue. An empty entry clears the right-hand
                // counter text, and a missing key does nothing.
                AppPreferences.getProfileValues()[profileType().groupCodeList[0]]?.let {
                    if (!it.isNullOrEmpty()) {
                        initHobbyValue(Gson().toJson(it))
                    } else {
                        setRightBtnText(null)
                    }
                }
            }
            ProfileEditMode.EDIT -> {
                // EDIT fills the grids only once the listener's getData receives data.
                selectUserInspInfo()
            }
            else -> {}
        }
    }

    private fun setTitleLayout() {
        requireView().findViewById<LinearLayout>(R.id.contentLayout).apply {
            addView(
                ProfileTitle(
                    requireActivity(),
                    getString(R.string.profile_interview_title_charm_two_line)
                ).apply {
                    layoutParams = setMarginParam(0, 0, 0, 30)
                }
            )
        }
    }

    private fun initHobbyValue(initValue: String?) {
        initValue?.let { value ->
            originalCodeAll.clear()
            currentCodeAll.clear()
            selectTitleAll.clear()

            // Parses the JSON array into a raw ArrayList; a null result leaves the cleared
            // original list empty. currentCodeAll then starts as a copy, so nothing counts as
            // changed yet.
            Gson().fromJson(value, arrayListOf<String>()::class.java)?.let {
                originalCodeAll = it
            }

            currentCodeAll.addAll(originalCodeAll)

            // Resolve each selected code to its title, looking in the brag group first
            codeLoop@ for (code in currentCodeAll) {
                for (codeVo in codeListBrag.orEmpty()) {
                    if (codeVo.code == code) {
                        selectTitleAll.add(codeVo.name)
                        continue@codeLoop
                    }
                }

                // Codes found in neither group add no title and so select nothing.
                for (codeVo in codeListLife.orEmpty()) {
                    if (codeVo.code == code) {
                        selectTitleAll.add(codeVo.name)
                        break
                    }
                }
            }

            // return@forEach targets the outer per-title lambda, so once a title is selected in
            // the brag grid the life grid is not searched. A title present in both groups is
            // therefore selected only in the brag grid.
            selectTitleAll.forEach { title ->
                btnTitleListBrag.forEachIndexed { index, btnTitle ->
                    if (title == btnTitle) {
                        btnViewBrag?.setSelectPosition(index)
                        return@forEach
                    }
                }

                btnTitleListLife.forEachIndexed { index, btnTitle ->
                    if (title == btnTitle) {
                        btnViewLife?.setSelectPosition(index)
                        return@forEach
                    }
                }
            }
        }
    }

    private fun setBragLayout() {
        if (codeListBrag.isNullOrEmpty()) {
            return
        }

        // The ProfileButton carrying the group title is added to contentLayout first and then
        // hosts the grid through addBtnLayout.
        var profileButton = ProfileButton(requireActivity(), false, codeGroupTitleBrag).apply {
            setLayoutParams(setMarginParam(0, 0, 0, 30))
        }

        requireView().findViewById<LinearLayout>(R.id.contentLayout).addView(profileButton)

        btnTitleListBrag.clear()
        codeListBrag?.forEach {
            btnTitleListBrag.add(it.name)
        }

        var gridBtnView = GridBtnView(requireActivity(),
            btnTitleListBrag,
            2,
            maxSelectCount,
            6,
            object : GridBtnView.ClickResultListener {
                override fun onClickBtnGetPositionList(positionList: ArrayList<Int>) {
                    currentCodeBrag.clear()

                    // Positions are mapped to codes by comparing titles, taking the first code
                    // whose name matches. The list is rebuilt from the full positionList on every
                    // click.
                    positionList.forEach { position ->
                        for (codeVo in codeListBrag.orEmpty()) {
                            if (codeVo.name == btnTitleListBrag[position]) {
                                currentCodeBrag.add(codeVo.code)
                                break
                            }
                        }
                    }

                    // When the combined count exceeds the limit, the grid is asked to undo the
                    // latest pick and setCurrentAll is skipped, leaving currentCodeAll as it was.
                    if (!checkMaxCount()) {
                        btnViewBrag?.unSelectBeforeSelect()
                        return
                    }

                    setCurrentAll()
                }

                override fun isMaxSelect() {}
            }).apply {
                profileButton.addBtnLayout(this)

                // Shows the can't-edit toast only when a tap hits a grid that is non-editable
                // because the profile is locked.
                addCheckEditableListener(object : GridBtnView.CheckEditableListener {
                    override fun onCheckEditable(isEditable: Boolean) {
                        if (!isEditable && isProfileEditState) {
                            WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                        }
                    }
                })
            }

        btnViewBrag = gridBtnView
    }

    private fun setLifeLayout() {
        if (codeListLife.isNullOrEmpty()) {
            return
        }

        var profileButton = ProfileButton(requireActivity(), false, codeGroupTitleLife).apply {
            setLayoutParams(setMarginParam(0, 0, 0, 30))
        }

        requireView().findViewById<LinearLayout>(R.id.contentLayout).addView(profileButton)

        btnTitleListLife.clear()
        codeListLife?.forEach {
            btnTitleListLife.add(it.name)
        }

        var gridBtnView = GridBtnView(requireActivity(),
            btnTitleListLife,
            2,
            maxSelectCount,
            6,
            object : GridBtnView.ClickResultListener {
                override fun onClickBtnGetPositionList(positionList: ArrayList<Int>) {
                    // Same flow as the brag grid, writing into currentCodeLife and sharing the
                    // combined limit check.
                    currentCodeLife.clear()

                    positionList.forEach { position ->
                        for (codeVo in codeListLife.orEmpty()) {
                            if (codeVo.name == btnTitleListLife[position]) {
                                currentCodeLife.add(codeVo.code)
                                break
                            }
                        }
                    }

                    if (!checkMaxCount()) {
                        btnViewLife?.unSelectBeforeSelect()
                        return
                    }

                    setCurrentAll()
                }

                override fun isMaxSelect() {}
            }).apply {
                profileButton.addBtnLayout(this)
                addCheckEditableListener(object : GridBtnView.CheckEditableListener {
                    override fun onCheckEditable(isEditable: Boolean) {
                        if (!isEditable && isProfileEditState) {
                            WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                        }
                    }
                })
            }

        btnViewLife = gridBtnView
    }

    private fun checkMaxCount(): Boolean {
        // Example: 7 brag plus 4 life gives 11, which is over 10, so the toast shows and false is
        // returned. 6 plus 4 sets the counter text to 10/10, and 0 clears it.
        var count = currentCodeBrag.size + currentCodeLife.size
        return if (maxSelectCount < count) {
            WaltzToast.show(getString(R.string.profile_item_choice_max))
            false
        } else {
            if (count == 0) {
                setRightBtnText(null)
            } else {
                setRightBtnText("$count/$maxSelectCount")
            }
            true
        }
    }

    private fun setCurrentAll() {
        currentCodeAll.clear()

        // Life codes go first, then brag codes. checkChangeSelectList ignores this order, but it
        // is the order sent by createEditItemList.
        currentCodeLife.forEach { currentCodeAll.add(it) }
        currentCodeBrag.forEach { currentCodeAll.add(it) }

        checkChangeSelectList()
    }

    // Marks the selection as changed when an original code is missing from the current selection
    private fun checkChangeSelectList() {
        // A size difference alone marks a change. Otherwise every original code must appear
        // somewhere in the current list, so order is ignored: [a,b] against [b,a] is unchanged,
        // and [a,b] against [a,c] is changed. When both lists are empty, the flag stays false.
        if (originalCodeAll.size != currentCodeAll.size) {
            isChangeSelect = true
            checkBtn()
            return
        }

        isChangeSelect = false
        checkBtn()
        // Each checkBtn call inside the loop is overridden by the next one, so only the state left
        // when the loop ends takes effect.
        originalLoop@ for (originalCode in originalCodeAll) {
            for (currentCode in currentCodeAll) {
                if (originalCode == currentCode) {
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

    private fun setBtn() {
        activity?.let {
            // With InitActivity the button always shows and passes the list to updateValue. With
            // EditActivity it starts hidden and only checkBtn reveals it once the selection
            // changes.
            if (it is InitActivity) {
                requireView().findViewById<TextView>(R.id.btnBottom)
                    .setText(getString(R.string.next))
                requireView().findViewById<TextView>(R.id.btnBottom).setEnabled(true)
                requireView().findViewById<TextView>(R.id.btnBottom).setOnClickListener {
                    if (activity is InitActivity) {
                        val activity = activity as InitActivity
                        if (editCheckValidation()) {
                            activity.updateValue(createEditItemList())
                        }
                    }
                }
            } else if (it is EditActivity) {
                requireView().findViewById<TextView>(R.id.btnBottom)
                    .setText(getString(R.string.edit))
                requireView().findViewById<TextView>(R.id.btnBottom).setEnabled(true)
                requireView().findViewById<TextView>(R.id.btnBottom)
                    .setVisibility(View.GONE)
                requireView().findViewById<TextView>(R.id.btnBottom)
                    .setOnClickListener {
                        if (editCheckValidation()) {
                            updateReqUserInsp(InspRequestItemVo(profileType().code, createEditItemList()))
                        }
                    }
            }
        }
    }

    private fun checkBtn() {
        // useBottomBtn decides how a change is surfaced: by showing the button, or by making back
        // press submit.
        if (useBottomBtn) {
            if (isChangeSelect) {
                requireView().findViewById<TextView>(R.id.btnBottom).setVisibility(View.VISIBLE)
            } else {
                requireView().findViewById<TextView>(R.id.btnBottom).setVisibility(View.GONE)
            }
        } else {
            isUpdateBackPress = isChangeSelect
        }
    }

    private fun createEditItemList(): ArrayList<BaseProfileFragment.InputItemVo> {
        var arrayList = ArrayList<BaseProfileFragment.InputItemVo>()

        // A single item keyed by the parent group code carries the whole merged selection, for
        // both the InitActivity path and the edit request path.
        arrayList.add(BaseProfileFragment.InputItemVo(profileType().groupCodeList[0], currentCodeAll))
        return arrayList
    }

    private fun editCheckValidation(): Boolean {
        return true
    }

}
