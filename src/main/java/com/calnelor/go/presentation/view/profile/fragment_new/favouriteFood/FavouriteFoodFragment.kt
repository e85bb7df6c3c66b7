/*
 * Builds a profile section with a title and two single-choice button grids, labelled drinking and
 * smoking, whose options come from the first two group codes of profileType(). onViewCreated loads
 * both code lists, registers the listener that receives fetched user info, and then builds the
 * widgets. In INIT mode the starting selections come from AppPreferences; in EDIT mode they come
 * from the SelectUserInspInfo handed to the listener's getData. Each tap stores a current code and
 * compares it with the original code, and checkBtn turns that difference into bottom-button
 * visibility or into a flag read on back press. createEditItemList packs both current codes into
 * InputItemVo entries, which are sent through InitActivity.updateValue or updateReqUserInsp.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.favouriteFood

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calnelor.go.R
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
import kotlinx.android.synthetic.main.fragment_profile_favourite_new.view.*

/**
 * 내 프로필 - "선호하는 음식 취향" 화면
 *
 * @constructor FavouriteFoodFragment
 */
class FavouriteFoodFragment: BaseProfileFragment() {
    companion object{
        /**
         * Bundle key for the FavouriteFoodFragmentDTO parcelable. Both mode() and profileType()
         * read it with !!, so the fragment's arguments must hold a DTO with both fields set, or
         * those calls throw.
         */
        const val DEF_FRAGMENT_DATA_KEY_FAVOURITE_FOOD_DATA = "favourite_food_data"
    }

    // 백버튼 체크
    private var isUpdateBackPress: Boolean = false

    // 수정 가능상태 체크
    private var isProfileEditState: Boolean = false

    // 액티비티 실행 모드
    override fun mode() = arguments?.getParcelable<FavouriteFoodFragmentDTO>(DEF_FRAGMENT_DATA_KEY_FAVOURITE_FOOD_DATA)
                                   ?.profileEditMode!!

    // 프로필 타입
    override fun profileType() = arguments?.getParcelable<FavouriteFoodFragmentDTO>(DEF_FRAGMENT_DATA_KEY_FAVOURITE_FOOD_DATA)
                                           ?.profileType!!

    // 백버튼 누를때 체크
    override fun callOnBackPress() {
        // With no bottom button, back press is the save trigger. If a change was recorded, this
        // branch sends the update and does not call finish itself. Otherwise, and whenever
        // useBottomBtn is true, the activity is finished.
        if (!useBottomBtn) {
            if (isUpdateBackPress) {
                if (editCheckValidation()) {
                    // editCheckValidation always returns true, so the request goes out whenever
                    // isUpdateBackPress is set.
                    updateReqUserInsp(InspRequestItemVo(profileType().code, createEditItemList()))
                }
            } else {
                requireActivity().finish()
            }
        } else {
            requireActivity().finish()
        }
    }

    // 현재 fragment name 반환
    override fun currentFragmentName() = this.javaClass.simpleName

    // 프래그먼트 리로드
    override fun reloadFragment() {
        // Clears both grids before refetching, so the selections come only from the values that
        // getData receives next.
        super.reloadFragment()

        smokingBtnView?.clearSelect()
        drinkingBtnView?.clearSelect()

        selectUserInspInfo()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is stored in fragmentRootView as well as returned, and the caller gets
        // it back through !!.
        fragmentRootView = inflater.inflate(R.layout.fragment_profile_favourite_new, container, false)

        return fragmentRootView!!
    }

    // Order matters here. The code lists must be loaded before the layouts are built, because each
    // layout returns early on an empty list. The listener must be set before reConnectedWidget,
    // because EDIT mode fetches user info right away.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 뷰 그룹 코드 리스트 데이터 설정
        setGroupCodeList()

        setUserInspInfoListener()

