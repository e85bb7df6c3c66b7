/*
 * Drives an education profile screen inside a profile host activity, where a parcelable argument
 * supplies the editing mode and the profile type. When the view is created, the fragment loads the
 * level and status code lists, registers the listener for the user's inspection info, and adds the
 * widgets to contentLayout in display order. In EDIT mode it also adds the message box and the
 * inspection layout, then requests the server data. Each input keeps an original and a current
 * value, and the isChange flags computed from them feed checkBtn, which shows the bottom button or
 * arms saving on back press. Saving runs editCheckValidation, then either passes
 * createEditItemList to InitActivity or sends requestUpdateInsp, which bundles the values, image
 * changes, telecom transaction number and message into one inspection request.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.insp.education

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
import com.calnelor.go.domain.model.vo.MetadataVo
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
import com.calnelor.go.presentation.widget.EducationDialog
import com.calnelor.go.presentation.widget.WaltzDialog
import com.calnelor.go.presentation.widget.WaltzToast

class EducationFragment : BaseProfileFragment() {

    /**
     * Precondition: arguments must hold an EducationFragmentDTO under
     * DEF_FRAGMENT_DATA_KEY_EDUCATION_FRAGMENT_DATA with a non-null mode, or the !! throws. The
     * parcelable is read again on every call, and reConnectedWidget and the public button listener
     * both call this.
     */
    override fun mode(): ProfileEditMode {
        arguments?.getParcelable<EducationFragmentDTO>(DEF_FRAGMENT_DATA_KEY_EDUCATION_FRAGMENT_DATA).let {
            return it?.profileEditMode!!
        }
    }

    /**
     * Same argument lookup as mode(). Throughout this class, groupCodeList index 0 is the
     * education level, 1 the status, 2 the school name and 3 public visibility. The code lookups,
     * createEditItemList and the server value routing all depend on that order.
     */
    override fun profileType(): ProfileType {
        arguments?.getParcelable<EducationFragmentDTO>(DEF_FRAGMENT_DATA_KEY_EDUCATION_FRAGMENT_DATA).let {
            return it?.profileType!!
        }
    }

    companion object {
        const val DEF_FRAGMENT_DATA_KEY_EDUCATION_FRAGMENT_DATA = "education_fragment_data"

        /**
         * Visibility codes stored in currentPublicYn. y maps to button position 0, p to position
         * 1, and n to position 2. initPublicYn also uses n for a null or unrecognised value.
         */
        const val DEF_PUBLIC_INFO_N = "n"
        const val DEF_PUBLIC_INFO_P = "p"
        const val DEF_PUBLIC_INFO_Y = "y"
    }

    /**
     * A back press saves instead of closing only when there is no bottom button and checkBtn has
     * set isUpdateBackPress. If editCheckValidation fails, a toast shows and the screen stays
     * open. In every other case the activity finishes.
     */
    override fun callOnBackPress() {
        if(!this@EducationFragment.useBottomBtn) {
            if(isUpdateBackPress) {
                if (editCheckValidation()) {
                    this@EducationFragment.requestUpdateInsp()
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

    /**
     * Clears every change flag and the visibility selection before refetching. After the reload,
     * getData re-seeds the originals, so checkBtn reacts only to edits made after the reload.
     */
    override fun reloadFragment() {
        super.reloadFragment()

        isChangeInputReason = false
        isChangeJobName = false
        isChangeEducationLevelCode = false
        isChangeEducationStatusCode = false
        isChangeInspImageList = false

        publicYnBtnView?.clearSelect()
        selectUserInspInfo()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflated view is also stored in fragmentRootView, which is declared outside this
        // class.
        val view = inflater.inflate(R.layout.fragment_profile_education_new, container, false)

        fragmentRootView = view
        return view
    }

    /** 코드목록 */
    private var codeListEducationLevel: ArrayList<ProfileCodeVo>? = null
    /**
     * Filled synchronously by setGroupCodeList. A list stays null if ProfileDataUtil returns
     * nothing. A code that matches no entry leaves the displayed title unchanged.
     */
    private var codeListEducationStatus: ArrayList<ProfileCodeVo>? = null

    /** 위젯 */
    private var inputJobNameLayout: ProfileInput? = null
    /**
     * lateinit, assigned in setJobDialog. reConnectedWidget calls setJobDialog before any init or
     * check method touches this field, and that order must be kept.
     */
    private lateinit var educationLevelDialogLayout: ProfileDialogLayout
    private var inspLayout: ProfileInspLayout? = null
    private var inputBoxInspReason: ProfileInputBox? = null
    private var publicYnBtnView: GridBtnView? = null

    /** 사진 인풋 onActivityResult*/
    private var currnetAddImageList: ArrayList<AddImageFileView.ImageInfo>? = null
    /**
     * Latest lists from the inspection layout's image callbacks. requestUpdateInsp keeps only new
     * images without an imageKey and deleted images with one.
     */
    private var currentDeleteImageList: ArrayList<AddImageFileView.ImageInfo>? = null

    /**
     * Set by initPublicYn just before it selects a button in code. The click listener then skips
     * sending updateUserProfilePublicYn for a value that came from the server, and resets the flag
     * afterwards.
     */
    private var isDoInitPublicYn = false

    /**
     * False while getData applies the server values, true once it finishes. The image callbacks
     * reveal the bottom button only when this is true, so filling in the photos cannot show it.
     */
    private var isShowPossiveBottomBtn = false

    /**
     * Code lists must be loaded before the widgets, because the init methods resolve titles from
     * them. The listener must be registered before reConnectedWidget triggers selectUserInspInfo
     * in EDIT mode.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setGroupCodeList()
        setUserInspInfoListener()
        reConnectedWidget()
    }

    private fun setGroupCodeList() {
        // Group codes 0 and 1 key the synchronous lookups for level and status. A null result
        // leaves the matching list null.
        ProfileDataUtil.create(requireActivity()).getDataSync(profileType().groupCodeList[0]!!)?.let {
            codeListEducationLevel = it.list
        }

        ProfileDataUtil.create(requireActivity()).getDataSync(profileType().groupCodeList[1]!!)?.let {
            codeListEducationStatus = it.list
        }
    }

    /**
     * The listener is invoked with the fetched inspection info, and reload() re-runs the whole
     * reset-and-fetch cycle.
     */
    private fun setUserInspInfoListener() {
        selectUserInspInfoListener = (object: SelectUserInspInfoListener {
            override fun getData(selectUserInspInfo: SelectUserInspInfo?) {

                // The bottom button is hidden and blocked for the whole time server values are
                // applied.
                requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.GONE
                isShowPossiveBottomBtn = false

                // Each non-null profile value is routed by codeId to its init method. Entries with
                // a null codeId or an unlisted code are ignored.
                selectUserInspInfo?.profileValueList?.forEach {
                    if(it == null) return@forEach
                    val codeId = it.codeId
                    codeId?.let { id ->
                        when (id) {
                            profileType().groupCodeList[0] -> {
                                initValueEducationLevel(it.profileValues)
                            }

                            profileType().groupCodeList[1] -> {
                                initValueEducationStatus(it.profileValues)
                            }

                            profileType().groupCodeList[2] -> {
                                initValueSchoolName(it.profileValues)
                            }
                            profileType().groupCodeList[3] -> {
                                initPublicYn(it.profileValues)
                            }
                        }
                    }
                }

                // Each non-null message item is forwarded to EditActivity. An empty or null list
                // sends null instead. Other host activities receive nothing.
                selectUserInspInfo?.messageInfoList?.let { list ->
                    list.forEach {
                        if(it == null) return@forEach

                        val activity = activity
                        if (activity is EditActivity) {
                            activity.showMessageInfoItem(it)
                        }
                    }

                    if (list.isEmpty()) {
                        val activity = activity
                        if (activity is EditActivity) {
                            activity.showMessageInfoItem(null)
                        }
                    }

                } ?: kotlin.run {
                    val activity = activity
                    if (activity is EditActivity) {
                        activity.showMessageInfoItem(null)
                    }
                }


                // checkEditable runs after checkInspState. When the profile is not editable, it
                // overrides the editable(true) that checkInspState sets for most states.
                selectUserInspInfo?.let { selectUserInspInfo ->
                    checkInspState(selectUserInspInfo)
                    checkInspReasonChangeBtn(selectUserInspInfo)
                    checkEditable(selectUserInspInfo)
                }

                // Only from here on can the image callbacks make the bottom button visible.
                isShowPossiveBottomBtn = true
            }

            override fun reload() {
                reloadFragment()
            }
        })
    }

    /** 프로필 수정 가능여부 */
    private var isProfileEditState = false
    /**
     * isProfileEditState becomes true when isBoolean() on userInfo.profileEditState is false. The
     * level, name and message widgets are then locked, and their tap handlers show
     * profile_toast_cant_edit instead of the inspection toast.
     */
    private fun checkEditable(selectUserInspInfo: SelectUserInspInfo) {
        isProfileEditState = false
        if(!selectUserInspInfo.userInfo?.profileEditState.isBoolean()) {
            isProfileEditState = true

            educationLevelDialogLayout.isEditable(false)
            inputJobNameLayout?.isEditable(false)
            inputBoxInspReason?.isEditable(false)
        }
    }

    /** 사용자 메시지 출력 유무 */
    private var isShowOnlyInputReasonBtn = false
    /**
     * In the hold, wait and reject states a changed message alone counts as a change in checkBtn.
     * In the other listed states it does not. An unlisted state keeps the previous value.
     */
    private fun checkInspReasonChangeBtn(selectUserInspInfo: SelectUserInspInfo) {
        when(InspState.getItem(selectUserInspInfo.inspInfo?.inspState ?: "")) {
            InspState.INSPECION_HOLD, InspState.CERTIFICATION_HOLD, InspState.INSPECTION_WAIT, InspState.APPROVED_REJECT, InspState.CERTIFICATION_WAIT, InspState.CERTIFICATION_REJECT -> {
                isShowOnlyInputReasonBtn = true
            }
            InspState.UNREGISTERED, InspState.APPROVED, InspState.CERTIFICATION, InspState.CERTIFICATION_DELETE, InspState.CERTIFICATION_EXPIRY -> {
                isShowOnlyInputReasonBtn = false
            }
        }
    }

    /** 인증 요청 상태 */
    private var isAuthRequest = false

    /**
     * Message values are reset from the server first. Every state except CERTIFICATION unlocks the
     * fields and shows either the upload view or the no-upload view, depending on
     * fileUploadPossibleYn being "y". CERTIFICATION locks the fields and shows the success view
     * with the inspection date. If inspInfo or its state is null, the layout is left as is.
     */
    private fun checkInspState(selectUserInspInfo: SelectUserInspInfo) {
        originalInspUserMsg = selectUserInspInfo.inspInfo?.userMessage ?: ""
        currentInspUserMsg = originalInspUserMsg
        inputBoxInspReason?.setValue(currentInspUserMsg)

        selectUserInspInfo.inspInfo?.let { inspInfo ->

            selectUserInspInfo.inspInfo?.inspState?.let {
                when(InspState.getItem(it)) {

                    InspState.INSPECION_HOLD, InspState.CERTIFICATION_HOLD, InspState.INSPECTION_WAIT, InspState.APPROVED_REJECT, InspState.CERTIFICATION_WAIT, InspState.CERTIFICATION_REJECT, InspState.UNREGISTERED, InspState.APPROVED, InspState.CERTIFICATION_DELETE, InspState.CERTIFICATION_EXPIRY -> {
                        (requireActivity() as EditActivity).showRightBtn(false)

                        educationLevelDialogLayout.isEditable(true)
                        inputJobNameLayout?.isEditable(true)
                        inputBoxInspReason?.isEditable(true)

                        if(inspInfo.fileUploadPossibleYn == "y") {
                            inspLayout?.setInspNone(selectUserInspInfo.userInfo?.languageCode ?: "", selectUserInspInfo.userInfo?.locationLiveNationCode ?: "", getString(R.string.profile_insp_item_insp_title), getString(R.string.profile_insp_item_insp_msg), selectUserInspInfo.badgeInfo, photoList = selectUserInspInfo.photoList)
                        } else {
                            inspLayout?.setInspNotFileUpload(selectUserInspInfo.userInfo?.languageCode ?: "", selectUserInspInfo.userInfo?.locationLiveNationCode ?: "")
                        }
                    }

                    InspState.CERTIFICATION -> {

                        (requireActivity() as EditActivity).showRightBtn(true)

                        educationLevelDialogLayout.isEditable(false)
                        inputJobNameLayout?.isEditable(false)
                        inputBoxInspReason?.isEditable(false)

                        (requireActivity() as? EditActivity)?.showRightBtn(true)
                        // authMethod "2" selects the telecom-done subtitle. Any other value,
                        // including null, selects the certificates-done subtitle.
                        val istitleItemSubMsg = if(inspInfo.authMethod == "2") {
                            //텔레콤
                            getString(R.string.profile_insp_item_insp_telecom_done)
                        } else {
                            //증명서
                            getString(R.string.profile_insp_item_insp_certificates_done)
                        }

                        inspLayout?.setInspSuccess(selectUserInspInfo.userInfo?.languageCode ?: "", selectUserInspInfo.userInfo?.locationLiveNationCode ?: "", getString(R.string.profile_insp_item_insp_title_completed), istitleItemSubMsg, inspInfo.inspDateMs, selectUserInspInfo.badgeInfo)

                    }
                }
            }
        }

        // Reset before evaluating, so a null or unmatched authRequestState leaves no pending
        // request. WAIT and YES both count as a pending request, and checkBtn uses that to hide an
        // "edit" bottom button.
        isAuthRequest = false

        when (selectUserInspInfo.inspInfo?.authRequestState?.let {
            AuthRequestState.getItem(
                it
            )
        }) {
            AuthRequestState.NONE -> {
                isAuthRequest = false
            }
            AuthRequestState.WAIT -> {
                isAuthRequest = true
            }
            AuthRequestState.YES -> {
                isAuthRequest = true
            }
            else -> {}
        }
    }

    /** 원본값 */
    private var originalInspUserMsg = ""
    /**
     * The original message is the server value. The current message is the trimmed text typed into
     * the box, and only the current one is compared for change detection.
     */
    private var currentInspUserMsg = ""

    /** 초기 저장 값 */
    private var originalEducationLevelCode = ""
    /**
     * Original and current codes drive isChangeEducationLevelCode. The title is the display name
     * taken from codeListEducationLevel.
     */
    private var currentEducationLevelCode = ""
    private var selectEducationLevelTitle = ""

    private var originalEducationStatusCode = ""
    private var currentEducationStatusCode = ""
    private var selectEducationStatusTitle = ""

    /**
     * An empty code clears the title and field. Otherwise the first matching code's name is shown.
     * For example, a code absent from the list keeps whatever title and text were already there.
     */
    private fun initValueEducationLevel(initCodeId: String?) {
        originalEducationLevelCode = initCodeId ?: ""
        currentEducationLevelCode = originalEducationLevelCode

        if(currentEducationLevelCode.isEmpty()) {
            selectEducationLevelTitle = ""
            educationLevelDialogLayout.setValue(selectEducationLevelTitle)
        } else {
            codeListEducationLevel?.firstOrNull() { it.code == currentEducationLevelCode }?.let {
                selectEducationLevelTitle = it.name
                educationLevelDialogLayout.setValue(selectEducationLevelTitle)
            }
        }

    }

    /**
     * Writes the combined "level status" text, so it must run after initValueEducationLevel. If
     * the level title is "X" and the status code is empty, the field shows "X " with a trailing
     * space.
     */
    private fun initValueEducationStatus(initCodeId: String?) {
        originalEducationStatusCode = initCodeId ?: ""
        currentEducationStatusCode = originalEducationStatusCode

        if(currentEducationStatusCode.isEmpty()) {
            selectEducationStatusTitle = ""
            educationLevelDialogLayout.setValue("$selectEducationLevelTitle $selectEducationStatusTitle")
        } else {
            codeListEducationStatus?.firstOrNull() { it.code == currentEducationStatusCode }?.let {
                selectEducationStatusTitle = it.name
                educationLevelDialogLayout.setValue("$selectEducationLevelTitle $selectEducationStatusTitle")
            }
        }
    }

    private var originalJobName = ""
    /**
     * Despite their names, these hold the school name for group index 2, and createEditItemList
     * sends currentEducationName.
     */
    private var currentEducationName = ""

    private fun initValueSchoolName(jobNameValue: String?) {
        originalJobName = jobNameValue ?: ""
        currentEducationName = originalJobName
        inputJobNameLayout?.setValue(currentEducationName)
    }

    private var originalPublicYn = ""
    private var currentPublicYn = ""
    /**
     * Example: "p" selects position 1, while null becomes "n" and selects position 2. The
     * selection fires the click listener, which isDoInitPublicYn stops from calling the update.
     */
    private fun initPublicYn(publicYn: String?) {
        isDoInitPublicYn = true

        originalPublicYn = publicYn ?: DEF_PUBLIC_INFO_N
        currentPublicYn = originalPublicYn

        val position = when(originalPublicYn) {
            DEF_PUBLIC_INFO_Y -> 0
            DEF_PUBLIC_INFO_P -> 1
            else -> 2
        }

        publicYnBtnView?.setSelectPosition(position)
    }

    /**
     * Each flag is true while its current value differs from the original. checkBtn combines them
     * to decide whether anything needs saving.
     */
    private var isChangeEducationLevelCode = false
    private var isChangeEducationStatusCode = false
    private var isChangeInputReason = false
    private var isChangeJobName = false
    private var isChangeInspImageList = false

    /**
     * Set only by checkBtn when useBottomBtn is false, and read by callOnBackPress.
     */
    private var isUpdateBackPress = false

    /** 본인인증 거래 번호 */
    private var identityTxSeqNo = ""

    /**
     * Results for the telecom request code are handled here. All others go to inspLayout, which
     * handles its own image picking.
     */
    override  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            //본인인증 결과
            TelecomAuthActivity.DEF_INTENT_ON_ACTIVITY_RESULT_REQUEST_CODE -> {
                when (resultCode) {
                    -1111 -> {
                        data?.extras?.let {
                            // The as cast requires auth_info to be an AuthVo.Ci, and throws
                            // otherwise.
                            val ciData = it.get("auth_info") as AuthVo.Ci
                            Dlog.d("CI SEQ = ${ciData.txSeq}")
                            identityTxSeqNo = ciData.txSeq

                            requestUpdateInsp()
                        }
                    }
                    else -> {
                        // Only 9999 produces feedback: the failure text, plus the returned message
                        // on a new line when it is a String. Other result codes are ignored.
                        if(resultCode == 9999) {
                            var message = getString(R.string.insp_auth_telecom_failed)
                            data?.extras?.let {
                                val errMsg = it.get("message") as? String ?: return@let
                                message += ("\n${errMsg}")
                            }
                            WaltzDialog.Builder(requireActivity()).setMessage(message).show()
                        }
                    }
                }
            }
            else -> {
                inspLayout?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Views are appended to contentLayout in call order: title, education field, school name,
     * visibility, and in EDIT mode the message box and inspection layout. setBtn runs first so the
     * bottom button starts hidden.
     */
    private fun reConnectedWidget() {
        setBtn()
        setTitleLayout()
        setJobDialog()
        setInputLayout()
        setPublicYnBtnLayout()

        // INIT mode seeds values from AppPreferences.getProfileValues, keyed by group code and
        // using only the first element. A missing key or an empty list leaves that field blank.
        // EDIT mode instead waits for getData.
        when(mode()) {
            ProfileEditMode.INIT -> {
                //최초 호출
                AppPreferences.getProfileValues()[profileType().groupCodeList[0]]?.let {
                    if(it.size != 0) {
                        Dlog.e("itit : $it")
                        initValueEducationLevel(it[0])
                    }
                }

                AppPreferences.getProfileValues()[profileType().groupCodeList[1]]?.let {
                    if(it.size != 0) {
                        Dlog.e("itit : $it")
                        initValueEducationStatus(it[0])
                    }
                }

                AppPreferences.getProfileValues()[profileType().groupCodeList[2]]?.let {
                    if(it.size != 0) {
                        Dlog.e("itit : $it")
                        initValueSchoolName(it[0])
                    }
                }

                AppPreferences.getProfileValues()[profileType().groupCodeList[3]]?.let {
                    if(it.size != 0) {
                        Dlog.e("itit : $it")
                        initPublicYn(it[0])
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
        val titleLayout = ProfileTitle(requireActivity(), getString(R.string.profile_edu_title))
        titleLayout.layoutParams = setMarginParam(bottom = 20)
        requireView().findViewById<LinearLayout>(R.id.contentLayout).addView(titleLayout)
    }

    /**
     * When editable, the current codes are matched to MetadataVo values in level and status, which
     * preselect the dialog. Without a match, the previous preselection remains. A locked field
     * shows the toast that fits isProfileEditState.
     */
    private fun setJobDialog() {
        val educationLevelDialogLayout = ProfileDialogLayout(requireActivity(), isNeed = false, getString(R.string.profile_title_education), getString(R.string.profile_education_must_choice_education), object: ProfileDialogLayout.ActionListener {
            override fun onClickLayout(isEditable: Boolean) {
                if(isEditable) {
                    codeListEducationLevel?.forEach {
                        if(it.code == currentEducationLevelCode) {
                            level = MetadataVo(it.code, it.name)
                        }
                    }

                    codeListEducationStatus?.forEach {
                        if(it.code == currentEducationStatusCode) {
                            status = MetadataVo(it.code, it.name)
                        }
                    }

                    showDialog(level, status)
                } else {
                    if(isProfileEditState) {
                        WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                    } else {
                        WaltzToast.show(getString(R.string.profile_insp_toast_cant_edit_touch_o))
                    }
                }
            }

            override fun inputValue(value: String) { }

        })

        educationLevelDialogLayout.layoutParams = setMarginParam(bottom = 30)

        requireView().findViewById<LinearLayout>(R.id.contentLayout).addView(educationLevelDialogLayout)
        this.educationLevelDialogLayout = educationLevelDialogLayout
    }

    /** 선택 초기값 */
    private var level: MetadataVo? = null
    /**
     * Dialog preselection. It is only ever overwritten, never cleared, so a stale value can carry
     * over.
     */
    private var status: MetadataVo? = null

    /**
     * After the user picks a level and status, the field text, current codes and change flags are
     * updated, then checkBtn runs. For example, original level 1 and status 2, with a pick of
     * level 1 and status 3: only isChangeEducationStatusCode becomes true.
     */
    private fun showDialog(level: MetadataVo?, status: MetadataVo?) {
        EducationDialog(
            requireActivity(),
            ArrayList(codeListEducationLevel!!.map { MetadataVo(it.code, it.name) }),
            ArrayList(codeListEducationStatus!!.map { MetadataVo(it.code, it.name) })).showDialog(level, status).subscribe {
            Dlog.e("it.first : ${it.first}")
            Dlog.e("it.second : ${it.second}")

            val code1 = it.first.code
            val code2 = it.second.code

            val value = it.first.value + " " + it.second.value
            educationLevelDialogLayout.setValue(value)

            currentEducationLevelCode = code1
            currentEducationStatusCode = code2


            isChangeEducationLevelCode = originalEducationLevelCode != currentEducationLevelCode
            isChangeEducationStatusCode = originalEducationStatusCode != currentEducationStatusCode

            checkBtn()
        }
    }

    private fun setInputLayout() {
        // On each text change the current name is compared with the original. maxLength 50 matches
        // the upper bound in editCheckValidation.
        val inputLayout = ProfileInput(requireActivity(), isNeed = false, getString(R.string.profile_edu_name_title), getString(R.string.profile_edu_name_hint), object: ProfileInput.ActionListener {
            override fun checkIsEnable(isEditable: Boolean) {
                if(!isEditable) {
                    if(isProfileEditState) {
                        WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                    } else {
                        WaltzToast.show(getString(R.string.profile_insp_toast_cant_edit_touch_o))
                    }
                }
            }

            override fun inputValue(inputString: String) {
                currentEducationName = inputString

                isChangeJobName = originalJobName != currentEducationName
                checkBtn()
            }
        }
        , maxLength = 50)
        inputLayout.layoutParams = setMarginParam(bottom = 30)

        requireView().findViewById<LinearLayout>(R.id.contentLayout).addView(inputLayout)
        this.inputJobNameLayout = inputLayout
    }

    /** 공개 여부 출력 */
    private fun setPublicYnBtnLayout() {
        // Label order defines the positions: 0 public, 1 partial, 2 private. These must stay
        // aligned with the y/p/n mapping.
        val inputList = arrayListOf<String>(
            getString(R.string.txt_public),
            getString(R.string.txt_some_private),
            getString(R.string.txt_private),
        )

        val btnContainer = ProfileButton(requireActivity(), isNeed = false, getString(R.string.profile_edu_name_public))
        btnContainer.layoutParams = setMarginParam(bottom = 30)

        requireView().findViewById<LinearLayout>(R.id.contentLayout).addView(btnContainer)

        // The grid has three buttons, a single required selection, and layout values 3, 10 and 0.
        // In EDIT mode, a visibility change made by the user is saved immediately through
        // updateUserProfilePublicYn rather than through the change flags. In INIT mode it is only
        // stored and later sent by createEditItemList.
        val btnGridView = GridBtnView(requireActivity(), inputList, 3, 10, 0, object: GridBtnView.ClickResultListener {
            override fun onClickBtnGetPositionList(arrayList: ArrayList<Int>) {
                // An empty selection maps to "n" and returns before the mode check.
                if(arrayList.size == 0) {
                    currentPublicYn = DEF_PUBLIC_INFO_N
                    return
                }

                currentPublicYn = when(arrayList[0]) {
                    0 -> DEF_PUBLIC_INFO_Y
                    1 -> DEF_PUBLIC_INFO_P
                    else -> DEF_PUBLIC_INFO_N
                }

                when(mode()) {
                    ProfileEditMode.EDIT -> {
                        if(!isDoInitPublicYn) {
                            updateUserProfilePublicYn(profileType().groupCodeList[3]!!, currentPublicYn)
                        }
                    }
                    else -> {

                    }
                }

                isDoInitPublicYn = false
            }

            override fun isMaxSelect() {

            }

        }, maxSelect = 1, isRequire = true, userClickListener = object: GridBtnView.UserClickListener {
            // This listener fires only for user taps. Choosing partial (position 1) may show the
            // one-time notice.
            override fun userClickPosition(arrayList: ArrayList<Int>) {

                if(arrayList.isEmpty()) {
                    return
                }

                if(arrayList[0] == 1) {
                    //부분공개일 경우
                    showSomeShowDescDialog()
                }
            }
        })
        btnContainer.addBtnLayout(btnGridView)
        publicYnBtnView = btnGridView
    }

    private fun showSomeShowDescDialog() {
        // The notice shows at most once, because the preference is set right after the dialog
        // opens. It is skipped when there is no activity.
        if(!AppPreferences.isShowDialogSomeShowNoticeEducation()) {
            activity?.let { act ->
                WaltzDialog.Builder(act)
                    .setTitle(getString(R.string.dialog_title_notice))
                    .setMessage(getString(R.string.dialog_desc_profile_edit_some_show_education))
                    .show()

                AppPreferences.setShowDialogSomeShowNoticeEducation(true)
            }
        }
    }

    private fun setInputBoxReasonLayout() {
        // The message box stores the trimmed input. A changed message counts in checkBtn only
        // while isShowOnlyInputReasonBtn is true.
        val inputBoxLayout = ProfileInputBox(requireActivity(), value = "", hint = getString(R.string.profile_insp_usermessage_hint), object: ProfileInputBox.ActionListener {
            override fun checkIsEditable(isEditable: Boolean) {
                if(!isEditable) {
                    if(isProfileEditState) {
                        WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                    } else {
                        WaltzToast.show(getString(R.string.profile_insp_toast_cant_edit_touch_o))
                    }
                }
            }

            override fun inputValue(inputString: String) {
                currentInspUserMsg = inputString.trim()

                isChangeInputReason = originalInspUserMsg != currentInspUserMsg

                checkBtn()
            }

        })
        inputBoxLayout.layoutParams = setMarginParam(bottom = 50)
        requireView().findViewById<LinearLayout>(R.id.contentLayout).addView(inputBoxLayout)

        this@EducationFragment.inputBoxInspReason = inputBoxLayout
    }

    /**
     * Any inspection layout already referenced is hidden before the new one replaces it. Its image
     * callbacks update the lists, the button text and isChangeInspImageList.
     */
    private fun setInspLayout() {
        val inspLayout = ProfileInspLayout(requireActivity(), isRequired = false, profileType())
        requireView().findViewById<LinearLayout>(R.id.contentLayout).addView(inspLayout)
        this@EducationFragment.inspLayout?.visibility = View.GONE
        this@EducationFragment.inspLayout = inspLayout

        inspLayout?.let { layout ->
            layout.addImageFileViewChangeListener(object: AddImageFileView.ChangeStateListener {
                // Adding images always switches the bottom button to the auth-request text. An
                // image without an imageKey marks a change.
                override fun addImage(addImageList: ArrayList<AddImageFileView.ImageInfo>, deleteImageList: ArrayList<AddImageFileView.ImageInfo>) {
                    Dlog.e("addImageList : $addImageList")
                    Dlog.e("deleteImageList : $deleteImageList")
                    currnetAddImageList = addImageList
                    currentDeleteImageList = deleteImageList

                    requireView().findViewById<TextView>(R.id.btnBottom).text = getString(R.string.profile_insp_bottom_btn_auth_request)
                    if(isShowPossiveBottomBtn) {
                        requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.VISIBLE
                    }

                    addImageList.forEach {
                        if(it.imageKey.isNullOrEmpty()) {
                            isChangeInspImageList = true
                        }
                    }
                }

                // New images have no imageKey yet, and deleted images with an imageKey were
                // already on the server. Either kind counts as an image change. Each early return
                // leaves isChangeInspImageList true and exits before the reset at the
                // end.
                override fun deleteImage(addImageList: ArrayList<AddImageFileView.ImageInfo>, deleteImageList: ArrayList<AddImageFileView.ImageInfo>) {
                    Dlog.e("addImageList : $addImageList")
                    Dlog.e("deleteImageList : $deleteImageList")
                    currnetAddImageList = addImageList
                    currentDeleteImageList = deleteImageList

                    if(isShowPossiveBottomBtn) {
                        requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.VISIBLE
                    }

                    // With no additions, the text reverts to "edit". checkBtn then hides the
                    // button while an auth request is pending.
                    if(addImageList.isEmpty()) {
                        requireView().findViewById<TextView>(R.id.btnBottom).text = getString(R.string.edit)

                        if(deleteImageList.isNotEmpty()) {
                            deleteImageList.forEach {
                                if(it.imageKey.isNullOrEmpty().not()) {
                                    isChangeInspImageList = true
                                    checkBtn()
                                    return
                                }
                            }

                        }
                    } else {
                        requireView().findViewById<TextView>(R.id.btnBottom).text = getString(R.string.profile_insp_bottom_btn_auth_request)
                        addImageList.forEach {
                            if(it.imageKey.isNullOrEmpty()) {
                                isChangeInspImageList = true
                                return
                            }
                        }

                        if (deleteImageList.isNotEmpty()) {
                            deleteImageList.forEach {
                                if(it.imageKey.isNullOrEmpty().not()) {
                                    isChangeInspImageList = true
                                    checkBtn()
                                    return
                                }
                            }
                        }
                    }

                    // Reached only when no new image remains and no server image was deleted. For
                    // example, if a new image is added and then removed, deleteImageList holds
                    // only keyless entries and the flag clears.
                    isChangeInspImageList = false
                    checkBtn()

                }
            })
        }
    }

    /**
     * Changes are any of name, level, status, images, or a message in the reason states. With a
     * bottom button, changes show it. Without one, changes arm isUpdateBackPress.
     */
    private fun checkBtn() {
        if(useBottomBtn) {
            if((isChangeInputReason && isShowOnlyInputReasonBtn) || isChangeJobName || isChangeEducationLevelCode || isChangeEducationStatusCode || isChangeInspImageList) {

                if(isAuthRequest) {
                    // Comparing against the "edit" string ties this to the text set by setBtn and
                    // the image callbacks.
                    if(requireView().findViewById<TextView>(R.id.btnBottom).text == getString(R.string.edit)) {
                        requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.GONE
                        return
                    }
                }

                requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.GONE
            }
        } else {

            isUpdateBackPress = if((isChangeInputReason && isShowOnlyInputReasonBtn) || isChangeJobName || isChangeEducationLevelCode || isChangeEducationStatusCode || isChangeInspImageList) {
                true
            } else {
                false
            }

        }
    }

    /** 버튼 설정 */
    private fun setBtn() {
        // Starts hidden. InitActivity gets a "next" button that passes the validated item list to
        // updateValue, with no images or message. EditActivity gets an "edit" button that confirms
        // and then sends the inspection request.
        requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.GONE
        activity?.let {
            when(it) {
                is InitActivity -> {
                    requireView().findViewById<TextView>(R.id.btnBottom).text = getString(R.string.next)
                    requireView().findViewById<TextView>(R.id.btnBottom).isEnabled = true

                    requireView().findViewById<TextView>(R.id.btnBottom).setOnClickListener {
                        if (activity is InitActivity) {
                            if(editCheckValidation()) {
                                (activity as InitActivity).updateValue(createEditItemList())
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

                                // The confirmation text follows the current button text, which the
                                // image callbacks switch between "edit" and auth request.
                                val messaageRes = if(requireView().findViewById<TextView>(R.id.btnBottom).text == getString(R.string.edit)) {
                                    R.string.profile_insp_ask_bottom_btn_dialog_msg_edit
                                } else {
                                    R.string.profile_insp_ask_bottom_btn_dialog_msg_auth
                                }

                                WaltzDialog.Builder(requireActivity()).setMessage(
                                    getString(messaageRes)
                                ).setLeftButton(R.string.cancel).setRightButton(R.string.ok).show().subscribe { result ->
                                    if(result == true) {
                                        requestUpdateInsp()
                                    }
                                }
                            }
                    }
                }
            }
        }
    }

    /**
     * Example: two added images, one with an imageKey, and one deleted image with an imageKey.
     * This sends one URL to add and one key to delete. Without a telecom transaction number,
     * certificationType is "1".
     */
    private fun requestUpdateInsp() {
        val addImageList = arrayListOf<String>()
        currnetAddImageList?.forEach {
            if(it.imageKey.isNullOrEmpty()) {
                addImageList.add(it.pPhotoUrl)
            }
        }

        val deleteImageList = arrayListOf<String>()
        currentDeleteImageList?.forEach {
            if(it.imageKey.isNullOrEmpty().not()) {
                deleteImageList.add(it.imageKey!!)
            }
        }

        val certificationType = if (identityTxSeqNo.isNotEmpty()) {
            //텔레콤
            "2"
        } else {
            //증명서
            "1"
        }

        // The message is read from the widget, not from currentInspUserMsg. It is empty when there
        // is no message box.
        val userMessage = inputBoxInspReason?.getValue() ?: ""
        val apiCodeId = profileType().code
        val requestEditItemList = createEditItemList()

        updateReqUserInsp(InspRequestItemVo(apiCodeId, requestEditItemList, certificationType, identityTxSeqNo, userMessage, addImageList, deleteImageList))
    }

    /**
     * The four items follow the groupCodeList order, each wrapping a single current value.
     */
    private fun createEditItemList(): ArrayList<InputItemVo> {
        val editItemList = arrayListOf<InputItemVo>()

        editItemList.add(InputItemVo(profileType().groupCodeList[0]!!, arrayListOf(currentEducationLevelCode)))
        editItemList.add(InputItemVo(profileType().groupCodeList[1]!!, arrayListOf(currentEducationStatusCode)))
        editItemList.add(InputItemVo(profileType().groupCodeList[2]!!, arrayListOf(currentEducationName)))
        editItemList.add(InputItemVo(profileType().groupCodeList[3]!!, arrayListOf(currentPublicYn)))

        return editItemList
    }

    /**
     * Rules: a level is required; a non-empty name must be 3 to 50 characters; a non-empty message
     * needs at least 6 characters. For example, a name "ab" fails and an empty name passes. In
     * INIT mode there is no message box, so the message check is skipped.
     */
    private fun editCheckValidation(): Boolean {
        if(currentEducationLevelCode.isEmpty()) {
            WaltzToast.show(getString(R.string.profile_education_must_choice_education))
            return false
        }

        if(currentEducationName.length > 0) {
            if(currentEducationName.length < 3 || currentEducationName.length > 50) {
                val messageFormat = getString(R.string.profile_edu_name_toast_check_length)
                val inputMsg = String.format(messageFormat, 3, 50)
                WaltzToast.show(inputMsg)
                return false
            }
        }

        if(inputBoxInspReason == null) return true

        if(currentInspUserMsg.isNotEmpty()) {
            if(currentInspUserMsg.length < 6) {

                val messageFormat = getString(R.string.profile_insp_usermessage_toast_length)
                val inputMsg = String.format(messageFormat, 6, 200)
                WaltzToast.show(inputMsg)
                return false
            }
        }

        return true
    }
}
