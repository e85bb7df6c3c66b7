/*
 * Shows two grids of selectable profile codes, a "normal" tendency group and a "life" group, lets
 * the user pick up to maxSelectCount of them in total, and saves the combined selection.
 * onViewCreated first loads both code lists, then installs the data listener, then builds the
 * title and grid views and loads the starting selection. In INIT mode the starting selection comes
 * from AppPreferences; in EDIT mode it comes from selectUserInspInfo() and the listener's getData.
 * Every click rebuilds the per-group code lists and then the combined list, and compares it with
 * the original to decide whether the bottom button is shown or back press saves. The order matters
 * because initHobbyValue turns codes into button positions through the code lists and button
 * titles built earlier.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.tendency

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
 * Gets its mode and profile type from a TendencyFragmentDTO in its arguments, and reports changes
 * through BaseProfileFragment members such as useBottomBtn, setRightBtnText and updateReqUserInsp.
 */
class TendencyFragment : BaseProfileFragment() {
    private var btnViewLife: GridBtnView? = null
    private var btnViewNormal: GridBtnView? = null
    /**
     * Filled by setGroupCodeList; if it stays null or empty, setLifeLayout builds nothing and
     * btnViewLife stays null.
     */
    private var codeListLife: ArrayList<ProfileCodeVo>? = null
    /**
     * Filled by setGroupCodeList; if it stays null or empty, setBragLayout builds nothing and
     * btnViewNormal stays null.
     */
    private var codeListNormal: ArrayList<ProfileCodeVo>? = null

    // [ trigger ]
    private var isChangeSelect = false                      // 변경 유무
    /**
     * Set by checkEditable when the user's profileEditState is not true; the grids' editable
     * callbacks show the cannot-edit toast only while this is set.
     */
    private var isDoNotProfileEditState = false             // 수정 상태(프로필 수정 가능 여부)
    /**
     * Copied from isChangeSelect by checkBtn when the bottom button is not used; callOnBackPress
     * uses it to choose between saving and just finishing.
     */
    private var isUpdateBackPress = false                   // 하단 버튼 미사용 시 변경 체크 유무

    // [ value ]
    private var codeGroupTitleNormal = ""                                   // 일반적인 성향 그룹 타이틀
    private var codeGroupTitleLife = ""                                     // 라이프 그룹 타이틀
    /**
     * Replaced by the list parsed in initHobbyValue rather than filled, so it holds the baseline
     * that checkChangeSelectList compares against.
     */
    private var originalCodeAll = arrayListOf<String>()                     // [ 기존 ] 코드 리스트 전체
    /**
     * Rebuilt by setCurrentAll as the normal codes followed by the life codes; createEditItemList
     * sends this list.
     */
    private var currentCodeAll = arrayListOf<String>()                      // [ 현재 ] 코드 리스트 전체
    private var selectTitleAll = arrayListOf<String>()                      // [ 전체 (성향 + 라이프) ] 선택(현재)의 타이틀 코드(코드가 아닌 실제 값)
    private var btnTitleListNormal = arrayListOf<String>()                  // [ 성향 ] 버튼 타이틀 String 리스트
    private var currentCodeNormal = arrayListOf<String>()                   // [ 성향 ] 선택(현재)의 코드
    private var btnTitleListLife = arrayListOf<String>()                    // [ 라이프 ] 버튼 타이틀 String 리스트
    private var currentCodeLife = arrayListOf<String>()                     // [ 라이프 ] 선택(현재)의 코드
    /**
     * Limit on the combined count of both grids, so 6 normal plus 5 life (11) is rejected while 10
     * in total is accepted.
     */
    private var maxSelectCount = 10

    // [ DEF ]
    companion object {
        const val DEF_FRAGMENT_DATA_KEY_TENDENCY_FRAGMENT_DATA = "Tendency_fragment_data"
    }

    // mode
    override fun mode(): ProfileEditMode {
        // Requires the arguments to hold a TendencyFragmentDTO under the key; otherwise the !!
        // throws NullPointerException. profileType() below has the same precondition.
        return arguments?.getParcelable<TendencyFragmentDTO>(DEF_FRAGMENT_DATA_KEY_TENDENCY_FRAGMENT_DATA)?.profileEditMode!!
    }

    // profileType
    override fun profileType(): ProfileType {
        return arguments?.getParcelable<TendencyFragmentDTO>(DEF_FRAGMENT_DATA_KEY_TENDENCY_FRAGMENT_DATA)?.profileType!!
    }