        // UI 붙여주기
        reConnectedWidget()
    }

    // 뷰 그룹 코드 리스트 데이터 설정
    private var codeListDrinking: ArrayList<ProfileCodeVo>? = null
    // Both lists stay null when getDataSync returns null for their group code, and then the
    // matching grid is never built.
    private var codeListSmoking: ArrayList<ProfileCodeVo>? = null
    // Index 0 of groupCodeList is treated as drinking and index 1 as smoking. The same indices are
    // used in getData, reConnectedWidget and createEditItemList. A groupCodeList with fewer than
    // two entries makes this indexing throw.
    private fun setGroupCodeList(){
        ProfileDataUtil.create(requireActivity())
            .getDataSync(profileType().groupCodeList[0])
            ?.let { codeVo ->
                codeListDrinking = codeVo.list
            }

        ProfileDataUtil.create(requireActivity())
            .getDataSync(profileType().groupCodeList[1])
            ?.let { codeVo ->
                codeListSmoking = codeVo.list
            }
    }

    // 프로필 정보 조회 결과 처리 리스너 설정
    private fun setUserInspInfoListener(){
        this.selectUserInspInfoListener = (object: SelectUserInspInfoListener{
            override fun getData(selectUserInspInfo: SelectUserInspInfo?) {
                // Both grids are unlocked first so that checkEditable, which runs at the end, can
                // lock them again. The last call decides the state.
                drinkingBtnView?.isEditable(true)
                smokingBtnView?.isEditable(true)

                // Null entries and entries without a codeId are skipped. Codes that match neither
                // group fall through the when, which has no else branch.
                selectUserInspInfo?.profileValueList?.forEach { profileValueListItem ->
                    profileValueListItem ?: return@forEach

                    val groupCode = profileValueListItem.codeId ?: return@forEach

                    when(groupCode){
                        profileType().groupCodeList[0] -> {
                            initValueDrinking(profileValueListItem.profileValues)
                        }

                        profileType().groupCodeList[1] -> {
                            initValueSmoking(profileValueListItem.profileValues)
                        }
                    }
                }

                // Three cases are handled, and only when the host is an EditActivity. An empty
                // list triggers one showMessageInfoItem(null). A non-empty list triggers one call
                // for each non-null item. A missing list (null) also triggers
                // showMessageInfoItem(null).
                selectUserInspInfo?.messageInfoList?.let { messageInfoList ->
                    if(messageInfoList.isEmpty()){
                        // 메세지 정보 리스트가 비어있을때

                        activity?.let { act ->
                            if (act is EditActivity) {
                                act.showMessageInfoItem(null)
                            }
                        }
                    }

                    messageInfoList.forEach { messageInfoListItem ->
                        messageInfoListItem ?: return@forEach

                        activity?.let { act ->
                            if (act is EditActivity) {
                                act.showMessageInfoItem(messageInfoListItem)
                            }
                        }
                    }

                } ?: run {
                    // 아예 메세지 정보가 들어오지 않을때

                    activity?.let { act ->
                        if (act is EditActivity) {
                            act.showMessageInfoItem(null)
                        }
                    }
                }

                // The editability check runs only when info was received, so a null result leaves
                // both grids editable.
                selectUserInspInfo?.let {
                    // 수정 가능상태
                    this@FavouriteFoodFragment.checkEditable(selectUserInspInfo)
                }
            }

            // A reload request from the fetch path clears the grids and fetches again through
            // reloadFragment.
            override fun reload() {
                reloadFragment()
            }
        })
    }

    /**
     * 수정가능상태 설정
     */
    private fun checkEditable(selectUserInspInfo: SelectUserInspInfo){
        // The flag is reset on each check. It becomes true only when isBoolean() on
        // profileEditState reports false, and in that case both grids are locked. A true value
        // therefore marks the locked state, and the grids' CheckEditableListener uses it to decide
        // whether to show the cannot-edit toast.
        isProfileEditState = false

        if (!selectUserInspInfo.userInfo?.profileEditState.isBoolean()) {
            isProfileEditState = true

            drinkingBtnView?.isEditable(false)
            smokingBtnView?.isEditable(false)
        }
    }

    // 초기값 설정
    private var originalDrinkingCode = ""
    // The original code is the baseline from the server or from preferences. The current code
    // follows the user's taps. Their difference sets isChangeDrinkCode, and an empty string means
    // nothing is selected.
    private var currentDrinkingCode = ""
    private var selectDrinkingTitle = ""
    // A null code becomes an empty string. For an empty code the title is cleared but the grid's
    // selection is left as is. For a code not found in codeListDrinking, neither the title nor the
    // grid changes. This method does not touch isChangeDrinkCode.
    private fun initValueDrinking(initCodeId: String?){
        originalDrinkingCode = initCodeId ?: ""

        currentDrinkingCode = originalDrinkingCode
        if(currentDrinkingCode.isEmpty()){
            selectDrinkingTitle = ""
        }else{
            codeListDrinking?.firstOrNull { data ->
                data.code == currentDrinkingCode
            }?.let { selectProfile ->
                selectDrinkingTitle = selectProfile.name
                // The grid position is found by name, because drinkingTitleList mirrors
                // codeListDrinking in order. For example, a code matching the third entry gives
                // that entry's name and then index 2. With duplicate names, indexOf picks the
                // first one. If the grid was not built, nothing is selected.
                drinkingBtnView?.setSelectPosition(drinkingTitleList.indexOf(selectDrinkingTitle))
            }
        }
    }

    private var originalSmokingCode = ""
    private var currentSmokingCode = ""
    private var selectSmokingTitle = ""
    // Works like initValueDrinking, using the smoking list, title and grid.
    private fun initValueSmoking(initCodeId: String?){
        originalSmokingCode = initCodeId ?: ""

        currentSmokingCode = originalSmokingCode
        if(currentSmokingCode.isEmpty()){
            selectSmokingTitle = ""
        }else{
            codeListSmoking?.firstOrNull { data ->
                data.code == currentSmokingCode
            }?.let { selectProfile ->
                selectSmokingTitle = selectProfile.name
                smokingBtnView?.setSelectPosition(smokingTitleList.indexOf(selectSmokingTitle))
            }
        }
    }

    // 타이틀 레이아웃
    private fun setTitleLayout() {
        // Views are added to contentLayout in call order, so the title sits above the grids
        // because reConnectedWidget calls this first.
        ProfileTitle(requireActivity() as Activity, getString(R.string.profile_indulge_food_title)).let { title ->
            title.layoutParams = setMarginParam(0, 0, 0, 20)

            requireView().contentLayout.addView(title)
        }
    }

    // 음주 버튼 레이아웃
    private var drinkingBtnView: GridBtnView? = null
    // Set only in the grid's click callback. It tells whether the current drinking code differs
    // from the baseline.
    private var isChangeDrinkCode: Boolean = false
    private val drinkingTitleList = ArrayList<String>()
    // Passed as the last GridBtnView argument, which limits the grid to a single choice.
    private var defDrinkMaxSelect = 1 // 최대 선택 정의
    // On an empty or null list, no views are added and drinkingBtnView stays null. Every later
    // drinkingBtnView?. call then does nothing.
    private fun setDrinkingBtnLayout(){
        // 음주 데이터 없다면 예외처리
        if(codeListDrinking.isNullOrEmpty()){ return }

        ProfileButton(requireActivity() as Activity, false, getString(R.string.profile_drink_title)).let { button ->
            button.layoutParams = setMarginParam(0, 0, 0, 30)

            requireView().contentLayout.addView(button)

            // Titles are rebuilt in code-list order, so grid position i maps to
            // codeListDrinking[i] through its name.
            drinkingTitleList.clear()
            codeListDrinking?.forEach {
                drinkingTitleList.add(it.name)
            }

            GridBtnView(requireActivity() as Activity
                , drinkingTitleList,
                            2,
                            10,
                            6,
                            object: GridBtnView.ClickResultListener{
                                // The current code is reset to empty first, so deselecting
                                // everything counts as "no selection". Example: with original "A",
                                // picking the entry for "B" gives current "B" and a change.
                                // Deselecting everything gives "" != "A", which is also a change.
                                // Picking "A" again clears the change.
                                override fun onClickBtnGetPositionList(arrayList: ArrayList<Int>) {
                                    // 전부다 해제한 경우 대비.
                                    currentDrinkingCode = ""

                                    // size가 0이면 현재 선택한 것은 없는 뜻임.
                                    if(arrayList.size != 0){
                                        arrayList.forEach {  clickedPosition ->
                                            val clickedTitle = drinkingTitleList[clickedPosition]

                                            codeListDrinking?.firstOrNull { data ->
                                                data.name == clickedTitle
                                            }?.let { selectProfile ->
                                                currentDrinkingCode = selectProfile.code

                                                isChangeDrinkCode = originalDrinkingCode != currentDrinkingCode

                                                checkBtn()

                                                // This return leaves onClickBtnGetPositionList
                                                // itself, since forEach and let are inline. Only the
                                                // first position that resolves to a code is used.
                                                return
                                            }
                                        }
                                    }else{
                                        // With nothing selected, the current code stays empty and
                                        // is still compared with the baseline, so clearing a
                                        // stored choice counts as a change.
                                        isChangeDrinkCode = originalDrinkingCode != currentDrinkingCode

                                        checkBtn()
                                    }
                                }

                                override fun isMaxSelect() {
                                }
                            },
                            defDrinkMaxSelect).let { view ->
                                button.addBtnLayout(view)

                                // The toast appears only when the grid reports it is not editable
                                // and checkEditable has marked the profile as locked.
                                view.addCheckEditableListener(object: GridBtnView.CheckEditableListener{
                                    override fun onCheckEditable(isEditable: Boolean) {
                                        if(!isEditable){
                                            if (isProfileEditState) {
                                                WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                                            }
                                        }
                                    }
                                })

                                // Kept so that reloadFragment, getData, checkEditable and
                                // initValueDrinking can reach the grid later.
                                drinkingBtnView = view
                            }
        }
    }

    // 흡연 버튼 레이아웃
    private var smokingBtnView: GridBtnView? = null
    private var isChangeSmokeCode: Boolean = false
    private val smokingTitleList = ArrayList<String>()
    private var defSmokeMaxSelect = 1 // 최대 선택 정의
    // Mirrors setDrinkingBtnLayout for the smoking codes. An empty list leaves smokingBtnView
    // null.
    private fun setSmokingBtnLayout(){
        // 흡연 데이터 없다면 예외처리
        if(codeListSmoking.isNullOrEmpty()){ return }

        ProfileButton(requireActivity() as Activity, false, getString(R.string.profile_smoking_title)).let { button ->
            button.layoutParams = setMarginParam(0, 0, 0, 30)

            requireView().contentLayout.addView(button)

            smokingTitleList.clear()
            codeListSmoking?.forEach {
                smokingTitleList.add(it.name)
            }

            GridBtnView(requireActivity() as Activity
                        , smokingTitleList,
                            2,
                            10,
                            6,
                            object: GridBtnView.ClickResultListener{
                                // Same selection rules as the drinking callback. The return below
                                // also exits the whole callback after the first resolved position.
                                override fun onClickBtnGetPositionList(arrayList: ArrayList<Int>) {
                                    // 전부다 해제한 경우 대비.
                                    currentSmokingCode = ""

                                    // size가 0이면 현재 선택한 것은 없는 뜻임.
                                    if(arrayList.size != 0){
                                        arrayList.forEach {  clickedPosition ->
                                            val clickedTitle = smokingTitleList[clickedPosition]

                                            codeListSmoking?.firstOrNull { data ->
                                                data.name == clickedTitle
                                            }?.let { selectProfile ->
                                                currentSmokingCode = selectProfile.code

                                                isChangeSmokeCode = originalSmokingCode != currentSmokingCode

                                                checkBtn()

                                                return
                                            }
                                        }
                                    }else{
                                        // The operands are swapped compared with the other branch,
                                        // but the result of != is the same.
                                        isChangeSmokeCode = currentSmokingCode != originalSmokingCode

                                        checkBtn()
                                    }
                                }

                                override fun isMaxSelect() {
                                }
                            },
                            defSmokeMaxSelect).let { view ->
                button.addBtnLayout(view)

                // 수정 요청 왔을때 처리
                view.addCheckEditableListener(object: GridBtnView.CheckEditableListener{
                    override fun onCheckEditable(isEditable: Boolean) {
                        if(!isEditable){
                            if (isProfileEditState) {
                                WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                            }
                        }
                    }

                })

                smokingBtnView = view
            }
        }
    }

    // UI 붙여주기
    private fun reConnectedWidget(){
        // Adds the title, then drinking, then smoking. setBtn runs before the mode branch, which
        // then sets the bottom button's text.
        setTitleLayout()
        setDrinkingBtnLayout()
        setSmokingBtnLayout()

        setBtn()

        // Only INIT and EDIT are handled. In both cases the grids already exist, so the value
        // setup can select positions.
        when(mode()){
            ProfileEditMode.INIT -> {
                requireView().btnBottom.text = getString(R.string.next)

                // 값 설정
                val profileValues = AppPreferences.getProfileValues()

                // Preference values are looked up by group code, and only the first value in each
                // list is used. A missing key or an empty list leaves that group unselected, with
                // an empty baseline.
                profileValues[profileType().groupCodeList[0]]?.let {
                    if ( it.size != 0 ) { initValueDrinking(it[0]) }
                }

                profileValues[profileType().groupCodeList[1]]?.let {
                    if ( it.size != 0 ) { initValueSmoking(it[0]) }
                }
            }

            ProfileEditMode.EDIT -> {
                requireView().btnBottom.text = getString(R.string.edit)

                // In EDIT mode the starting values arrive later through the listener's getData,
                // not from preferences.
                selectUserInspInfo()
            }
        }
    }

    // 하단 버튼 설정
    private fun setBtn(){
        // The host activity type decides the button's role. Any other host gets no click handler
        // and keeps the layout's default state.
        activity?.let { act ->
            // 여기서는 초기설정인지 에디트인지 나뉜다. 백키가 연관됨.
            if(act is InitActivity) {
                // 다음으로 버튼으로 보임. 항상 활성화.

                requireView().btnBottom.isEnabled = true
                // The host is checked again at click time, and the collected items are passed to
                // InitActivity.updateValue without leaving the fragment.
                requireView().btnBottom.setOnClickListener {
                    this.activity?.let { thisAct ->
                        if (thisAct is InitActivity) {
                            if (editCheckValidation()) {
                                thisAct.updateValue(createEditItemList())
                            }
                        }
                    }
                }

            } else if(act is EditActivity) {
                // 즉시 바뀌는 수정페이지 일 경우임.
                // 하단버튼을 미출현 시킨다.

                requireView().btnBottom.isEnabled = true
                // The button is hidden in EditActivity but still gets a handler. checkBtn can make
                // it visible again when useBottomBtn is true.
                requireView().btnBottom.visibility = View.GONE
                requireView().btnBottom.setOnClickListener {
                    if (editCheckValidation()) {
                        updateReqUserInsp(InspRequestItemVo(profileType().code, createEditItemList()))
                    }
                }
            }
        }
    }

    /**
     * 버튼 보여주는 여부 활성화 처리
     */
    private fun checkBtn() {
        // With a bottom button, it is shown only while at least one group differs from its
        // baseline. Without one, the same condition is stored in isUpdateBackPress for
        // callOnBackPress.
        if(useBottomBtn) {
            // 하단에 버튼이 있는 경우.

            if (!isChangeDrinkCode && !isChangeSmokeCode){
                requireView().btnBottom.visibility = View.GONE
            }else{
                requireView().btnBottom.visibility = View.VISIBLE
            }
        }else{
            // 하단 버튼이 없는 경우. 백버튼과 연관 있을 경우임.

            isUpdateBackPress = (isChangeDrinkCode || isChangeSmokeCode)
        }
    }

    /**
     * 업데이트 요청할 item list 생성
     * @return ArrayList<InputItemVo>
     */
    private fun createEditItemList() : ArrayList<InputItemVo> {
        // The list always has two entries, drinking first and then smoking. A group with no
        // selection is sent as a list holding one empty string, not as an empty list.
        val result = ArrayList<InputItemVo>()

        // 음주
        result.add(
            InputItemVo(
                profileType().groupCodeList[0],
                arrayListOf(currentDrinkingCode)))

        // 흡연
        result.add(
            InputItemVo(
                profileType().groupCodeList[1],
                arrayListOf(currentSmokingCode)))

        return result
    }

    /**
     * 업데이트 전 validation 여부 체크
     */
    private fun editCheckValidation(): Boolean {
        // 선택안해도 업데이트가 가능함.
        return true
    }
}
