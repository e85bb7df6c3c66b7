/*
 * Builds and drives a profile editing screen for marriage history, number of children and whether
 * the children live with the user. Three grid button groups are added at runtime, and in EDIT mode
 * an inspection reason box and a photo layout are added too. onViewCreated loads the code lists,
 * installs the server-data listener and builds the widgets. Values are then seeded from stored
 * preferences (INIT) or from the selectUserInspInfo callback (EDIT). Each widget listener keeps a
 * current value, compares it with the loaded original, sets an isChange flag and calls checkBtn,
 * which shows or hides the bottom button or arms the back-press update. Submission runs
 * editCheckValidation, then createEditItemList.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.insp.marriage

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.calnelor.go.R
import com.calnelor.go.common.enum_.AuthRequestState
import com.calnelor.go.common.enum_.InspState
import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.Dlog
import com.calnelor.go.common.utils.ProfileDataUtil
import com.calnelor.go.data.remote.model.profile.selectUserInspInfo.SelectUserInspInfo
import com.calnelor.go.domain.model.vo.AuthVo
import com.calnelor.go.domain.model.vo.ProfileCodeVo
import com.calnelor.go.presentation.view._custom.GridBtnView
import com.calnelor.go.presentation.view._custom.addImageFileView.AddImageFileView
import com.calnelor.go.presentation.view._custom.addImageFileView.AddImageFileView.ImageInfo
import com.calnelor.go.presentation.view.authentication.TelecomAuthActivity
import com.calnelor.go.presentation.view.profile.activity.add.InitActivity
import com.calnelor.go.presentation.view.profile.activity.edit.EditActivity
import com.calnelor.go.presentation.view.profile.fragment_new.BaseProfileFragment
import com.calnelor.go.presentation.view.profile.fragment_new.ProfileEditMode
import com.calnelor.go.presentation.view.profile.fragment_new._view.ProfileButton
import com.calnelor.go.presentation.view.profile.fragment_new._view.ProfileInputBox
import com.calnelor.go.presentation.view.profile.fragment_new._view.ProfileInspLayout
import com.calnelor.go.presentation.view.profile.fragment_new._view.ProfileTitle
import com.calnelor.go.presentation.widget.WaltzDialog
import com.calnelor.go.presentation.widget.WaltzToast

/**
 * Relies on members it inherits and does not declare here: useBottomBtn, fragmentRootView,
 * selectUserInspInfoListener, selectUserInspInfo(), updateReqUserInsp() and setMarginParam().
 * groupCodeList indices 0, 1 and 2 of profileType() stand for marriage history, children count and
 * live-together throughout the class.
 */
class MarriageFragment : BaseProfileFragment() {

    companion object {
        /**
         * Bundle key under which the arguments carry a MarriageFragmentDTO. Both mode() and
         * profileType() read it.
         */
        const val DEF_FRAGMENT_DATA_KEY_MARRIAGE_FRAGMENT_DATA = "marriage_fragment_data"
    }

    override fun mode(): ProfileEditMode {
        // Reads the arguments again on every call. The !! throws a NullPointerException if the
        // arguments, the DTO or its mode is absent, so the fragment must be created with this
        // entry set.
        return arguments?.getParcelable<MarriageFragmentDTO>(DEF_FRAGMENT_DATA_KEY_MARRIAGE_FRAGMENT_DATA)?.profileEditMode!!
    }

    override fun profileType(): ProfileType {
        // Same lookup as mode(). Its groupCodeList must hold at least three entries, because
        // setGroupCodeList, the listener and createEditItemList index 0 to 2 directly.
        return arguments?.getParcelable<MarriageFragmentDTO>(DEF_FRAGMENT_DATA_KEY_MARRIAGE_FRAGMENT_DATA)?.profileType!!
    }

    override fun callOnBackPress() {
        // With a bottom button, back always just finishes the activity. Without one, back sends an
        // update only when checkBtn has armed isUpdateBackPress.
        if (!useBottomBtn) {
            if (isUpdateBackPress) {
                // A failed validation shows a toast and returns without finishing, so the user
                // stays on the screen. This path sends only the three values: no photos, reason or
                // auth method.
                if (editCheckValidation()) {
                    updateReqUserInsp(
                        InspRequestItemVo(
                            profileType().code,
                            createEditItemList()
                        ),
                        profileType()
                    )
                }
            } else {
                requireActivity().finish()
            }
        } else {
            requireActivity().finish()
        }
    }

    override fun currentFragmentName(): String {
        return this::class.java.simpleName
    }

    override fun reloadFragment() {
        // Runs when the listener's reload() fires. All change flags are cleared before new data is
        // fetched, so a flag from the previous state cannot keep the button visible once fresh
        // server values replace it.
        super.reloadFragment()

        isChangeInputReason = false // 입력한 문구가 바뀌었는지 체크.
        isChangeMarriageHistory = false
        isChangeSetChildren = false
        isChangeChildrenWithYn = false

        isChangeInspImageList = false
        isUpdateBackPress = false

        // Btn GridView Clear 처리.
        childrenWithYnBtnView?.clearSelect()
        // Clearing the selection means an empty reply leaves nothing selected. It does not leave
        // the old choice on screen.
        childrenNumBtnView?.clearSelect()
        marriageHistoryBtnView?.clearSelect()

        // Fetches fresh data. The result arrives in selectUserInspInfoListener.getData, which
        // fills the originals again.
        selectUserInspInfo()
    }

    /**
     * True only when checkEditable finds the profile locked. The locked-widget listeners use it to
     * pick between the two "can't edit" toasts.
     */
    private var isProfileEditState = false // 기본값은 false로 초기값 전달.

    /**
     * Trimmed text the user typed. It is compared with originalInspUserMsg, which is the server
     * value, to decide isChangeInputReason.
     */
    private var currentInspUserMsg = ""
    private var originalInspUserMsg = ""

    // 회원 통과 반려 사유 Box
    private var inputBoxInspReason: ProfileInputBox? = null
    private var isChangeInputReason = false // 입력한 문구가 바뀌었는지 체크.

