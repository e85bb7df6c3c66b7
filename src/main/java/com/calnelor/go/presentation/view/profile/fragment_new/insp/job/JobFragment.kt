/*
 * Builds and runs the job section of the profile editor: a job picker backed by a code tree loaded
 * synchronously, free-text name and duty inputs, a three-way public selector and, in EDIT mode
 * only, a reason box and an inspection photo layout. Values come from AppPreferences in INIT mode,
 * or in EDIT mode from the server's SelectUserInspInfo through the listener installed in
 * onViewCreated, and each load stores an original value beside a current one. Input callbacks
 * update the current value, set an isChange flag and call checkBtn, which either toggles the
 * bottom button or arms the back-press update. Saving runs editCheckValidation, then
 * InitActivity.updateValue or requestUpdateInsp, and both build their items with
 * createEditItemList.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.insp.job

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
import com.calnelor.go.presentation.view.authentication.TelecomAuthActivity
import com.calnelor.go.presentation.view.profile.activity.add.InitActivity
import com.calnelor.go.presentation.view.profile.activity.edit.EditActivity
import com.calnelor.go.presentation.view.profile.fragment_new.BaseProfileFragment
import com.calnelor.go.presentation.view.profile.fragment_new.ProfileEditMode
import com.calnelor.go.presentation.view.profile.fragment_new._view.ProfileButton
import com.calnelor.go.presentation.view.profile.fragment_new._view.ProfileDialogLayout
import com.calnelor.go.presentation.view.profile.fragment_new._view.ProfileInput
import com.calnelor.go.presentation.view.profile.fragment_new._view.ProfileInputBox
import com.calnelor.go.presentation.view.profile.fragment_new._view.ProfileInspLayout
import com.calnelor.go.presentation.view.profile.fragment_new._view.ProfileTitle
import com.calnelor.go.presentation.widget.JobDialog
import com.calnelor.go.presentation.widget.WaltzDialog
import com.calnelor.go.presentation.widget.WaltzToast

/**
 * The four values map by index onto profileType().groupCodeList: [0] job code, [1] the text in
 * inputJobNameLayout, [2] the public flag and [3] the job duty. The same indices are used when
 * loading server data, when prefilling from preferences and when saving.
 */
class JobFragment : BaseProfileFragment() {

    override fun profileType(): ProfileType {
        // Reads the JobFragmentDTO parcelable from the arguments on every call. Because of the !!,
        // a missing argument bundle or DTO throws here instead of producing a default.
        return arguments?.getParcelable<JobFragmentDTO>(DEF_FRAGMENT_DATA_KEY_JOB_FRAGMENT_DATA)?.profileType!!
    }

    override fun mode(): ProfileEditMode {
        // Same argument lookup as profileType(). The INIT or EDIT value chosen here drives
        // reConnectedWidget and the public-flag callback.
        return (arguments?.getParcelable<JobFragmentDTO>(DEF_FRAGMENT_DATA_KEY_JOB_FRAGMENT_DATA))?.profileEditMode!!
    }

    override fun callOnBackPress() {

        // With a bottom button the user saves through that button, so back always finishes the
        // activity. Without one, isUpdateBackPress (set by checkBtn) turns back into a save. If
        // validation fails, the screen stays open with the toast from editCheckValidation.
        if (!useBottomBtn) {
            if (this.isUpdateBackPress) {
                if (editCheckValidation()) {
                    requestUpdateInsp()
                }
            }
            else requireActivity().finish()
        } else requireActivity().finish()
    }

    override fun currentFragmentName(): String {
        return this::class.java.simpleName
    }

    /**
     * Clears every change flag except isUpdateBackPress and the public-button selection, then
     * refetches. The new data arrives through selectUserInspInfoListener.getData, which resets the
     * original and current pairs.
     */
    override fun reloadFragment() {
        super.reloadFragment()

        isChangeInputReason = false
        isChangeJobName = false
        isChangeJobCode = false
        isChangeJobDuty = false
        isChangeInspImageList = false

        publicYnBtnView?.clearSelect()
        selectUserInspInfo()
    }

    companion object {

        /**
         * Values of the public flag stored under groupCodeList[2]. "y" is also compared against
         * fileUploadPossibleYn in checkInspState.
         */
        const val DEF_PUBLIC_INFO_Y = "y"
        const val DEF_PUBLIC_INFO_P = "p"
        const val DEF_PUBLIC_INFO_N = "n"

        /**
         * Argument key under which profileType() and mode() expect a JobFragmentDTO.
         */
        const val DEF_FRAGMENT_DATA_KEY_JOB_FRAGMENT_DATA = "job_fragment_data"
    }

    /**
     * Whole code group for groupCodeList[0]. It is handed to JobDialog, so opening the picker
     * needs setGroupCodeList to have found data.
     */
    private var profileCodeVoJob: ProfileCodeVo? = null
    /**
     * Two-level list: each entry's own list holds the selectable codes. initValueJob and the
     * dialog callbacks search both levels by code or by name.
     */
    private var codeListJob: ArrayList<ProfileCodeVo>? = null

    private lateinit var jobDialogLayoutLayout: ProfileDialogLayout
    private lateinit var inputJobNameLayout: ProfileInput
    private lateinit var inputJobDutyLayout: ProfileInput
    private var publicYnBtnView: GridBtnView? = null
    private var inputBoxInspReason: ProfileInputBox? = null
    private var inspLayout: ProfileInspLayout? = null