    /*****************************
     * override
     *****************************/
    // >>>>> callback on-back-pressed
    override fun callOnBackPress() {
        // when use-btn-bottom
        if (!useBottomBtn) {
            // Without the bottom button, back press is the save trigger: it saves only if a change
            // was recorded, and otherwise it just closes the activity.
            if (isUpdateBackPress) {
                // validation check
                if (editCheckValidation()) {
                    // edit update
                    updateReqUserInsp(InspRequestItemVo(profileType().code, createEditItemList()))
                }
            } else {
                requireActivity().finish()
            }
        }

        // when un-use-btn-bottom
        else {
            // With the bottom button, saving is left to that button, so back press always closes
            // without saving.
            requireActivity().finish()
        }
    }

    // >>>>> get current fragment name
    override fun currentFragmentName(): String {
        return javaClass.simpleName
    }

    // >>>>> reload fragment
    override fun reloadFragment() {
        // Clears both grids before fetching again, so the fetched selection is not merged with the
        // old one.
        super.reloadFragment()
        btnViewNormal?.clearSelect()
        btnViewLife?.clearSelect()
        selectUserInspInfo()
    }

    /*****************************
     * life cycle
     *****************************/
    // on-create-view
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Reuses the hobby layout; contentLayout and btnBottom are looked up from it later.
        fragmentRootView = inflater.inflate(R.layout.fragment_profile_hobby_new, container, false)
        return fragmentRootView!!
    }

    // on-view-created
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The code lists must exist before reConnectedWidget builds the grids from them and maps
        // the starting codes onto them.
        setGroupCodeList()
        setUserInspInfoListener()
        reConnectedWidget()
    }

    /*****************************
     * set data
     *****************************/
    // set group code list
    private fun setGroupCodeList() {
        // create profile data sync
        ProfileDataUtil.create(requireActivity()).getDataSync(profileType().groupCodeList[0])?.let {
            // Children of the groupCodeList[0] group are sorted by code: a match on index 2
            // becomes the normal group and a match on index 1 becomes the life group. If no child
            // matches, that list stays null.
            it.list?.forEach { codeVo ->
                // when code = 성향
                if (codeVo.code == profileType().groupCodeList[2]) {
                    codeGroupTitleNormal = codeVo.name
                    codeListNormal = codeVo.list
                }

                // when code = 라이프
                if (codeVo.code == profileType().groupCodeList[1]) {
                    codeGroupTitleLife = codeVo.name
                    codeListLife = codeVo.list
                }
            }
        }
    }

    // set user insp info listener
    private fun setUserInspInfoListener() {
        selectUserInspInfoListener = object : SelectUserInspInfoListener {
            override fun getData(selectUserInspInfo: SelectUserInspInfo?) {
                // set btn editable
                btnViewNormal?.isEditable(true)
                btnViewLife?.isEditable(true)

                // set profile-values
                selectUserInspInfo?.profileValueList?.forEach {
                    // fail-safe
                    if (it == null) {
                        // return@forEach skips only this null entry, and the loop goes on with the
                        // rest.
                        return@forEach
                    }

                    // 코드 일치 확인
                    if (it.codeId != null && it.codeId == profileType().groupCodeList[0]) {
                        // Only the value whose codeId equals groupCodeList[0] seeds the selection;
                        // any other profile values are ignored.
                        initHobbyValue(it.profileValues)
                    }
                }

                // show message-info-item
                selectUserInspInfo?.messageInfoList?.let {
                    // when empty
                    if (it.isEmpty()) {
                        // An empty list still passes null to the activity once; the forEach below
                        // then does nothing.
                        if (activity != null && activity is EditActivity) {
                            (activity as EditActivity).showMessageInfoItem(null)
                        }
                    }

                    it.forEach { messageInfoVo ->
                        // fail-safe
                        if (messageInfoVo == null) {
                            return@forEach
                        }

                        if (activity != null && activity is EditActivity) {
                            (activity as EditActivity).showMessageInfoItem(messageInfoVo)
                        }
                    }
                }
                // A missing list is treated like an empty one, and null is passed to the activity.
                if (selectUserInspInfo?.messageInfoList == null) {
                    if (activity != null && activity is EditActivity) {
                        (activity as EditActivity).showMessageInfoItem(null)
                    }
                }

                // check profile-edit-state
                selectUserInspInfo?.let {
                    // Runs after the grids were enabled above, so an edit state that is not true
                    // leaves both grids locked.
                    checkEditable(it)
                }
            }

            override fun reload() {
                reloadFragment()
            }
        }
    }

    // 프로필 수정 가능 여부 체크
    private fun checkEditable(selectUserInspInfo: SelectUserInspInfo) {
        // reset
        isDoNotProfileEditState = false

        // check
        if (!selectUserInspInfo.userInfo?.profileEditState.isBoolean()) {
            // Both grids are locked; their CheckEditableListener then shows the cannot-edit toast
            // when the user tries to change them.
            isDoNotProfileEditState = true
            btnViewNormal?.isEditable(false)
            btnViewLife?.isEditable(false)
        }
    }

    // reconnected widget
    private fun reConnectedWidget() {
        // reset value
        currentCodeNormal.clear()
        // Starts each build with no selected codes, so codes from an earlier build do not carry
        // over into the count.
        currentCodeLife.clear()

        // set all layout
        setTitleLayout()
        // Views are appended to contentLayout in call order: title, then the normal grid, then the
        // life grid.
        setBragLayout()
        setLifeLayout()
        // The bottom button is set up before any starting values are loaded, because loading can
        // trigger checkBtn, which reads btnBottom.
        setBtn()

        // set init value
        when (mode()) {
            ProfileEditMode.INIT -> {
                // when default-value is not null
                AppPreferences.getProfileValues()[profileType().groupCodeList[0]]?.let {
                    // A stored non-empty list is turned into JSON so it can go through the same
                    // parser as the data from getData; an empty list clears the counter text, and
                    // a missing key does nothing.
                    if (it.size != 0) {
                        initHobbyValue(Gson().toJson(it))
                    } else {
                        setRightBtnText(null)
                    }
                }
            }
            ProfileEditMode.EDIT -> {
                // select-user-insp-info
                selectUserInspInfo()
            }
            else -> {}
        }
    }

    // 레이아웃 세팅 > 타이틀
    private fun setTitleLayout() {
        val contentLayout = requireView().findViewById<LinearLayout>(R.id.contentLayout)
        // root layout
        val profileTitle = ProfileTitle(requireActivity(), getString(R.string.profile_interview_title_tendency_two_line))
        // Adds a 30 bottom margin that separates the title from the first grid.
        profileTitle.layoutParams = setMarginParam(0, 0, 0, 30)
        contentLayout.addView(profileTitle)
    }

    // init hobby value
    private fun initHobbyValue(initValue: String?) {
        // A null value leaves all lists and selections as they were.
        initValue?.let {
            // reset value
            originalCodeAll.clear()
            // Both lists are cleared here; originalCodeAll is then replaced by the parsed list,
            // and currentCodeAll starts as a copy of it.
            currentCodeAll.clear()
            selectTitleAll.clear()

            // set original codeList
            val typeToken = Gson().fromJson(it, ArrayList::class.java) as ArrayList<String>?
            typeToken?.let { code ->
                originalCodeAll = code
            }

            // current code set
            currentCodeAll.addAll(originalCodeAll)

            // set title (성향에서 찾으면 라이프는 확인하지 않음)
            currentCodeAll.forEach { code ->
                // check normal
                codeListNormal?.firstOrNull { vo -> vo.code == code }?.let { vo ->
                    selectTitleAll.add(vo.name)
                    // Continues with the next code, so a code found in the normal list is not
                    // looked up in the life list, and it gets one title only.
                    return@forEach
                }

                // check life
                codeListLife?.firstOrNull { vo -> vo.code == code }?.let { vo ->
                    selectTitleAll.add(vo.name)
                }
            }

            // set selectIndex of btn
            selectTitleAll.forEach { selectTitle ->
                val positionNormal = btnTitleListNormal.indexOf(selectTitle)
                // Positions are found by title, so with normal titles ["X","A"] the selected title
                // "A" selects position 1. The first equal title wins, and a title in neither grid
                // is skipped.
                if (positionNormal >= 0) {
                    btnViewNormal?.setSelectPosition(positionNormal)
                    return@forEach
                }
                val positionLife = btnTitleListLife.indexOf(selectTitle)
                if (positionLife >= 0) {
                    btnViewLife?.setSelectPosition(positionLife)
                }
            }
        }
    }

    // set brag layout
    private fun setBragLayout() {
        // fail-safe
        if (codeListNormal.isNullOrEmpty()) return

        // root layout
        val profileButton = ProfileButton(requireActivity(), false, codeGroupTitleNormal)
        // Matches the 30 bottom margin of the title and the life section.
        profileButton.layoutParams = setMarginParam(0, 0, 0, 30)

        // add root layout
        requireView().findViewById<LinearLayout>(R.id.contentLayout).apply {
            // add
            addView(profileButton)
        }

        // btn-title-list-normal
        btnTitleListNormal.clear()
        // Titles are kept in the same order as codeListNormal, so a grid position indexes this
        // list and its title leads back to the code.
        codeListNormal?.forEach {
            btnTitleListNormal.add(it.name)
        }

        // create btn view
        val totalBtnView = GridBtnView(requireActivity(), btnTitleListNormal, 2, 10, 6,
            object : GridBtnView.ClickResultListener {
                // Receives every selected position in the grid, not just the clicked one, so the
                // group's codes are rebuilt from scratch on each click.
                override fun onClickBtnGetPositionList(arrayList: ArrayList<Int>) {
                    // code 추출
                    currentCodeNormal.clear()
                    arrayList.forEach { position ->
                        // when found include position
                        codeListNormal?.firstOrNull { codeListNormalVo ->
                            codeListNormalVo.name == btnTitleListNormal[position]
                        }?.let { codeListNormalVo ->
                            currentCodeNormal.add(codeListNormalVo.code)
                        }
                    }

                    // clicked btn
                    if (!checkMaxCount()) {
                        // Over the combined limit, the grid undoes the latest selection and
                        // setCurrentAll is skipped, so currentCodeAll and the change state keep
                        // their previous values.
                        btnViewNormal?.unSelectBeforeSelect()
                    } else {
                        setCurrentAll()
                    }
                }

                // Left empty; the limit is enforced through checkMaxCount instead.
                override fun isMaxSelect() {}
            })
        profileButton.addBtnLayout(totalBtnView)
        totalBtnView.addCheckEditableListener(object : GridBtnView.CheckEditableListener {
            override fun onCheckEditable(isEditable: Boolean) {
                // The toast appears only when the grid is locked because of the edit state, not
                // for other reasons it reports being uneditable.
                if (!isEditable) {
                    if (isDoNotProfileEditState) {
                        // show toast
                        WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                    }
                }
            }
        })
        // Assigned only after the grid is built, so the click callback uses it through a safe
        // call.
        btnViewNormal = totalBtnView
    }

    // set life layout
    private fun setLifeLayout() {
        // fail-safe
        if (codeListLife.isNullOrEmpty()) return

        // root layout
        val profileButton = ProfileButton(requireActivity(), false, codeGroupTitleLife)
        profileButton.layoutParams = setMarginParam(0, 0, 0, 30)

        // add root layout
        requireView().findViewById<LinearLayout>(R.id.contentLayout).apply {
            // add
            addView(profileButton)
        }

        // btn-title-list-life
        btnTitleListLife.clear()
        codeListLife?.forEach {
            btnTitleListLife.add(it.name)
        }

        // create btn view
        val totalBtnView = GridBtnView(requireActivity(), btnTitleListLife, 2, 10, 6,
            object : GridBtnView.ClickResultListener {
                // Same flow as the normal grid: positions become titles and then life codes, and
                // the combined count is checked after that.
                override fun onClickBtnGetPositionList(arrayList: ArrayList<Int>) {
                    // code 추출
                    currentCodeLife.clear()
                    arrayList.forEach { position ->
                        // when found include position
                        codeListLife?.firstOrNull { codeListLifeVo ->
                            codeListLifeVo.name == btnTitleListLife[position]
                        }?.let { codeListLifeVo ->
                            currentCodeLife.add(codeListLifeVo.code)
                        }
                    }

                    // clicked btn
                    if (!checkMaxCount()) {
                        // Undoes the latest life selection when the combined total is over the
                        // limit.
                        btnViewLife?.unSelectBeforeSelect()
                    } else {
                        setCurrentAll()
                    }
                }

                override fun isMaxSelect() {}
            })
        profileButton.addBtnLayout(totalBtnView)
        totalBtnView.addCheckEditableListener(object : GridBtnView.CheckEditableListener {
            override fun onCheckEditable(isEditable: Boolean) {
                if (!isEditable) {
                    if (isDoNotProfileEditState) {
                        // show toast
                        WaltzToast.show(getString(R.string.profile_toast_cant_edit))

                    }
                }
            }
        })
        // Kept so reloadFragment, initHobbyValue and checkEditable can reach the life grid.
        btnViewLife = totalBtnView
    }

    // 선택 완료 > 최대 개수 체크
    private fun checkMaxCount(): Boolean {
        // Counts both groups together, so one limit is shared by the two grids.
        val size = currentCodeNormal.size + currentCodeLife.size
        return if (maxSelectCount < size) {
            WaltzToast.show(getString(R.string.profile_item_choice_max))
            false
        } else {
            // Zero selections clear the counter, and otherwise it shows, for example, "3/10".
            if (size == 0) {
                setRightBtnText(null)
            } else {
                setRightBtnText("$size" + "/" + maxSelectCount)
            }
            true
        }
    }

    // 선택 완료 > current all
    private fun setCurrentAll() {
        currentCodeAll.clear()
        // Normal codes always come before life codes in the saved list, whatever order they were
        // clicked in.
        currentCodeNormal.forEach { currentCodeAll.add(it) }
        currentCodeLife.forEach { currentCodeAll.add(it) }
        checkChangeSelectList()
    }

    // 체크리스트 변경 여부
    private fun checkChangeSelectList() {
        // A different length means the selection changed. With equal lengths, each original code
        // must appear in the current list, so [a,b] against [b,a] counts as unchanged while [a,b]
        // against [b,c] counts as changed.
        if (originalCodeAll.size != currentCodeAll.size) {
            isChangeSelect = true
            checkBtn()
        } else {
            // Starts from unchanged, so two empty lists, or lists whose codes all match, end with
            // the button hidden and no save on back press.
            isChangeSelect = false
            checkBtn()
            originalCodeAll.forEach { code1 ->
                if (currentCodeAll.any { code2 -> code1 == code2 }) {
                    isChangeSelect = false
                    checkBtn()
                } else {
                    isChangeSelect = true
                    checkBtn()
                    // Stops at the first original code that is missing, after the state has been
                    // set to changed.
                    return
                }
            }
        }
    }

    // 버튼 세팅
    private fun setBtn() {
        // If the fragment has no activity, the button is left unconfigured.
        activity?.let { activity ->
            // initActivity - 처음 가입
            if (activity is InitActivity) {
                // btn title
                requireView().findViewById<TextView>(R.id.btnBottom).text = getString(R.string.next)

                // btn enable (empty 값 허용)
                requireView().findViewById<TextView>(R.id.btnBottom).isEnabled = true

                // btn callback
                requireView().findViewById<TextView>(R.id.btnBottom).setOnClickListener {
                    // The activity is read again at click time instead of using the one captured
                    // during setup.
                    val currentActivity = this@TendencyFragment.activity
                    // In the initial-setup flow the selection is handed to the activity through
                    // updateValue instead of being sent with updateReqUserInsp.
                    if (currentActivity is InitActivity && editCheckValidation()) {
                        currentActivity.updateValue(createEditItemList())
                    }
                }
            }

            // editActivity - 회원 정보 수정
            else if (activity is EditActivity) {
                // btn title
                requireView().findViewById<TextView>(R.id.btnBottom).text = getString(R.string.edit)

                // btn enable (empty 값 허용)
                requireView().findViewById<TextView>(R.id.btnBottom).isEnabled = true

                // set gone
                requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.GONE

                // btn callback
                requireView().findViewById<TextView>(R.id.btnBottom).setOnClickListener {
                    if (editCheckValidation()) {
                        // Sends one request for this profile type that holds the combined selected
                        // codes.
                        updateReqUserInsp(InspRequestItemVo(profileType().code, createEditItemList()))
                    }
                }
            }
        }
    }

    // 버튼 체크(show/hide)
    private fun checkBtn() {
        // check use-bottom-btn
        if (useBottomBtn) {
            // Shows the button when the selection changed and hides it again when the user returns
            // to the original selection.
            if (isChangeSelect) {
                requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.GONE
            }
        }

        // un-use-bottom-btn
        else {
            // Without the bottom button, the change is only recorded here, and callOnBackPress
            // acts on it.
            isUpdateBackPress = isChangeSelect
        }
    }

    // create input-item-list
    private fun createEditItemList(): ArrayList<InputItemVo> {
        // return item
        val returnItemList = arrayListOf<InputItemVo>()

        // item
        returnItemList.add(InputItemVo(profileType().groupCodeList[0], currentCodeAll))

        // Returns one item keyed by groupCodeList[0] that holds the currentCodeAll list itself, so
        // later clicks change the same list object.
        return returnItemList
    }


    // >>>>> interview edit check validation
    private fun editCheckValidation(): Boolean {
        // 결과 반환
        return true
    }
}