    /**
     * Set only in EDIT mode by setInspLayout. In INIT mode it stays null and every ?. call on it
     * does nothing.
     */
    private var inspLayout: ProfileInspLayout? = null

    /**
     * Wrapper around the whole children-count group. It is hidden or shown from the
     * marriage-history code.
     */
    private var childrenNumBtnLayoutRootView: ProfileButton? = null
    private var childrenWithYnRootView: ProfileButton? = null


    /**
     * Defaults to "1" until data arrives. The current code starts empty, and an empty current code
     * fails editCheckValidation.
     */
    private var originalMarriageHistoryCode = "1"
    private var currentMarriageHistoryCode = ""

    private var marriageHistoryTitle = ""
    /**
     * Filled from group code 0 by setGroupCodeList. The code names become button titles and are
     * matched back to codes by name.
     */
    private var codeListMarriageHistory: ArrayList<ProfileCodeVo>? = null
    private var marriageHistoryBtnView: GridBtnView? = null
    private var isChangeMarriageHistory = false

    /**
     * Same scheme as the marriage history: the original defaults to "1" and the current value
     * starts empty.
     */
    private var originalChildrenNumCode = "1"
    private var currentChildrenNumCode = ""

    private var childrenNumTitle = ""
    private var codeListChildrenNum: ArrayList<ProfileCodeVo>? = null
    private var childrenNumBtnView: GridBtnView? = null
    private var isChangeSetChildren = false

    /**
     * Stored as the strings "y" or "n". Any value other than "y" is shown as the "no" button.
     */
    private var originalChildrenWithYn = "n"
    private var currentChildrenWithYn = ""
    private var childrenWithYnBtnView: GridBtnView? = null
    private var isChangeChildrenWithYn = false


    private var isChangeInspImageList = false // 이미지를 삭제 하거나 추가한 경우 true 변경.
    /**
     * Latest lists reported by the image view. An entry with an empty imageKey is a newly picked
     * image; an entry with a key is one already on the server.
     */
    private var currnetAddImageList: ArrayList<ImageInfo>? = null
    private var currentDeleteImageList: ArrayList<ImageInfo>? = null
    /**
     * Stays false while getData applies server values and becomes true afterwards. The image
     * listeners therefore reveal the bottom button only after loading has finished.
     */
    private var isShowPossiveBottomBtn = false