    /**
     * Latest add and delete lists reported by the photo layout. Entries with an imageKey already
     * exist on the server, and entries without one are new; requestUpdateInsp depends on this
     * split.
     */
    private var currnetAddImageList: ArrayList<AddImageFileView.ImageInfo>? = null
    private var currentDeleteImageList: ArrayList<AddImageFileView.ImageInfo>? = null

    /**
     * True only when the inspection state is CERTIFICATION. requestUpdateInsp then calls
     * updateReqUserInspSub instead of updateReqUserInsp.
     */
    private var isInspStateCertification: Boolean = false
    /**
     * False while getData is filling the screen. The photo callbacks show the bottom button only
     * when this is true, so changes made while loading do not reveal it.
     */
    private var isShowPossiveBottomBtn: Boolean = false

    /**
     * Set by initPublicYn just before it selects a button. The next public-button callback reads
     * it to skip the server update, then clears it.
     */
    private var isDoInitPublicYn: Boolean = false

    /**
     * Whether a changed reason alone counts as a change in checkBtn. It is set from the inspection
     * state in checkInspReasonChangeBtn.
     */
    private var isShowOnlyInputReasonBtn: Boolean = false
    /**
     * True when checkEditable locked every input. It switches which toast a tap on a locked field
     * shows.
     */
    private var isProfileEditState: Boolean = false
    /**
     * True when authRequestState is WAIT or YES. checkBtn uses it to hide the button while its
     * text still reads edit.
     */
    private var isAuthRequest: Boolean = false

    // 수정 관련
    private var isUpdateBackPress: Boolean = false
    /**
     * Change flags compare each current value with its original. checkBtn ORs them, except the
     * reason flag, which only counts together with isShowOnlyInputReasonBtn.
     */
    private var isChangeInspImageList: Boolean = false
    private var isChangeInputReason: Boolean = false
    private var isChangeJobCode: Boolean = false
    private var isChangeJobName: Boolean = false
    private var isChangeJobDuty: Boolean = false

    private var originalInspUserMsg: String = ""
    private var currentInspUserMsg: String = ""

    private var originalJobCode: String = ""
    private var currentJobCode: String = ""
    /**
     * Display name of the job whose code matches currentJobCode, shown in the picker layout.
     */
    private var selectJobTitle: String = ""

    private var originalJobName: String = ""
    private var currentJobName: String = ""

    private var originalJobDuty: String = ""
    private var currentJobDuty: String = ""

    private var originalPublicYn: String = ""
    private var currentPublicYn: String = ""

    /**
     * Transaction sequence taken from the auth result in onActivityResult. While it is empty,
     * requestUpdateInsp sends "1" as the method; after a result it sends "2" with this value.
     */
    private var identityTxSeqNo: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fragmentRootView = inflater.inflate(R.layout.fragment_profile_job_new, container, false)
        // The base class keeps this root. Later lookups of btnBottom and contentLayout go through
        // requireView(), so they only work after this point.
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The code list must exist before reConnectedWidget resolves stored codes to titles. The
        // listener must be installed before reConnectedWidget calls selectUserInspInfo() in EDIT
        // mode.
        setGroupCodeList()
        setUserInspInfoListener()
        reConnectedWidget()
    }

    private fun setGroupCodeList() {
        requireContext().let { context ->
            ProfileDataUtil.create(context).getDataSync(profileType().groupCodeList[0])?.let { dataSync ->
                profileCodeVoJob = dataSync
                codeListJob = dataSync.list
                Dlog.e("codeListJob : $codeListJob")
            }
        }
    }

    private fun setUserInspInfoListener() {
        selectUserInspInfoListener = (object : SelectUserInspInfoListener {
            override fun getData(selectUserInspInfo: SelectUserInspInfo?) {

                requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.GONE
                isShowPossiveBottomBtn = false

                selectUserInspInfo?.profileValueList?.let { profileValueList ->
                    for (profileValues in profileValueList) {
                        if (profileValues == null) {
                            continue
                        }
                        // Entries with a null codeId are skipped. Codes matching none of the four
                        // groups fall through the when and are ignored.
                        when (profileValues.codeId ?: continue) {
                            profileType().groupCodeList[0] -> initValueJob(profileValues.profileValues)
                            profileType().groupCodeList[1] -> initValueJobName(profileValues.profileValues)
                            profileType().groupCodeList[2] -> initPublicYn(profileValues.profileValues)
                            profileType().groupCodeList[3] -> initValueJobDuty(profileValues.profileValues)
                        }
                    }
                }

                // A null list and an empty list both send null to EditActivity. Otherwise each
                // non-null item is passed on in list order.
                selectUserInspInfo?.messageInfoList?.let { messageInfoList ->
                    if (messageInfoList.isEmpty()) {
                        if (activity is EditActivity) {
                            (activity as EditActivity).showMessageInfoItem(null)
                        }
                    }

                    for (messageInfoItem in messageInfoList) {

                        if (messageInfoItem == null) continue

                        if (activity is EditActivity) {
                            (activity as EditActivity).showMessageInfoItem(messageInfoItem)
                        }
                    }
                } ?: run {
                    if (activity is EditActivity) {
                        (activity as EditActivity).showMessageInfoItem(null)
                    }
                }

                // 수정 사유, 인증으로 인한 수정 시 필요
                if (selectUserInspInfo != null) {
                    // checkInspState runs before checkEditable, so when the profile is not
                    // editable the locks from checkEditable override the editable flags set here.
                    checkInspState(selectUserInspInfo)

                    checkInspReasonChangeBtn(selectUserInspInfo)

                    checkEditable(selectUserInspInfo)
                }

                // From here on, photo callbacks may show the bottom button.
                isShowPossiveBottomBtn = true
            }

            override fun reload() {
                reloadFragment()
            }
        })
    }

    /**
     * The flag is reset on every load. Only a profileEditState that fails the isBoolean() check
     * locks the picker, both inputs and the reason box, which makes locked taps show the
     * cannot-edit toast.
     */
    private fun checkEditable(selectUserInspInfo: SelectUserInspInfo) {

        isProfileEditState = false

        if (!selectUserInspInfo.userInfo?.profileEditState.isBoolean()) {

            isProfileEditState = true

            jobDialogLayoutLayout.isEditable(false)
            inputJobDutyLayout.isEditable(false)
            inputJobNameLayout.isEditable(false)

            inputBoxInspReason?.isEditable(false)
        }
    }

    private fun checkInspReasonChangeBtn(selectUserInspInfo: SelectUserInspInfo) {

        // A missing state is mapped through the empty string. In the hold, wait and reject states
        // a reason edit alone enables saving; in the others it does not.
        when (InspState.getItem(selectUserInspInfo.inspInfo?.inspState ?: "")) {
            InspState.INSPECION_HOLD,
            InspState.CERTIFICATION_HOLD,
            InspState.INSPECTION_WAIT,
            InspState.APPROVED_REJECT,
            InspState.CERTIFICATION_WAIT,
            InspState.CERTIFICATION_REJECT -> {
                isShowOnlyInputReasonBtn = true
            }

            InspState.UNREGISTERED,
            InspState.APPROVED,
            InspState.CERTIFICATION,
            InspState.CERTIFICATION_DELETE,
            InspState.CERTIFICATION_EXPIRY -> {
                isShowOnlyInputReasonBtn = false
            }
        }
    }

    /**
     * Loads the reason text, then sets editability, the photo layout and the right button from
     * inspState. The auth-request flag is evaluated at the end.
     */
    private fun checkInspState(selectUserInspInfo: SelectUserInspInfo) {

        // Original and current are set equal, so the reason counts as changed only after the user
        // edits the box.
        originalInspUserMsg = selectUserInspInfo.inspInfo?.userMessage ?: ""
        currentInspUserMsg = originalInspUserMsg
        inputBoxInspReason?.setValue(currentInspUserMsg)

        // When inspState is null the when is skipped, and the widgets keep their current
        // editability and photo layout.
        selectUserInspInfo.inspInfo?.inspState?.let {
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

                    isInspStateCertification = false

                    (activity as EditActivity).showRightBtn(false)

                    jobDialogLayoutLayout.isEditable(true)
                    inputJobDutyLayout.isEditable(true)
                    inputJobNameLayout.isEditable(true)

                    inputBoxInspReason?.isEditable(true)

                    // Only an exact "y" shows the upload layout with the existing photoList. Any
                    // other value, including null, removes the reason box margins and uses the
                    // layout without upload.
                    if (selectUserInspInfo.inspInfo?.fileUploadPossibleYn == DEF_PUBLIC_INFO_Y) {
                        inspLayout?.setInspNone(
                                selectUserInspInfo.userInfo?.languageCode ?: "",
                                selectUserInspInfo.userInfo?.locationLiveNationCode ?: "",
                                getString(R.string.profile_insp_item_insp_title),
                                getString(R.string.profile_insp_item_insp_msg),
                                selectUserInspInfo.badgeInfo,
                                profileType().groupCodeList[0],
                                selectUserInspInfo.photoList
                        )
                    } else {
                        val mParams = inputBoxInspReason?.layoutParams as ViewGroup.MarginLayoutParams
                        mParams.setMargins(0, 0, 0, 0)

                        inputBoxInspReason?.layoutParams = mParams

                        inspLayout?.setInspNotFileUpload(
                                selectUserInspInfo.userInfo?.languageCode ?: "",
                                selectUserInspInfo.userInfo?.locationLiveNationCode ?: ""
                        )
                    }
                }

                // In a certified state only the duty stays editable. The job code, name and reason
                // are locked, and isInspStateCertification routes saves to updateReqUserInspSub.
                InspState.CERTIFICATION -> {

                    isInspStateCertification = true

                    (activity as EditActivity).showRightBtn(true)

                    jobDialogLayoutLayout.isEditable(false)
                    inputJobDutyLayout.isEditable(true)
                    inputJobNameLayout.isEditable(false)

                    inputBoxInspReason?.isEditable(false)

                    if (requireActivity() is EditActivity) {
                        (activity as EditActivity).showRightBtn(true)
                    }

                    // A method of "2" picks the telecom-done text; any other value picks the
                    // certificates text. requestUpdateInsp sends "2" whenever identityTxSeqNo is
                    // set.
                    val authMsgStr = if (selectUserInspInfo.inspInfo.authMethod == "2")
                        getString(R.string.profile_insp_item_insp_telecom_done)
                    else
                        getString(R.string.profile_insp_item_insp_certificates_done)

                    inspLayout?.setInspSuccess(
                            selectUserInspInfo.userInfo?.languageCode ?: "",
                            selectUserInspInfo.userInfo?.locationLiveNationCode ?: "",
                            getString(R.string.profile_insp_item_insp_title_completed),
                            authMsgStr,
                            selectUserInspInfo.inspInfo.inspDateMs,
                            selectUserInspInfo.badgeInfo,
                            profileType().groupCodeList[0]
                    )
                }
            }
        }

        // 인증요청 유/무확인
        isAuthRequest = false
        // A missing authRequestState leaves isAuthRequest at the false set just above.
        selectUserInspInfo.inspInfo?.authRequestState?.let {
            when (AuthRequestState.getItem(it)) {
                AuthRequestState.NONE -> isAuthRequest = false
                AuthRequestState.WAIT,
                AuthRequestState.YES -> isAuthRequest = true
            }
        }
    }

    /**
     * Empty or null input clears the title. Otherwise the first code in either level that matches
     * sets the title and returns. When nothing matches, the previous title and display stay,
     * though currentJobCode already holds the new code.
     */
    private fun initValueJob(value: String?) {

        originalJobCode = value ?: ""
        currentJobCode = originalJobCode

        // 값이 없는경우
        if (currentJobCode.length == 0) {
            selectJobTitle = ""
            jobDialogLayoutLayout.setValue(selectJobTitle)
        } else {
            codeListJob?.let { jobList ->

                for (vo in jobList) {
                    vo.list?.let { list ->
                        for (codeVo in list) {
                            if (codeVo?.code == currentJobCode) {
                                selectJobTitle = codeVo.name
                                jobDialogLayoutLayout.setValue(selectJobTitle)

                                return
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Original and current start equal, so isChangeJobName stays false until the input callback
     * reports a different trimmed value.
     */
    private fun initValueJobName(value: String?) {

        originalJobName = value ?: ""

        currentJobName = originalJobName

        inputJobNameLayout.setValue(currentJobName)
    }

    private fun initValueJobDuty(value: String?) {

        originalJobDuty = value ?: ""

        currentJobDuty = originalJobDuty

        inputJobDutyLayout.setValue(currentJobDuty)
    }

    /**
     * Null falls back to "n". Examples: "p" selects position 1, null selects position 2, and an
     * unknown value such as "x" keeps the default 2 while currentPublicYn stays "x" until a
     * callback replaces it.
     */
    private fun initPublicYn(initPublicYn: String?) {
        isDoInitPublicYn = true
        originalPublicYn = initPublicYn ?: DEF_PUBLIC_INFO_N
        currentPublicYn = originalPublicYn

        var initSelectPosition = 2
        when (originalPublicYn) {
            DEF_PUBLIC_INFO_Y -> initSelectPosition = 0
            DEF_PUBLIC_INFO_P -> initSelectPosition = 1
            DEF_PUBLIC_INFO_N -> initSelectPosition = 2
        }

        publicYnBtnView?.setSelectPosition(initSelectPosition)
    }

    /**
     * Only the auth request code is handled here; every other request code goes to the photo
     * layout.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == TelecomAuthActivity.DEF_INTENT_ON_ACTIVITY_RESULT_REQUEST_CODE) {
            when (resultCode) {
                -1111 -> {
                    // Stores the CI transaction sequence and saves at once, so the update carries
                    // method "2".
                    data?.extras?.let { extras ->
                        extras.get("auth_info").let {
                            val authInfo = it as AuthVo.Ci
                            Dlog.d("CI SEQ = ${authInfo.txSeq}")

                            identityTxSeqNo = authInfo.txSeq

                            requestUpdateInsp()
                        }
                    }
                }
                // Shows the failure text, plus a new line with the extra "message" string when the
                // result carries one.
                9999 -> {
                    var message = getString(R.string.insp_auth_telecom_failed)

                    data?.let {
                        it.extras?.let { extras ->
                            extras.get("message")?.let {
                                it as String
                                message += "\n$it"
                            }
                        }
                    }

                    requireContext().let { context ->
                        WaltzDialog.Builder(context)
                            .setMessage(message)
                            .show()
                    }
                }
            }
        } else {
            // Photo selection results are routed into inspLayout, which reports back through the
            // ChangeStateListener set in setInspLayout.
            inspLayout?.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Views are appended to contentLayout in call order, so the screen shows title, job picker,
     * duty, name and public buttons, and in EDIT mode the reason box and photo layout after them.
     */
    private fun reConnectedWidget() {

        setBtn()

        setTitleLayout()
        setJobDialog()
        setInputJobDutyLayout()
        setInputJobNameLayout()
        setPublicYnBtnLayout()

        // INIT mode prefills from preferences without a network call. EDIT mode adds the
        // inspection widgets first, because the server response fills them.
        when (mode()) {
            ProfileEditMode.INIT -> {
                originalJobCode = ""
                currentJobCode = ""

                originalJobName = ""
                currentJobName = ""

                originalJobDuty = ""
                currentJobDuty = ""

                // Only the first stored value of each group is used. An empty list leaves the
                // field blank.
                val profileValues = AppPreferences.getProfileValues()

                profileValues[profileType().groupCodeList[0]]?.let {
                    if (it.size != 0) {
                        initValueJob(it[0])
                    }
                }

                profileValues[profileType().groupCodeList[1]]?.let {
                    if (it.size != 0) {
                        initValueJobName(it[0])
                    }
                }

                // Unlike the other groups, a missing public entry still calls initPublicYn(null),
                // so position 2 ("n") is selected. A present but empty list selects nothing.
                profileValues[profileType().groupCodeList[2]]?.let {
                    if (it.size != 0) {
                        initPublicYn(it[0])
                    }
                } ?: run {
                    initPublicYn(null)
                }

                profileValues[profileType().groupCodeList[3]]?.let {
                    if (it.size != 0) {
                        initValueJobDuty(it[0])
                    }
                }
            }

            ProfileEditMode.EDIT -> {

                setInputBoxReasonLayout()
                setInspLayout()

                selectUserInspInfo()
            }
        }
    }

    private fun setTitleLayout() {
        val profileTitle =
            ProfileTitle(
                requireActivity(),
                getString(R.string.profile_job_title)
            )
        profileTitle.layoutParams = setMarginParam(0, 0, 0, 20)
        requireView().findViewById<LinearLayout>(R.id.contentLayout).addView(profileTitle)
    }

    /**
     * The picker layout is tapped rather than typed into. Its inputValue callback receives a
     * display name that must be mapped back to a code.
     */
    private fun setJobDialog() {
        val dialogLayout = ProfileDialogLayout(
            requireActivity(),
            true,
            getString(R.string.profile_title_job),
            getString(R.string.profile_job_must_choice_job),
            object : ProfileDialogLayout.ActionListener {
                override fun onClickLayout(checkIsEditable: Boolean) {
                    // When the layout is editable, the dialog opens with the entry matching
                    // currentJobCode preselected, or with null when no code is set. When it is
                    // locked, a toast is shown, worded by isProfileEditState.
                    if (checkIsEditable) {

                        if (currentJobCode.length == 0) {
                            showDialog(null)
                        } else {
                            // The isShow flag lets the inner match also break the outer loop. If
                            // no entry matches, no dialog opens.
                            codeListJob?.let { jobList ->
                                var isShow = false

                                for (vo in jobList) {
                                    vo.list?.let { list ->
                                        for (codeVo in list) {
                                            if (codeVo?.code == currentJobCode) {
                                                showDialog(codeVo)

                                                isShow = true
                                                break
                                            }
                                        }
                                    }

                                    if (isShow) break
                                }
                            }
                        }
                    } else {
                        if (isProfileEditState) {
                            WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                        } else {
                            WaltzToast.show(getString(R.string.profile_insp_toast_cant_edit_touch_o))
                        }
                    }
                }

                // Maps the shown name back to its code, taking the first entry with that name. If
                // no name matches, currentJobCode and the change flag keep their values.
                override fun inputValue(value: String) {
                    codeListJob?.let { jobList ->

                        for (vo in jobList) {
                            vo.list?.let { list ->
                                for (codeVo in list) {
                                    if (codeVo?.name == value) {
                                        currentJobCode = codeVo.code
                                        isChangeJobCode = originalJobCode != currentJobCode

                                        checkBtn()

                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        )
        dialogLayout.layoutParams = setMarginParam(0, 0, 0, 30)
        requireView().findViewById<LinearLayout>(R.id.contentLayout).addView(dialogLayout)
        jobDialogLayoutLayout = dialogLayout
    }

    private fun showDialog(profileCodeVo: ProfileCodeVo?) {
        // Only the layout's display text is updated here. currentJobCode changes when the layout
        // reports the name through inputValue.
        JobDialog(requireContext(), profileCodeVoJob!!)
            .showDialog(profileCodeVo)
            .subscribe { profileCode ->
                // 직업 결정
                jobDialogLayoutLayout.setValue(profileCode.name)
            }
    }

    /**
     * The entered text is trimmed before it is compared with the original. Typing only spaces
     * around an unchanged name therefore does not count as a change.
     */
    private fun setInputJobNameLayout() {

        val inputLayout = ProfileInput(
            requireActivity(),
            false,
            getString(R.string.profile_job_workplace_title),
            getString(R.string.profile_job_workplace_hint),
            object : ProfileInput.ActionListener {
                override fun checkIsEnable(isEditable: Boolean) {
                    if (!isEditable) {
                        if (isProfileEditState) {
                            WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                        } else {
                            WaltzToast.show(getString(R.string.profile_insp_toast_cant_edit_touch_o))
                        }
                    }
                }

                override fun inputValue(inputString: String) {
                    currentJobName = inputString.trim()
                    isChangeJobName = originalJobName != currentJobName

                    checkBtn()
                }
            },
            50
        )
        inputLayout.layoutParams = setMarginParam(0, 0, 0, 30)
        requireView().findViewById<LinearLayout>(R.id.contentLayout).addView(inputLayout)
        inputJobNameLayout = inputLayout
    }

    /**
     * Same flow as the name input, tracking currentJobDuty and isChangeJobDuty.
     */
    private fun setInputJobDutyLayout() {
        val inputLayout = ProfileInput(
            requireActivity(),
            false,
            getString(R.string.profile_job_duty_title),
            getString(R.string.profile_job_duty_hint),
            object : ProfileInput.ActionListener {
                override fun checkIsEnable(isEditable: Boolean) {
                    if (!isEditable) {
                        if (isProfileEditState) {
                            WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                        } else {
                            WaltzToast.show(getString(R.string.profile_insp_toast_cant_edit_touch_o))
                        }
                    }
                }

                override fun inputValue(inputString: String) {
                    currentJobDuty = inputString.trim()
                    isChangeJobDuty = originalJobDuty != currentJobDuty

                    checkBtn()
                }
            },
            50
        )
        inputLayout.layoutParams = setMarginParam(0, 0, 0, 30)
        requireView().findViewById<LinearLayout>(R.id.contentLayout).addView(inputLayout)
        inputJobDutyLayout = inputLayout
    }

    /**
     * Button positions 0, 1 and 2 map to "y", "p" and "n" in the order of publicList. The public
     * flag is not part of checkBtn; in EDIT mode it is saved on its own.
     */
    private fun setPublicYnBtnLayout() {

        val publicList =
            arrayListOf(
                getString(R.string.txt_public),
                getString(R.string.txt_some_private),
                getString(R.string.txt_private)
            )

        val btnLayout = ProfileButton(
            requireActivity(),
            false,
            getString(R.string.profile_job_workplace_public_title)
        )
        btnLayout.layoutParams = setMarginParam(0, 0, 0, 30)
        requireView().findViewById<LinearLayout>(R.id.contentLayout).addView(btnLayout)

        val view = GridBtnView(
            requireActivity(),
            publicList,
            3,
            10,
            0,
            object : GridBtnView.ClickResultListener {
                override fun isMaxSelect() {}
                override fun onClickBtnGetPositionList(selectPositionList: ArrayList<Int>) {

                    // An empty selection stores "y" and returns before the init flag is cleared.
                    if (selectPositionList.size == 0) {
                        currentPublicYn = DEF_PUBLIC_INFO_Y
                        return
                    }

                    // Any position past 2 is treated as "n".
                    currentPublicYn = when (selectPositionList[0]) {
                        0 -> DEF_PUBLIC_INFO_Y
                        1 -> DEF_PUBLIC_INFO_P
                        2 -> DEF_PUBLIC_INFO_N
                        else -> DEF_PUBLIC_INFO_N
                    }

                    // INIT mode only keeps the value for createEditItemList. EDIT mode sends it to
                    // the server at once, unless the callback follows initPublicYn.
                    when (mode()) {

                        ProfileEditMode.INIT -> {

                        }

                        ProfileEditMode.EDIT -> {

                            if (!isDoInitPublicYn) {

                                // 서버 업데이트
                                this@JobFragment.updateUserProfilePublicYn(profileType().groupCodeList[2], currentPublicYn)
                            }
                        }
                    }

                    // Cleared after each non-empty callback, so only the first selection after
                    // initPublicYn is skipped.
                    this@JobFragment.isDoInitPublicYn = false
                }
            },
            1,
            true,
            userClickListener = object : GridBtnView.UserClickListener {
                // A user tap on position 1 (partly public) may show the one-time explanation
                // dialog.
                override fun userClickPosition(positionList: ArrayList<Int>) {

                    if (positionList.isNotEmpty()) {
                        when (positionList[0]) {
                            1 -> {
                                showSomeShowDescDialog()
                            }
                        }
                    }
                }
            }
        )
        btnLayout.addBtnLayout(view)

        publicYnBtnView = view
    }

    private fun showSomeShowDescDialog() {

        // The preference is set after the dialog is shown, so the notice appears once. It is not
        // set if the activity is gone.
        if (!AppPreferences.isShowDialogSomeShowNoticeJob()) {

            activity?.let {
                WaltzDialog.Builder(it)
                    .setTitle(getString(R.string.dialog_title_notice))
                    .setMessage(getString(R.string.dialog_desc_profile_edit_some_show_job))
                    .show()

                AppPreferences.setShowDialogSomeShowNoticeJob(true)
            }
        }
    }

    /**
     * The reason box exists only in EDIT mode. editCheckValidation checks the reason only when
     * this box is non-null.
     */
    private fun setInputBoxReasonLayout() {

        val inputVerifyLayout = ProfileInputBox(
            requireActivity(),
            "",
            getString(R.string.profile_insp_usermessage_hint),
            object : ProfileInputBox.ActionListener {
                override fun inputValue(inputString: String) {
                    currentInspUserMsg = inputString.trim()
                    isChangeInputReason = originalInspUserMsg != currentInspUserMsg

                    checkBtn()
                }

                override fun checkIsEditable(isEditable: Boolean) {
                    if (!isEditable) {
                        if (isProfileEditState) {
                            WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                        } else {
                            WaltzToast.show(getString(R.string.profile_insp_toast_cant_edit_touch_o))
                        }
                    }
                }
            }
        )
        inputVerifyLayout.layoutParams = setMarginParam(0, 0, 0, 50)
        requireView().findViewById<LinearLayout>(R.id.contentLayout).addView(inputVerifyLayout)
        inputBoxInspReason = inputVerifyLayout
    }

    private fun setInspLayout() {
        val layout = ProfileInspLayout(requireActivity(), false, profileType())
        requireView().findViewById<LinearLayout>(R.id.contentLayout).addView(layout)

        // Hides any earlier photo layout before the field points to the new one.
        inspLayout?.visibility = View.GONE
        inspLayout = layout

        // Both callbacks store the latest lists for requestUpdateInsp and set the button text that
        // checkBtn and the click handler read.
        inspLayout?.addImageFileViewChangeListener(object : AddImageFileView.ChangeStateListener {
            override fun addImage(
                addImageList: ArrayList<AddImageFileView.ImageInfo>,
                deleteImageList: ArrayList<AddImageFileView.ImageInfo>
            ) {
                Dlog.e("addImageList : $addImageList")
                Dlog.e("deleteImageList : $deleteImageList")

                this@JobFragment.currnetAddImageList = addImageList
                this@JobFragment.currentDeleteImageList = deleteImageList

                requireView().findViewById<TextView>(R.id.btnBottom).text =
                    getString(R.string.profile_insp_bottom_btn_auth_request)

                // addImage sets the button's visibility here directly, while deleteImage also
                // calls checkBtn.
                if (isShowPossiveBottomBtn)
                    requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.VISIBLE

                // 이미지 변경사항 확인
                for (addImage in addImageList) {
                    // Any added image without a key counts as a change. Nothing in addImage resets
                    // the flag to false.
                    if (addImage.imageKey.isNullOrEmpty()) {
                        isChangeInspImageList = true
                    }
                }
            }

            override fun deleteImage(
                addImageList: ArrayList<AddImageFileView.ImageInfo>,
                deleteImageList: ArrayList<AddImageFileView.ImageInfo>
            ) {
                Dlog.e("addImageList : $addImageList")
                Dlog.e("deleteImageList : $deleteImageList")

                this@JobFragment.currnetAddImageList = addImageList
                this@JobFragment.currentDeleteImageList = deleteImageList

                if (isShowPossiveBottomBtn)
                    requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.VISIBLE

                // With no added images, the button reads "edit", and deleting an image that has a
                // key still counts as a change. A deleted keyed image runs checkBtn before its
                // early return; a new image returns early, leaving the button as set above.
                if (addImageList.isEmpty()) {
                    requireView().findViewById<TextView>(R.id.btnBottom).text =
                        getString(R.string.edit)

                    if (deleteImageList.isNotEmpty()) {
                        for (deleteImage in deleteImageList) {
                            if (!deleteImage.imageKey.isNullOrEmpty()) {
                                // 이전에 등록되어있던 사진을 삭제한 경우

                                isChangeInspImageList = true
                                checkBtn()
                                return
                            }
                        }
                    }
                } else {
                    requireView().findViewById<TextView>(R.id.btnBottom).text =
                        getString(R.string.profile_insp_bottom_btn_auth_request)

                    // 추가된게 기존이미지인지 확인 (기존 이미지는 key값이 있다)
                    for (addImage in addImageList) {
                        if (addImage.imageKey.isNullOrEmpty()) {
                            // 이미지 변경을 한 상태

                            isChangeInspImageList = true
                            return
                        }
                    }

                    // 만약 기존 이미지를 변경하지 않았어도 삭제한 이미지가 기존 이미지라면 변경한 상태여야한다.
                    if (deleteImageList.isNotEmpty()) {
                        for (deleteImage in deleteImageList) {
                            if (!deleteImage.imageKey.isNullOrEmpty()) {
                                // 기존 이미지를 삭제했다

                                isChangeInspImageList = true
                                checkBtn()
                                return
                            }
                        }
                    }
                }

                // Reached when no added image is new and no deleted image had a key. Example: a
                // new photo added and then removed leaves that unkeyed photo in the delete list
                // and nothing new in the add list, so the state counts as unchanged.
                isChangeInspImageList = false
                checkBtn()
            }
        })
    }

    /**
     * In bottom-button mode this shows or hides btnBottom; otherwise it only records whether back
     * should save. Because && binds tighter than ||, a reason change counts only together with
     * isShowOnlyInputReasonBtn.
     */
    private fun checkBtn() {

        if (useBottomBtn) {
            // Example: with only the reason edited while isShowOnlyInputReasonBtn is false, the
            // condition is false and the button is hidden.
            if (isChangeInputReason && isShowOnlyInputReasonBtn ||
                isChangeJobDuty ||
                isChangeJobName ||
                isChangeJobCode ||
                isChangeInspImageList
            ) {

                // 인증요청이 진행중인데, 변경 이후로 아무것도 추가한 사진이 없고 인증요청도 아닌 상태라면 다시 변경이전으로 돌아간것
                if (isAuthRequest && requireView().findViewById<TextView>(R.id.btnBottom).text == getString(
                        R.string.edit
                    )
                ) {
                    // During an auth request, a button still labelled edit means no new photo is
                    // pending, so the button stays hidden even though other fields changed.
                    requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.VISIBLE
                }
            } else {
                requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.GONE
            }
        } else {
            // Read by callOnBackPress when there is no bottom button.
            isUpdateBackPress =
                isChangeInputReason && isShowOnlyInputReasonBtn ||
                        isChangeJobDuty ||
                        isChangeJobName ||
                        isChangeJobCode ||
                        isChangeInspImageList
        }
    }

    /**
     * Behavior depends on the host activity. Hosts other than InitActivity and EditActivity get no
     * click handler.
     */
    private fun setBtn() {

        activity?.let {

            when (it) {

                is InitActivity -> {
                    // In onboarding the button is always visible and passes the edited items to
                    // the activity after validation, without a server call from this fragment.
                    requireView().findViewById<TextView>(R.id.btnBottom).text =
                        getString(R.string.next)
                    requireView().findViewById<TextView>(R.id.btnBottom).isEnabled = true

                    requireView().findViewById<TextView>(R.id.btnBottom).setOnClickListener {

                        activity?.let { activity ->

                            if (activity is InitActivity) {
                                if (editCheckValidation()) {
                                    activity.updateValue(createEditItemList())
                                }
                            }
                        }
                    }
                }


                is EditActivity -> {
                    // In EditActivity the button starts hidden and appears through checkBtn or the
                    // photo callbacks.
                    requireView().findViewById<TextView>(R.id.btnBottom).text =
                        getString(R.string.edit)
                    requireView().findViewById<TextView>(R.id.btnBottom).isEnabled = true
                    requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.GONE

                    requireView().findViewById<TextView>(R.id.btnBottom).setOnClickListener {

                        if (editCheckValidation()) {

                            // The confirm text follows the current label: edit for plain edits,
                            // and the auth text once the photo callbacks changed it.
                            val message =
                                if (requireView().findViewById<TextView>(R.id.btnBottom).text == getString(
                                        R.string.edit
                                    )
                                )
                                    getString(R.string.profile_insp_ask_bottom_btn_dialog_msg_edit)
                                else
                                    getString(R.string.profile_insp_ask_bottom_btn_dialog_msg_auth)

                            requireContext().let { context ->
                                WaltzDialog.Builder(context)
                                    .setMessage(message)
                                    .setLeftButton(R.string.cancel).setRightButton(R.string.ok)
                                    .show()
                                    .subscribe { clickOk ->
                                        if (clickOk) {
                                            requestUpdateInsp()
                                        }
                                    }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one inspection request from the field values, the reason box and the photo diff, then
     * sends it to the sub endpoint when certified and to the main endpoint otherwise.
     */
    private fun requestUpdateInsp() {

        val uploadFileList = ArrayList<String>()
        // Only images without a key are uploaded, by pPhotoUrl. Images that already exist are not
        // sent again.
        currnetAddImageList?.let { addImageList ->
            for (uploadFile in addImageList) {
                if (uploadFile.imageKey.isNullOrEmpty()) {
                    // 이미지 키가 없다면 추가된 이미지

                    uploadFileList.add(uploadFile.pPhotoUrl)
                }
            }
        }

        val deleteFileList = ArrayList<String>()
        // Only deleted images with a key are reported. An image added and removed before saving
        // never reached the server, so it is skipped.
        currentDeleteImageList?.let { deleteImageList ->
            for (deleteFile in deleteImageList) {
                if (!deleteFile.imageKey.isNullOrEmpty()) {
                    // 이미지 키가 있다면 삭제 상태

                    deleteFileList.add(deleteFile.imageKey!!)
                }
            }
        }

        // Example: with no auth result, identityTxSeqNo is "" and the request carries method "1"
        // with an empty sequence. Without a reason box, the reason is "".
        val updateInsp = InspRequestItemVo(
            profileType().code,
            createEditItemList(),
            if (identityTxSeqNo.length > 0) "2" else "1",
            identityTxSeqNo,
            inputBoxInspReason?.getValue() ?: "",
            uploadFileList,
            deleteFileList
        )

        if (isInspStateCertification) {
            updateReqUserInspSub(updateInsp)
        } else {
            updateReqUserInsp(updateInsp)
        }
    }

    /**
     * Returns false after the first failing rule, with a toast. On success it writes the trimmed
     * name and duty back into the inputs.
     */
    private fun editCheckValidation(): Boolean {

        // A job code is required.
        if (currentJobCode.length == 0) {
            WaltzToast.show(getString(R.string.profile_job_must_choice_job))
            return false
        }

        // Duty and name may be empty. Otherwise the trimmed text must be 2 to 50 characters; for
        // example, " a " trims to "a" (length 1) and fails.
        currentJobDuty = currentJobDuty.trim()
        if (currentJobDuty.length > 0) {
            if (currentJobDuty.length < 2 || currentJobDuty.length > 50) {
                WaltzToast.show(String.format(getString(R.string.profile_job_toast_msg_input_job_duty), 2))

                return false
            }
        }

        currentJobName = currentJobName.trim()
        if (currentJobName.length > 0) {
            if (currentJobName.length < 2 || currentJobName.length > 50) {
                WaltzToast.show(String.format(getString(R.string.profile_job_toast_msg_input_job_name), 2))

                return false
            }
        }

        if (inputBoxInspReason != null) {
            // An empty reason passes. A non-empty reason shorter than 6 characters, such as
            // "hello" (5), is rejected.
            if (currentInspUserMsg.length > 0) {
                // 입력했다면
                if (currentInspUserMsg.length < 6) {
                    WaltzToast.show(
                        String.format(
                            getString(R.string.profile_insp_usermessage_toast_length),
                            6,
                            200
                        )
                    )
                    return false
                }
            }
        }

        inputJobNameLayout.setValue(currentJobName)
        inputJobDutyLayout.setValue(currentJobDuty)

        return true
    }

    /**
     * Always returns four items in groupCodeList order, each with exactly one value. Empty strings
     * are included rather than left out.
     */
    private fun createEditItemList(): ArrayList<InputItemVo> {

        val inputInfoList = ArrayList<InputItemVo>()
        inputInfoList.add(InputItemVo(profileType().groupCodeList[0], arrayListOf(currentJobCode)))
        inputInfoList.add(InputItemVo(profileType().groupCodeList[1], arrayListOf(currentJobName)))
        inputInfoList.add(InputItemVo(profileType().groupCodeList[2], arrayListOf(currentPublicYn)))
        inputInfoList.add(InputItemVo(profileType().groupCodeList[3], arrayListOf(currentJobDuty)))

        return inputInfoList
    }
}