    private var isAuthRequest = false // 인증 요청 상태인 경우 수정 버튼 Visible GONE 처리.
    /**
     * Filled from a successful telecom auth result. When it is non-empty, requestUpdateInsp sends
     * authMethod "2" and passes this sequence number.
     */
    private var identityTxSeqNo = ""



    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root is kept in the inherited fragmentRootView as well as being returned.
        fragmentRootView = inflater.inflate(R.layout.fragment_profile_marriage_new, container, false)
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters here. The button builders return early when their code list is null or
        // empty, so the lists must load first. The listener must also exist before
        // reConnectedWidget, because EDIT mode fetches data there.
        setGroupCodeList()
        setUserInspInfoListener()
        reConnectedWidget()
    }

    private fun setGroupCodeList() {
        // getDataSync is called synchronously on the UI path. A null result leaves the list null,
        // and the matching button group is then not built.
        ProfileDataUtil.create(requireActivity()).getDataSync(profileType().groupCodeList[0])?.let {
            codeListMarriageHistory = it.list
        }
        ProfileDataUtil.create(requireActivity()).getDataSync(profileType().groupCodeList[1])?.let {
            codeListChildrenNum = it.list
        }
    }

    private fun setUserInspInfoListener() {

        selectUserInspInfoListener = object : SelectUserInspInfoListener {
            override fun getData(selectUserInspInfo: SelectUserInspInfo?) {
                // Hides the button and blocks the image listeners from showing it again while
                // server values are being applied.
                requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.GONE
                isShowPossiveBottomBtn = false

                // Entries with a null item or a null codeId are skipped. The rest are dispatched
                // by group code, and codes that are not in the first three groups are ignored.
                selectUserInspInfo?.profileValueList?.forEach {
                    it ?: return@forEach
                    it.codeId ?: return@forEach

                    when(it.codeId) {
                        // The server's list order decides whether marriage history is applied
                        // before the children count, and initValueChildrenNum reads the marriage
                        // code for its visibility.
                        profileType().groupCodeList[0] -> {
                            initValueMarriageHistory(it.profileValues)
                        }

                        profileType().groupCodeList[1] -> {
                            initValueChildrenNum(it.profileValues)
                        }

                        profileType().groupCodeList[2] -> {
                            initChildrenWithYn(it.profileValues)
                        }

                    }
                }

                selectUserInspInfo?.messageInfoList?.let {
                    // A null list and an empty list both send null to showMessageInfoItem.
                    // Otherwise each non-null item is passed in turn. Nothing is shown unless the
                    // host is an EditActivity.
                    if (it.isEmpty()) {
                        (activity as? EditActivity)?.showMessageInfoItem(null)
                    }
                    it.forEach {
                        it ?: return@forEach
                        (activity as? EditActivity)?.showMessageInfoItem(it)
                    }
                } ?: run {
                    (activity as? EditActivity)?.showMessageInfoItem(null)
                }

                selectUserInspInfo?.let {
                    // checkInspState runs before checkEditable. The first may enable the widgets
                    // and the second may disable them again, so a profile-level lock overrides the
                    // inspection state.
                    checkInspState(selectUserInspInfo)

                    // 검수 상태에 따라 입력 사유 변경만으로 버튼을 보일지 체크 처리.
                    checkInspReasonChangeBtn(selectUserInspInfo)

                    // 프로필 수정 가능여부 체크.
                    checkEditable(selectUserInspInfo)
                }
                // From here on, image add or delete events may show the bottom button.
                isShowPossiveBottomBtn = true
            }

            override fun reload() {
                reloadFragment()
            }

        }
    }

    /** 프로필 수정 가능 여부 체크. */
    private fun checkEditable(selectUserInspInfo: SelectUserInspInfo) {
        // The flag is reset first so that a reload on an editable profile clears an earlier lock.
        // When profileEditState does not pass isBoolean(), all four inputs are made read-only.
        isProfileEditState = false // 기본값은 false로 초기값 전달.
        if (!selectUserInspInfo.userInfo?.profileEditState.isBoolean()) {
            isProfileEditState = true
            childrenWithYnBtnView?.isEditable(false)
            childrenNumBtnView?.isEditable(false)
            marriageHistoryBtnView?.isEditable(false)
            inputBoxInspReason?.isEditable(false)
        }
    }

    /**
     * Read by checkBtn. A reason-text change alone counts as an edit only while this is true.
     */
    private var isShowOnlyInputReasonBtn = false // 입력 사유 변경만으로 버튼을 보여야 할지 체크 처리.
    private fun checkInspReasonChangeBtn(selectUserInspInfo: SelectUserInspInfo) {
        // A null inspState is mapped through getItem(""). The hold, wait and reject states set the
        // flag true; certification, unregistered, approved, deleted and expired set it false.
        when(InspState.getItem(selectUserInspInfo.inspInfo?.inspState ?: "")) {
            InspState.INSPECION_HOLD,
            InspState.CERTIFICATION_HOLD,
            InspState.INSPECTION_WAIT,
            InspState.APPROVED_REJECT,
            InspState.CERTIFICATION_WAIT,
            InspState.CERTIFICATION_REJECT -> {
                isShowOnlyInputReasonBtn = true
            }
            InspState.CERTIFICATION,
            InspState.UNREGISTERED,
            InspState.APPROVED,
            InspState.CERTIFICATION_DELETE,
            InspState.CERTIFICATION_EXPIRY -> {
                isShowOnlyInputReasonBtn = false
            }
        }
    }

    // 회원 통과케이스 상태를 체크 처리.
    private fun checkInspState(selectUserInspInfo: SelectUserInspInfo) {
        // A null userMessage becomes "". Original and current start equal, so isChangeInputReason
        // is false until the user edits the text.
        originalInspUserMsg = selectUserInspInfo.inspInfo?.userMessage?.let {
            it
        } ?: run {
            ""
        }
        currentInspUserMsg = originalInspUserMsg
        inputBoxInspReason?.setValue(currentInspUserMsg)

        selectUserInspInfo.inspInfo?.let { inspInfo ->
            inspInfo.inspState?.let {
                // Every listed state except CERTIFICATION hides the activity's right button and
                // unlocks the inputs. The cast assumes the host is an EditActivity, and it throws
                // if it is not.
                when (InspState.getItem(it)) {
                    InspState.INSPECION_HOLD,
                    InspState.CERTIFICATION_HOLD,
                    InspState.INSPECTION_WAIT,
                    InspState.APPROVED_REJECT,
                    InspState.CERTIFICATION_WAIT,
                    InspState.CERTIFICATION_REJECT,

                    InspState.UNREGISTERED,
                    InspState.APPROVED,
                    InspState.CERTIFICATION_DELETE,
                    InspState.CERTIFICATION_EXPIRY -> {
                        (requireActivity() as EditActivity).showRightBtn(false)

                        childrenWithYnBtnView?.isEditable(true)
                        childrenNumBtnView?.isEditable(true)
                        marriageHistoryBtnView?.isEditable(true)
                        inputBoxInspReason?.isEditable(true)

                        // When fileUploadPossibleYn is "y", the photo upload area is shown with
                        // the badge and photo list. Any other value, null included, gives the
                        // no-upload layout.
                        if ("y" == selectUserInspInfo.inspInfo?.fileUploadPossibleYn ?: "") {
                            inspLayout?.setInspNone(
                                selectUserInspInfo.userInfo?.languageCode ?: "",
                                selectUserInspInfo.userInfo?.locationLiveNationCode ?: "",
                                getString(R.string.profile_insp_item_insp_title),
                                getString(R.string.profile_insp_item_insp_msg),
                                selectUserInspInfo.badgeInfo,
                                null,
                                selectUserInspInfo.photoList
                            )
                        } else {
                            val params =
                                inputBoxInspReason?.layoutParams as ViewGroup.MarginLayoutParams
                            // The upload area does not follow the input box in this branch, so the
                            // box's margins are removed.
                            params.setMargins(0, 0, 0, 0); //left, top, right, bottom
                            inputBoxInspReason?.layoutParams = params

                            inspLayout?.setInspNotFileUpload(
                                selectUserInspInfo.userInfo?.languageCode ?: "",
                                selectUserInspInfo.userInfo?.locationLiveNationCode ?: ""
                            )
                        }
                    }

                    // A certified profile is shown as completed: inputs are locked, the right
                    // button is shown, and the success layout gets the inspection date and badge.
                    InspState.CERTIFICATION -> {
                        (requireActivity() as EditActivity).showRightBtn(true)
                        childrenWithYnBtnView?.isEditable(false)
                        childrenNumBtnView?.isEditable(false)
                        marriageHistoryBtnView?.isEditable(false)
                        inputBoxInspReason?.isEditable(false)

                        if (requireActivity() is EditActivity) {
                            (requireActivity() as EditActivity).showRightBtn(true)
                        }

                        // authMethod "2" picks the telecom-completed message. Any other value
                        // picks the certificates message, which matches the "2" and "1" values
                        // sent in requestUpdateInsp.
                        val message = if ("2" == selectUserInspInfo.inspInfo?.authMethod ?: "") {
                            getString(R.string.profile_insp_item_insp_telecom_done)
                        } else {
                            getString(R.string.profile_insp_item_insp_certificates_done)
                        }
                        inspLayout?.setInspSuccess(
                            selectUserInspInfo.userInfo?.languageCode ?: "",
                            selectUserInspInfo.userInfo?.locationLiveNationCode ?: "",
                            getString(R.string.profile_insp_item_insp_title_completed),
                            message,
                            inspInfo.inspDateMs,
                            selectUserInspInfo.badgeInfo
                        )
                    }
                }
            }
        }

        // 회원 인증요청 승인 대기 중임으로 수정 버튼 GONE 처리.
        isAuthRequest = false
        // A null state leaves isAuthRequest false. WAIT and YES mark a pending request, which
        // checkBtn uses to hide the button while it still reads "edit".
        selectUserInspInfo.inspInfo?.authRequestState?.let {
            when (AuthRequestState.getItem(it)) {
                AuthRequestState.NONE -> {
                    isAuthRequest = false
                }
                AuthRequestState.WAIT,
                AuthRequestState.YES -> {
                    isAuthRequest = true
                }
            }
        }
    }

    /**
     * A null code falls back to the first code in the list, or to "1" when there is no list. An
     * empty code becomes "1". The matching code's name is then looked up in
     * marriageHistoryTitleList to select its button.
     */
    private fun initValueMarriageHistory(initCodeId: String?) {
        originalMarriageHistoryCode = if (initCodeId != null) {
            if (initCodeId.isEmpty()) "1" else initCodeId
        } else {
            codeListMarriageHistory?.let {
                // A list that was never built is handled by the ?: fallback.
                it[0].code
            } ?: run {
                "1"
            }
        }

        currentMarriageHistoryCode = originalMarriageHistoryCode

        if (currentMarriageHistoryCode.isEmpty()) {
            marriageHistoryTitle = ""
        } else {
            codeListMarriageHistory?.forEach {
                // Example: the list is (1,A),(3,C) and the code is "3". The title becomes C,
                // indexOf gives position 1, and that button is selected. The return leaves the
                // whole function at the first match. With no match, the title and selection stay
                // as they were.
                if (it.code == currentMarriageHistoryCode) {
                    marriageHistoryTitle = it.name
                    val selectPosition = (marriageHistoryTitleList.indexOf(marriageHistoryTitle))
                    marriageHistoryBtnView?.setSelectPosition(selectPosition)
                    return
                }
            }
        }
    }

    private fun initValueChildrenNum(initCodeId: String?) {
        // When certNationType is "1", the children row is hidden for marriage codes "1" and "4".
        // Otherwise it is hidden only for "4". This reads the original marriage code, so that
        // value must already be loaded.
        val isKor = AppPreferences.getCertNationType() == "1"
        if (isKor) {
            if (originalMarriageHistoryCode != "1" && originalMarriageHistoryCode != "4") {
                childrenNumBtnLayoutRootView?.visibility = View.VISIBLE
            } else {
                childrenNumBtnLayoutRootView?.visibility = View.GONE
            }
        } else {
            if (originalMarriageHistoryCode == "4") {
                childrenNumBtnLayoutRootView?.visibility = View.GONE
            } else {
                childrenNumBtnLayoutRootView?.visibility = View.VISIBLE
            }
        }


        // Same fallback as for marriage history: null gives the first code or "1", and empty gives
        // "1".
        originalChildrenNumCode = if (initCodeId != null) {
            if (initCodeId.isEmpty()) "1" else initCodeId
        } else {
            codeListChildrenNum?.let {
                it[0].code
            } ?: run {
                "1"
            }
        }

        currentChildrenNumCode = originalChildrenNumCode

        if (currentChildrenNumCode.isEmpty()) {
            childrenNumTitle = ""
        } else {
            codeListChildrenNum?.forEach {
                // The return ends initValueChildrenNum at the first code whose value matches. Its
                // name selects the position in childrenNumTitleList.
                if (it.code == currentChildrenNumCode) {
                    childrenNumTitle = it.name
                    val selectPosition = (childrenNumTitleList.indexOf(childrenNumTitle))
                    childrenNumBtnView?.setSelectPosition(selectPosition)
                    return
                }
            }
        }
    }

    private fun initChildrenWithYn(childrenWithYn: String?) {
        // Null and empty both become "n".
        originalChildrenWithYn = if (childrenWithYn != null) {
            if (childrenWithYn.isEmpty()) "n" else childrenWithYn
        } else {
            "n"
        }

        currentChildrenWithYn = originalChildrenWithYn
        // Only the selection is set here. The row's visibility is left to the children-count
        // listener.
        val selectPosition = if (currentChildrenWithYn != "y") { // 0 = 예, 1 = 아니오
            1
        } else {
            0
        }
        childrenWithYnBtnView?.setSelectPosition(selectPosition)
    }

    /**
     * Armed by checkBtn when there is no bottom button, and read by callOnBackPress.
     */
    private var isUpdateBackPress = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the telecom auth request code is handled here. Every other request code goes to
        // inspLayout.
        if (requestCode == TelecomAuthActivity.DEF_INTENT_ON_ACTIVITY_RESULT_REQUEST_CODE) {
            when(resultCode) {
                -1111 -> { // 본인인증 성공.
                    // The result code treated as success reads "auth_info" as an AuthVo.Ci, stores
                    // its txSeq and submits at once, with no confirmation dialog. Without extras
                    // nothing happens. Result codes other than the two listed are ignored.
                    data?.extras?.let {
                        identityTxSeqNo = (it["auth_info"] as AuthVo.Ci).txSeq
                        requestUpdateInsp()
                    }
                }
                9999 -> { // 본인인증 실패.
                    // The failure message gets the returned "message" extra appended on a new line
                    // when it is a String.
                    var message = getString(R.string.insp_auth_telecom_failed)
                    data?.extras?.let {
                        (it["message"] as? String)?.let { m -> message += "\n${m}" }
                    }
                    WaltzDialog.Builder(requireActivity())
                        .setMessage(message)
                        .show()
                }
            }
        } else {
            inspLayout?.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * call onViewCreated()
     * Widget Visibility Config.
     * */
    private fun reConnectedWidget() {

        // The title is added after setBtn. The three groups are then appended to contentLayout in
        // order, so their order on screen follows the order of these calls.
        setBtn() // 하단 버튼 셋팅.
        setTitleLayout() // Title 셋팅.

        setMarriageHistoryBtnLayout()
        setChildrenNumBtnLayout()
        setChildrenWithBtnLayout()

        // 모드에 따라 셋팅.
        when(mode()) {
            // INIT mode takes the first stored value under each group code. An empty list or a
            // missing key leaves that group at its default selection. The reason box and
            // inspection layout are never created in this mode.
            ProfileEditMode.INIT -> {
                val profileValues = AppPreferences.getProfileValues()
                profileValues[profileType().groupCodeList[0]]?.let {
                    if (it.size != 0) {
                        initValueMarriageHistory(it[0]);
                    }
                }

                profileValues[profileType().groupCodeList[1]]?.let {
                    if (it.size != 0) {
                        initValueChildrenNum(it[0]);
                    }
                }

                profileValues[profileType().groupCodeList[2]]?.let {
                    if (it.size != 0) {
                        initChildrenWithYn(it[0]);
                    }
                }
            }

            // EDIT mode adds the reason box and the inspection layout below the groups, then loads
            // server data, which arrives asynchronously through the listener.
            ProfileEditMode.EDIT -> {
                setInputBoxReasonLayout()
                setInspLayout()

                selectUserInspInfo() // 프로필 수정화면 진입시 최신 데이터 호출 API.
            }
        }
    }

    /**
     * Kept in step with the code lists. A position reported by GridBtnView indexes into these
     * lists, and the title is then matched back to its code by name.
     */
    private val marriageHistoryTitleList = ArrayList<String>()
    private val childrenNumTitleList = ArrayList<String>()

    private fun setTitleLayout() {
        val titleLayout = ProfileTitle(
            requireActivity(),
            getString(R.string.profile_marriage_title)
        )
        // setMarginParam's fourth argument sets a bottom gap of 20 under the title. The other
        // groups use 30 and the reason box uses 50.
        titleLayout.layoutParams = setMarginParam(0,0,0,20)
        requireView().findViewById<LinearLayout>(R.id.contentLayout).addView(titleLayout)
    }

    private fun setMarriageHistoryBtnLayout() {
        // A null or empty list means no group at all. marriageHistoryBtnView then stays null and
        // later calls on it do nothing.
        val codeList = codeListMarriageHistory ?: return

        if (codeList.isEmpty()) return

        val insTitle = getString(R.string.profile_marriage_history_title)
        val insDescMessage = getString(R.string.profile_marriage_history_desc)
        val btnLayout = ProfileButton(
            requireActivity(),
            true,
            insTitle,
            insDescMessage
        )
        btnLayout.layoutParams = setMarginParam(0, 0, 0, 30)
        requireView().findViewById<LinearLayout>(R.id.contentLayout).addView(btnLayout)

        marriageHistoryTitleList.clear()
        codeList.forEach {
            marriageHistoryTitleList.add(it.name)
        }

        val listener = object : GridBtnView.ClickResultListener {
            override fun onClickBtnGetPositionList(positionList: ArrayList<Int>) {
                // Starts empty, so a selection that matches no code leaves the value empty. In
                // that case checkBtn is not called and validation will reject the value.
                currentMarriageHistoryCode = ""
                positionList.forEach { position ->
                    codeListMarriageHistory?.let {
                        it.forEach {
                            // Matching is by name, so two codes with the same name resolve to the
                            // first one. The return inside this listener ends it after the first
                            // matched position.
                            if (it.name == marriageHistoryTitleList[position]) {
                                currentMarriageHistoryCode = it.code
                                isChangeMarriageHistory = originalMarriageHistoryCode != currentMarriageHistoryCode

                                /** 결혼 카테고리 변경처리.
                                - certNationType 이 "1" 인 경우 코드 1, 4, 그 외에는 코드 4 인 경우
                                  자녀수, 동거여부 숨김 및 기본값 선택 처리.
                                - 나머지는 자녀수 보이도록 조정처리.
                                */
                                val isKor = AppPreferences.getCertNationType() == "1"

                                // When the marriage code hides the children rows, both are forced
                                // to defaults: children position 0 and live-together position 1
                                // ("no"). The else branch reveals only the children-count row; the
                                // live-together row is revealed by the children-count listener.
                                if (isKor) {
                                    if (currentMarriageHistoryCode == "1" || currentMarriageHistoryCode == "4") {
                                        childrenNumBtnLayoutRootView?.visibility = View.GONE
                                        childrenWithYnRootView?.visibility = View.GONE
                                        childrenNumBtnView?.setSelectPosition(0)
                                        childrenWithYnBtnView?.setSelectPosition(1)
                                    } else {
                                        childrenNumBtnLayoutRootView?.visibility = View.VISIBLE
                                    }
                                } else {
                                    if (currentMarriageHistoryCode == "4") {
                                        childrenNumBtnLayoutRootView?.visibility = View.GONE
                                        childrenWithYnRootView?.visibility = View.GONE
                                        childrenNumBtnView?.setSelectPosition(0)
                                        childrenWithYnBtnView?.setSelectPosition(1)
                                    } else {
                                        childrenNumBtnLayoutRootView?.visibility = View.VISIBLE
                                    }
                                }

                                checkBtn()
                                return
                            }
                        }
                    }
                }
            }

            override fun isMaxSelect() {}
        }

        val gridView = GridBtnView(
            requireActivity(),
            marriageHistoryTitleList,
            3,
            10,
            6,
            listener,
            1,
            true
        )
        btnLayout.addBtnLayout(gridView)
        // Touching a locked grid shows the profile-lock toast when checkEditable locked it.
        // Otherwise it shows the inspection-lock toast.
        gridView.addCheckEditableListener(object: GridBtnView.CheckEditableListener {
            override fun onCheckEditable(isEditable: Boolean) {
                if (!isEditable) {
                    if (isProfileEditState) {
                        WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                    } else {
                        WaltzToast.show(getString(R.string.profile_insp_toast_cant_edit_touch_o))
                    }
                }
            }

        })

        marriageHistoryBtnView = gridView
        // Selects the first code as a visible default before any stored or server value arrives.
        gridView.setSelectPosition(0)
    }

    private fun checkCodeIsVisible(marriageHistoryCode: String) {}

    private fun setChildrenNumBtnLayout() {
        // As with marriage history, a missing or empty list skips the group and leaves
        // childrenNumBtnView null.
        val codeList = codeListChildrenNum ?: return

        if (codeList.isEmpty()) return

        val insTitle = getString(R.string.profile_marriage_child_count_title)
        val btnLayout = ProfileButton(
            requireActivity(),
            true,
            insTitle
        )
        btnLayout.layoutParams = setMarginParam(0, 0, 0, 30)
        requireView().findViewById<LinearLayout>(R.id.contentLayout).addView(btnLayout)

        childrenNumTitleList.clear()
        codeList.forEach {
            childrenNumTitleList.add(it.name)
        }

        val listener = object : GridBtnView.ClickResultListener {
            override fun onClickBtnGetPositionList(positionList: ArrayList<Int>) {
                // Cleared first, so an unmatched position leaves the value empty and
                // editCheckValidation will reject it.
                currentChildrenNumCode = ""
                positionList.forEach positionLoop@{ position ->
                    codeListChildrenNum?.let {
                        it.forEach {
                            if (it.name == childrenNumTitleList[position]) {
                                currentChildrenNumCode = it.code

                                /** 자녀수 카테고리 변경처리.
                                 - 자녀수가 선택된 경우 동거여부 처리.
                                 - 자녀수 코드가 1 인경우 동거여부 숨김 및 초기값 넣어주기.
                                 */
                                if (currentChildrenNumCode == "1") {
                                    childrenWithYnRootView?.visibility = View.GONE
                                    currentChildrenWithYn = originalChildrenWithYn //초기값 셋팅함.
                                } else {
                                    childrenWithYnRootView?.visibility = View.VISIBLE
                                }

                                // This keeps the yes/no grid in step with currentChildrenWithYn
                                // after a children-count change.
                                val selectPosition = if (currentChildrenWithYn != "y") { // 0 = 예, 1 = 아니오
                                    1
                                } else {
                                    0
                                }
                                childrenWithYnBtnView?.setSelectPosition(selectPosition)

                                // The change flag is computed against the server or stored
                                // original. Picking the original code again clears it.
                                isChangeSetChildren = originalChildrenNumCode != currentChildrenNumCode
                                checkBtn()
                                // The labelled return leaves only the current position's
                                // iteration, unlike the plain return in the marriage listener,
                                // which ends the listener.
                                return@positionLoop
                            }
                        }
                    }
                }
            }

            override fun isMaxSelect() {}
        }

        val gridView = GridBtnView(
            requireActivity(),
            childrenNumTitleList,
            3,
            10,
            6,
            listener,
            1,
            true
        )
        btnLayout.addBtnLayout(gridView)
        gridView.addCheckEditableListener(object: GridBtnView.CheckEditableListener {
            override fun onCheckEditable(isEditable: Boolean) {
                if (!isEditable) {
                    if (isProfileEditState) {
                        WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                    } else {
                        WaltzToast.show(getString(R.string.profile_insp_toast_cant_edit_touch_o))
                    }
                }
            }

        })

        childrenNumBtnView = gridView
        gridView.setSelectPosition(0)

        val isKor = AppPreferences.getCertNationType() == "1"
        if (isKor) {
            if (currentMarriageHistoryCode != "1" && currentMarriageHistoryCode != "4") {
                childrenNumBtnLayoutRootView?.visibility = View.VISIBLE
            } else {
                childrenNumBtnLayoutRootView?.visibility = View.GONE
            }
        } else {
            if (currentMarriageHistoryCode == "4") {
                childrenNumBtnLayoutRootView?.visibility = View.GONE
            } else {
                childrenNumBtnLayoutRootView?.visibility = View.VISIBLE
            }
        }


        // Kept so that the marriage listener and initValueChildrenNum can toggle this whole row.
        childrenNumBtnLayoutRootView = btnLayout
    }

    private fun setChildrenWithBtnLayout() {

        // Position 0 is "yes" and position 1 is "no". The listener and initChildrenWithYn both
        // rely on this order.
        val titleList = arrayListOf(getString(R.string.yes), getString(R.string.no))

        val insTitle = getString(R.string.profile_marriage_child_live_together_title)
        val btnLayout = ProfileButton(
            requireActivity(),
            true,
            insTitle
        )
        btnLayout.layoutParams = setMarginParam(0, 0, 0, 30)
        // The row starts hidden. Only the children-count listener makes it visible, for any code
        // other than "1".
        btnLayout.visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.contentLayout).addView(btnLayout)

        val listener = object : GridBtnView.ClickResultListener {
            override fun onClickBtnGetPositionList(positionList: ArrayList<Int>) {
                currentChildrenWithYn = ""
                positionList.forEach {
                    // The first reported position decides the value: 0 gives "y" and any other
                    // gives "n". The return then ends the listener.
                    currentChildrenWithYn = if (it == 0) "y" else "n"
                    isChangeChildrenWithYn = originalChildrenWithYn != currentChildrenWithYn
                    checkBtn()
                    return
                }
            }

            override fun isMaxSelect() {}
        }

        val gridView = GridBtnView(
            requireActivity(),
            titleList,
            2,
            10,
            0,
            listener,
            1,
            true
        )
        btnLayout.addBtnLayout(gridView)
        gridView.addCheckEditableListener(object: GridBtnView.CheckEditableListener {
            override fun onCheckEditable(isEditable: Boolean) {
                if (!isEditable) {
                    if (isProfileEditState) {
                        WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                    } else {
                        WaltzToast.show(getString(R.string.profile_insp_toast_cant_edit_touch_o))
                    }
                }
            }

        })

        childrenWithYnBtnView = gridView
        // Kept so the children-count and marriage listeners can show or hide the whole row.
        childrenWithYnRootView = btnLayout
    }


    private fun setInputBoxReasonLayout() {
        val hintMessage = getString(R.string.profile_insp_usermessage_hint)
        val actionListener = object : ProfileInputBox.ActionListener {
            override fun checkIsEditable(isEditable: Boolean) {
                if (!isEditable) {
                    if (isProfileEditState) {
                        WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                    } else {
                        WaltzToast.show(getString(R.string.profile_insp_toast_cant_edit_touch_o))
                    }
                }
            }

            override fun inputValue(inputString: String) {
                // The text is trimmed before comparing. Example: the original is "abc" and the
                // user types " abc ", so the texts compare equal and nothing counts as changed.
                currentInspUserMsg = inputString.trim()
                isChangeInputReason = originalInspUserMsg != currentInspUserMsg
                checkBtn()
            }

        }
        val inputBoxLayout = ProfileInputBox(
            requireActivity(),
            "",
            hintMessage,
            actionListener
        )
        inputBoxLayout.layoutParams = setMarginParam(0,0,0,50)
        requireView().findViewById<LinearLayout>(R.id.contentLayout).addView(inputBoxLayout)

        inputBoxInspReason = inputBoxLayout
    }

    private fun setInspLayout() {
        // The false and profileType() arguments are passed as-is to the inspection layout, which
        // holds the badge, status text and image picker.
        val inspLayoutXml = ProfileInspLayout(
            requireActivity(),
            false,
            profileType()
        )

        requireView().findViewById<LinearLayout>(R.id.contentLayout).addView(inspLayoutXml)

        inspLayout?.visibility = View.GONE

        inspLayout = inspLayoutXml
        // Both image callbacks store the latest lists for requestUpdateInsp. They reveal the
        // bottom button only after loading has finished.
        inspLayoutXml.addImageFileViewChangeListener(object : AddImageFileView.ChangeStateListener {
            override fun addImage(
                addImageList: ArrayList<ImageInfo>,
                deleteImageList: ArrayList<ImageInfo>
            ) {
                Dlog.e("addImageList : " + addImageList)
                Dlog.e("deleteImageList : " + deleteImageList)

                currnetAddImageList = addImageList
                currentDeleteImageList = deleteImageList

                requireView().findViewById<TextView>(R.id.btnBottom).text = getString(R.string.profile_insp_bottom_btn_auth_request)
                if (isShowPossiveBottomBtn) {
                    requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.VISIBLE
                }

                // Adding can only set the change flag, never clear it. Any image without a key
                // counts as new. checkBtn is not called here, so the button shown above stays
                // visible.
                addImageList.forEach {
                    if (it.imageKey.isNullOrEmpty()) {
                        isChangeInspImageList = true
                    }
                }
            }

            override fun deleteImage(
                addImageList: ArrayList<ImageInfo>,
                deleteImageList: ArrayList<ImageInfo>
            ) {
                Dlog.e("addImageList : " + addImageList)
                Dlog.e("deleteImageList : " + deleteImageList)

                currnetAddImageList = addImageList
                currentDeleteImageList = deleteImageList

                if (isShowPossiveBottomBtn) {
                    requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.VISIBLE
                }

                // With no additions left, the button reads "edit" and counts as changed only if a
                // keyed, already-registered image was deleted. The return checkBtn() calls
                // checkBtn and ends the callback.
                if (addImageList.isEmpty()) {
                    requireView().findViewById<TextView>(R.id.btnBottom).text = getString(R.string.edit)
                    if (deleteImageList.isNotEmpty()) {
                        deleteImageList.forEach {
                            if (!it.imageKey.isNullOrEmpty()) { // 기존에 등록된 이미지를 삭제한 경우.
                                isChangeInspImageList = true
                                return checkBtn()
                            }
                        }
                    }
                } else {
                    requireView().findViewById<TextView>(R.id.btnBottom).text = getString(R.string.profile_insp_bottom_btn_auth_request)
                    // With images remaining, the button reads "auth request". A new unkeyed image
                    // or a deleted keyed image marks a change.
                    addImageList.forEach {
                        if (it.imageKey.isNullOrEmpty()) { // 새로 추가된 이미지가 있는 경우
                            isChangeInspImageList = true
                            return checkBtn()
                        }
                    }

                    if (deleteImageList.isNotEmpty()) {
                        deleteImageList.forEach {
                            if (!it.imageKey.isNullOrEmpty()) { // 기존에 등록된 이미지를 삭제한 경우.
                                isChangeInspImageList = true
                                return checkBtn()
                            }
                        }
                    }
                }
                // Example: only keyed server images remain and nothing keyed was deleted, so
                // nothing counts as changed and checkBtn hides the button.
                isChangeInspImageList = false
                checkBtn()
            }
        })
    }

    // 입력한 문구 메시지 또는 새롭게 추가된 이미지가 있는지 체크.
    private fun checkBtn() {
        if (useBottomBtn) {
            when {
                // && binds tighter than ||. The reason change counts only when
                // isShowOnlyInputReasonBtn is set, while any other change counts on its own.
                isChangeInputReason && isShowOnlyInputReasonBtn ||
                        isChangeMarriageHistory ||
                        isChangeSetChildren ||
                        isChangeChildrenWithYn ||
                        isChangeInspImageList-> {
                    // While an auth request is pending, a button labelled "edit" stays hidden. A
                    // button labelled "auth request" is still shown.
                    if (isAuthRequest) {
                        if (requireView().findViewById<TextView>(R.id.btnBottom).text == getString(R.string.edit)) {
                            requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.GONE
                            return
                        }
                    }
                    requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.VISIBLE
                }

                else -> {
                    requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.GONE
                }
            }
        } else {
            // Without a bottom button, the same condition decides whether back-press sends an
            // update.
            isUpdateBackPress = isChangeInputReason && isShowOnlyInputReasonBtn ||
                    isChangeMarriageHistory ||
                    isChangeSetChildren ||
                    isChangeChildrenWithYn ||
                    isChangeInspImageList
        }
    }

    private fun setBtn() {
        activity?.let {
            // Only InitActivity and EditActivity hosts get a click handler. Under any other host
            // the button keeps its layout state.
            when (it) {
                is InitActivity -> {
                    requireView().findViewById<TextView>(R.id.btnBottom).text = getString(R.string.next)
                    requireView().findViewById<TextView>(R.id.btnBottom).isEnabled = true
                    requireView().findViewById<TextView>(R.id.btnBottom).setOnClickListener {
                        val initActivity = activity
                        // The host type is checked again at click time, because the activity
                        // reference can change after setBtn ran.
                        if (initActivity !is InitActivity) return@setOnClickListener
                        if (editCheckValidation()) {
                            // INIT mode passes the three values straight to the activity, with no
                            // dialog or request.
                            initActivity.updateValue(createEditItemList())
                        }
                    }
                }
                is EditActivity -> {
                    requireView().findViewById<TextView>(R.id.btnBottom).text = getString(R.string.edit)
                    requireView().findViewById<TextView>(R.id.btnBottom).isEnabled = true
                    // Hidden until checkBtn finds a change.
                    requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.GONE

                    requireView().findViewById<TextView>(R.id.btnBottom).setOnClickListener {
                        if (editCheckValidation()) {
                            // The dialog text follows the current label, so "edit" and "auth
                            // request" ask different questions. Only a true answer from the dialog
                            // submits.
                            val message = if (requireView().findViewById<TextView>(R.id.btnBottom).text == getString(R.string.edit)) { // 수정버튼 인경우.
                                getString(R.string.profile_insp_ask_bottom_btn_dialog_msg_edit)
                            } else {
                                getString(R.string.profile_insp_ask_bottom_btn_dialog_msg_auth)
                            }
                            WaltzDialog.Builder(requireActivity())
                                .setMessage(message)
                                .setLeftButton(R.string.cancel)
                                .setRightButton(R.string.ok)
                                .show()
                                .subscribe {
                                    if (it) {
                                        requestUpdateInsp()
                                    }
                                }
                        }
                    }
                }
            }
        }
    }

    private fun requestUpdateInsp() {
        val photoUrlList = ArrayList<String>()
        // Only unkeyed, newly picked images are uploaded, by their pPhotoUrl. Only keyed server
        // images go into the delete list, by their key.
        currnetAddImageList?.forEach { imageInfo ->
            imageInfo.imageKey.let {
                if (it.isNullOrEmpty()) {
                    photoUrlList.add(imageInfo.pPhotoUrl)
                }
            }
        }

        // Example: additions A (no key, url u1) and B (key k2), deletions C (key k3) and D (empty
        // key). photoUrlList becomes [u1] and deletePhotoUrlList becomes [k3].
        val deletePhotoUrlList = ArrayList<String>()
        currentDeleteImageList?.forEach { imageInfo ->
            imageInfo.imageKey.let {
                if (!it.isNullOrEmpty()) {
                    deletePhotoUrlList.add(it)
                }
            }
        }

        // A stored telecom sequence number switches the method to "2". Without one the method is
        // "1" and the sequence number is sent empty.
        val authMethod = if (identityTxSeqNo.isNotEmpty()) "2" else "1" // 1: 문서인증, 2: 통신사인증
        // The reason is read from the box itself rather than from currentInspUserMsg. In INIT mode
        // the box is null and "" is sent.
        val userInspMessage = inputBoxInspReason?.getValue() ?: ""

        val inspRequestItemVo = InspRequestItemVo(
            profileType().code,
            createEditItemList(),
            authMethod,
            identityTxSeqNo,
            userInspMessage,
            photoUrlList,
            deletePhotoUrlList
        )

        updateReqUserInsp(inspRequestItemVo, profileType())
    }

    private fun editCheckValidation(): Boolean {
        // Checks run in order and stop at the first failure with a toast: marriage code, children
        // code, live-together answer, then reason length.
        val marriageHistoryCode = currentMarriageHistoryCode
        if (marriageHistoryCode.isEmpty()) {
            WaltzToast.show(getString(R.string.profile_marriage_toast_select_history))
            return false
        }

        val childrenNumCode = currentChildrenNumCode
        if (childrenNumCode.isEmpty()) {
            WaltzToast.show(getString(R.string.profile_marriage_toast_select_children_num))
            return false
        }

        // The live-together answer is required only when the children code is neither the first
        // nor the last code in the list. Example: with codes 1 to 4, codes 2 and 3 require an
        // answer.
        codeListChildrenNum?.let {
            if (
                currentChildrenNumCode != "" &&
                        currentChildrenNumCode != it[0].code &&
                        currentChildrenNumCode != it.last().code
            ) { // 첫번째, 마지막 자녀수 코드가 아닌 경우 동거여부 필수.
                if (currentChildrenWithYn.isEmpty()) {
                    WaltzToast.show(getString(R.string.profile_marriage_childe_together_toast_msg))
                    return false
                }
            }
        }

        // In INIT mode there is no reason box, so validation passes here.
        if (inputBoxInspReason == null) return true

        // An empty reason is allowed. Only a non-empty one must reach the minimum length.
        if (currentInspUserMsg.isEmpty()) return true

        // Example: "hello" has 5 characters, so a toast is shown and false returned. The 6 and 200
        // only fill the message; this method checks only the minimum length.
        if (currentInspUserMsg.length < 6) {
            WaltzToast.show(
                String.format(
                    getString(R.string.profile_insp_usermessage_toast_length),
                    6, 200
                )
            )
            return false
        }
        return true
    }

    private fun createEditItemList(): ArrayList<InputItemVo> {
        // Always three items in group-code order, each holding a single-element list with the
        // current value as it is. Both the INIT activity and the inspection update request use
        // this list.
        return ArrayList<InputItemVo>().apply {
            this.add(
                InputItemVo(
                    profileType().groupCodeList[0],
                    arrayListOf(currentMarriageHistoryCode)
                )
            )
            this.add(
                InputItemVo(
                    profileType().groupCodeList[1],
                    arrayListOf(currentChildrenNumCode)
                )
            )
            this.add(
                InputItemVo(
                    profileType().groupCodeList[2],
                    arrayListOf(currentChildrenWithYn)
                )
            )
        }
    }
}
