/*
 * Builds and runs the identity section of a profile screen: name, birthday, gender, a
 * public/private toggle and, in EDIT mode, a reason box plus a verification layout that takes
 * images. onViewCreated adds every widget to contentLayout in a fixed order and, in EDIT mode,
 * calls selectUserInspInfo; the listener installed just before that call receives the server data
 * in getData. getData fills the original/current value pairs and sets editability from the
 * verification state. Edits then update the current values and the isChange flags, and checkBtn
 * turns these into bottom-button visibility or a save-on-back flag. requestUpdateInsp packs the
 * current values and the image lists into one InspRequestItemVo for updateReqUserInsp.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.insp.identity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.calnelor.go.R
import com.calnelor.go.common.enum_.AuthRequestState
import com.calnelor.go.common.enum_.GenderType
import com.calnelor.go.common.enum_.InspState
import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.utils.Dlog
import com.calnelor.go.data.remote.model.profile.selectUserInspInfo.SelectUserInspInfo
import com.calnelor.go.domain.model.vo.AuthVo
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
import com.calnelor.go.presentation.widget.DatepickerSpinnerDialog
import com.calnelor.go.presentation.widget.WaltzDialog
import com.calnelor.go.presentation.widget.WaltzToast
import java.util.Calendar

/**
 * Each pair of original/current fields holds the value loaded from the server and the value as
 * edited; the isChange flags are recomputed by comparing the two.
 */
class IdentityFragment : BaseProfileFragment() {

    companion object {
        /**
         * Bundle key under which the arguments hold the IdentityFragmentDTO; mode() and
         * profileType() read it on every call.
         */
        const val DEF_FRAGMENT_DATA_KEY_IDENTITY_FRAGMENT_DATA = "identity_fragment_data"
    }

    /**
     * Replaced on every getData by setInspLayout; stays null until the first server response
     * arrives.
     */
    private var inspLayout: ProfileInspLayout? = null
    /**
     * The three lateinit layouts are assigned in reConnectedWidget, so getData and checkInspState
     * must not run before onViewCreated has built them.
     */
    private lateinit var inputNameLayout: ProfileInput
    private lateinit var birthDayDialogLayoutLayout: ProfileDialogLayout
    private lateinit var inputGenderLayout: ProfileInput
    private var publicYnBtnView: GridBtnView? = null
    /**
     * Created only in EDIT mode; while it is null, editCheckValidation skips the reason length
     * check and requestUpdateInsp sends an empty reason.
     */
    private var inputBoxInspReason: ProfileInputBox? = null

    /**
     * Filled by setGroupCodeList with 61 consecutive year strings.
     */
    var birthdayTitleList = ArrayList<String>()

    private var isChangeNameValue: Boolean = false
    private var isChangeBirthdayValue: Boolean = false

    private var originalNameValue: String = ""
    private var currentNameValue: String = ""

    private var originalBirthDayValue: String = ""
    private var currentBirthDayValue: String = ""

    private var originalPublicYn: String = ""
    private var currentPublicYn: String = ""

    private var originalInspUserMsg: String = ""
    private var currentInspUserMsg: String = ""

    /**
     * Set from the telecom auth result; once non-empty, requestUpdateInsp sends inspTypeCode "2"
     * instead of "1".
     */
    private var identityTxSeqNo = ""

    /**
     * The last lists reported by the image view listener; requestUpdateInsp keeps only new images
     * from the first list and only server-side images from the second.
     */
    private var currnetAddImageList: ArrayList<AddImageFileView.ImageInfo>? = null
    private var currentDeleteImageList: ArrayList<AddImageFileView.ImageInfo>? = null
    /**
     * Set by initPublicYn just before it selects a position; if GridBtnView reports that selection
     * through onClickBtnGetPositionList, this flag stops the callback from calling
     * updateUserProfilePublicYn, and the callback then clears it.
     */
    private var isDoInitPublicYn = false

    /**
     * False while getData is running, so image-list callbacks fired during layout setup cannot
     * reveal the bottom button; set to true at the end of getData.
     */
    private var isShowPossiveBottomBtn = false
    /**
     * True only for held, waiting or rejected verification states; only then does a changed reason
     * count as an edit in checkBtn.
     */
    private var isShowOnlyInputReasonBtn = false
    /**
     * True when authRequestState is YES or WAIT; checkBtn then hides the bottom button while it
     * reads "edit".
     */
    private var isAuthRequest = false
    private var isChangeInputReason = false
    /**
     * Computed by checkBtn only when there is no bottom button; read by callOnBackPress.
     */
    private var isUpdateBackPress = false
    private var isChangeInspImageList = false
    /**
     * Set by checkEditable; chooses between the two "can't edit" toasts shown when a locked field
     * is touched.
     */
    private var isProfileEditState = false

    override fun mode(): ProfileEditMode {
        // The !! throws NullPointerException when the arguments or the DTO are missing, so the
        // fragment must always be created with the DTO under this key.
        val data = arguments?.getParcelable<IdentityFragmentDTO>(DEF_FRAGMENT_DATA_KEY_IDENTITY_FRAGMENT_DATA)
        return data?.profileEditMode!!
    }
    
    override fun profileType(): ProfileType {
        val data = arguments?.getParcelable<IdentityFragmentDTO>(DEF_FRAGMENT_DATA_KEY_IDENTITY_FRAGMENT_DATA)
        return data?.profileType!!
    }

    /**
     * With a bottom button, back finishes the activity and drops unsaved edits. Without one,
     * pending edits are saved instead of finishing. If validation fails, a toast is shown and the
     * screen stays open.
     */
    override fun callOnBackPress() {

        if (useBottomBtn) {
            activity!!.finish()
        }
        else {
            if (isUpdateBackPress || isChangeInspImageList) {
                if (editCheckValidation()) {
                    requestUpdateInsp()
                }
            }
            else {
                activity!!.finish()
            }
        }
    }

    override fun currentFragmentName(): String {
        return javaClass.simpleName
    }
    /**
     * Clears the change flags and rebinds the bottom button before refetching, so the new server
     * data starts from an unchanged state.
     */
    override fun reloadFragment() {
        super.reloadFragment()
        isChangeInputReason = false
        isChangeBirthdayValue = false
        isChangeNameValue = false
        isChangeInspImageList = false
        setBtn()

        selectUserInspInfo()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentRootView = inflater.inflate(R.layout.fragment_profile_identity, container, false)
        return fragmentRootView
    }

    /**
     * The listener is installed before reConnectedWidget because that method starts the EDIT-mode
     * fetch whose result the listener handles.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setGroupCodeList()
        setUserInspInfoListener()
        reConnectedWidget()
    }

    private fun setGroupCodeList() {
        // For the current year Y, the loop runs inclusively from Y-79 to Y-19, which gives 61
        // entries.
        var startYear = Calendar.getInstance().get(Calendar.YEAR) - 79
        for (index in startYear..(startYear + 60)) {
            birthdayTitleList.add(index.toString())
        }
    }

    /**
     * Sets original and current to the same value so that isChangeNameValue stays false until the
     * user types; null becomes "".
     */
    private fun initValueNameLayout(initCodeId: String?) {
        originalNameValue = initCodeId ?: ""
        currentNameValue = originalNameValue
        inputNameLayout.setValue(currentNameValue)
    }

    private fun initValueBirthDayLayout(initCodeId: String?) {
        originalBirthDayValue = initCodeId ?: ""
        currentBirthDayValue = originalBirthDayValue
        birthDayDialogLayoutLayout.setValue(currentBirthDayValue)
    }

    /**
     * A missing value defaults to "y" (public). "y" selects position 0 (public) and any other
     * value selects position 1 (private).
     */
    private fun initPublicYn(publicYn: String?) {
        isDoInitPublicYn = true
        originalPublicYn = publicYn ?: "y"
        currentPublicYn = originalPublicYn
        val selectPosition = if (currentPublicYn == "y") { 0 } else { 1 }
        publicYnBtnView?.setSelectPosition(selectPosition)
    }



    private fun setUserInspInfoListener() {
        selectUserInspInfoListener = (object : SelectUserInspInfoListener {
            override fun getData(selectUserInspInfo: SelectUserInspInfo?) {
                // Hide the button and block image callbacks from showing it until the data below
                // is applied.
                requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.GONE
                isShowPossiveBottomBtn = false

                var isTelInsp = false
                val locationLiveNationCode = selectUserInspInfo?.userInfo?.locationLiveNationCode // 자택국가코드.

                // The nullable equals with ignoreCase is false when the nation code is null, so
                // only "kr" in any letter case turns on telephone verification.
                if (locationLiveNationCode.equals("kr", true)) {
                    isTelInsp = true
                }

                // Runs on every response, so each reload appends a fresh verification layout.
                setInspLayout(isTelInsp)

                // Entries are matched by codeId against groupCodeList indexes 0, 4 and 2; entries
                // with any other codeId are ignored.
                selectUserInspInfo?.profileValueList?.let {
                    for (item in it) {
                        item?.codeId?.let { codeId ->
                            if (codeId == profileType().groupCodeList[0]) { // 이름
                                initValueNameLayout(item.profileValues)
                            }
                            else if (codeId == profileType().groupCodeList[4]) { // 생일
                                initValueBirthDayLayout(item.profileValues)
                            }
                            else if (codeId == profileType().groupCodeList[2]) { // public yn
                                initPublicYn(item.profileValues)
                            }
                        }
                    }
                }

                // A missing or empty list passes null to showMessageInfoItem; otherwise each
                // non-null item is passed in list order. This only happens when the host is an
                // EditActivity.
                selectUserInspInfo?.messageInfoList?.let {
                    if (it.isEmpty()) {
                        if (activity != null && activity is EditActivity) {
                            (activity as EditActivity).showMessageInfoItem(null)
                        }
                    }
                    if (it.isNotEmpty()) {
                        for (item in it) {
                            if (item != null && activity != null && activity is EditActivity) {
                                (activity as EditActivity).showMessageInfoItem(item)
                            }
                        }
                    } else if (activity != null) {
                        if (activity is EditActivity) {
                            (activity as EditActivity).showMessageInfoItem(null)
                        }
                    }
                } ?: run {
                    if (activity != null && activity is EditActivity) {
                        (activity as EditActivity).showMessageInfoItem(null)
                    }
                }

                // A null gender is looked up as "" so that GenderType still yields a title
                // resource.
                selectUserInspInfo?.userInfo?.gender?.let {
                    inputGenderLayout.setValue(getString(GenderType.getItem(it).getTitleResId()))
                } ?: run {
                    inputGenderLayout.setValue(getString(GenderType.getItem("").getTitleResId()))
                }

                // 인증 체크.
                selectUserInspInfo?.let {
                    // checkEditable runs after checkInspState so that its locking overrides the
                    // editability that the state branch has just set.
                    checkInspState(it)
                    checkInspReasonChangeBtn(it)
                    checkEditable(it)
                }

                isShowPossiveBottomBtn = true
            }

            override fun reload() {
                reloadFragment()
            }
        })
    }

    /**
     * When profileEditState is not a boolean true according to isBoolean, name, birthday and
     * reason are locked regardless of verification state, and the "profile can't be edited" toast
     * is selected.
     */
    private fun checkEditable(selectUserInspInfo: SelectUserInspInfo) {
        isProfileEditState = false

        if (!selectUserInspInfo.userInfo?.profileEditState.isBoolean()) {
            isProfileEditState = true
            inputNameLayout.isEditable(false)
            birthDayDialogLayoutLayout.isEditable(false)
            inputBoxInspReason?.isEditable(false)
        }
    }

    /**
     * The title list puts public first, so position 0 maps to "y" and position 1 to "n" here and
     * in initPublicYn.
     */
    private fun setPublicYnBtnLayout() {
        val titleList = arrayListOf(getString(R.string.txt_public), getString(R.string.txt_private))
        val activity: Activity = activity!!

        val title = getString(R.string.profile_name_public_title)

        val parentLayout = ProfileButton(activity, false, title)
        parentLayout.layoutParams = setMarginParam(0, 0, 0, 30)
        requireView().findViewById<LinearLayout>(R.id.contentLayout)?.addView(parentLayout)

        val clickResultListener: GridBtnView.ClickResultListener = object :
            GridBtnView.ClickResultListener {
            override fun onClickBtnGetPositionList(positionList: ArrayList<Int>) {
                // An empty selection counts as public but returns early, so nothing is sent and
                // isDoInitPublicYn is not cleared.
                if (positionList.size == 0) {
                    currentPublicYn = "y"
                    return
                } else {
                    currentPublicYn = positionList[0].let { if(it == 0) { "y" } else { "n" } }
                }

                // In EDIT mode the choice is sent immediately; in INIT mode it is only kept in
                // currentPublicYn, and createEditItemList does not include it.
                when (mode()) {
                    ProfileEditMode.INIT -> { }
                    ProfileEditMode.EDIT -> {
                        if (!isDoInitPublicYn) {
                            updateUserProfilePublicYn(profileType().groupCodeList[2], currentPublicYn)
                        }
                    }
                }
                isDoInitPublicYn = false
            }

            override fun isMaxSelect() { }

        }
        val btnView = GridBtnView(
            activity,
            titleList,
            titleList.size,
            10,
            0,
            clickResultListener,
            1,
            true
        )

        parentLayout.addBtnLayout(btnView)
        publicYnBtnView = btnView
    }

    /**
     * Sets isShowOnlyInputReasonBtn from the verification state; a missing state is looked up as
     * "".
     */
    private fun checkInspReasonChangeBtn(selectUserInspInfo: SelectUserInspInfo) {
        val inspState = selectUserInspInfo.inspInfo?.inspState ?: ""
        when (InspState.getItem(inspState)) {
            InspState.INSPECION_HOLD, // 인증보류.
            InspState.CERTIFICATION_HOLD, // 자동인증보류
            InspState.INSPECTION_WAIT, // 심사대기.
            InspState.APPROVED_REJECT, // 심사반려.

            InspState.CERTIFICATION_WAIT, // 자동 인증대기
            InspState.CERTIFICATION_REJECT  // 자동 인증 반려
            -> {
                isShowOnlyInputReasonBtn = true
            }

            InspState.UNREGISTERED, // 최초 가입.
            InspState.APPROVED, // 심사완료
            InspState.CERTIFICATION, // 자동인증완료
            InspState.CERTIFICATION_DELETE, // 자동 인증 해제
            InspState.CERTIFICATION_EXPIRY // 자동 인증 만료
            -> {
                isShowOnlyInputReasonBtn = false
            }
        }
    }

    /**
     * Loads the stored user message into the reason box and always locks gender. For the listed
     * non-completed states, it unlocks name, birthday and reason and hides the activity's right
     * button. fileUploadPossibleYn then picks the upload layout or the no-upload layout. For
     * CERTIFICATION, it locks the fields and shows the completed layout.
     */
    private fun checkInspState(selectUserInspInfo: SelectUserInspInfo) {
        originalInspUserMsg = selectUserInspInfo.inspInfo?.userMessage ?: ""
        currentInspUserMsg = originalInspUserMsg
        inputBoxInspReason?.setValue(currentInspUserMsg)

        inputGenderLayout.isEditable(false)

        selectUserInspInfo.inspInfo?.let {
            it.inspState?.let { inspState ->
                when (InspState.getItem(inspState)) {
                    InspState.INSPECION_HOLD, // 인증보류.
                    InspState.CERTIFICATION_HOLD, // 자동 인증 보류
                    InspState.INSPECTION_WAIT, // 심사대기.
                    InspState.APPROVED_REJECT, // 심사반려.

                    InspState.CERTIFICATION_WAIT, // 자동 인증 대기
                    InspState.CERTIFICATION_REJECT, // 자동 인증 반려

                    InspState.UNREGISTERED, // 최초 가입.
                    InspState.APPROVED, // 심사완료
                    InspState.CERTIFICATION_DELETE, // 자동 인증 해제
                    InspState.CERTIFICATION_EXPIRY // 자동 인증 만료
                    -> {
                        (activity!! as EditActivity).showRightBtn(false)

                        inputNameLayout.isEditable(true)
                        birthDayDialogLayoutLayout.isEditable(true)
                        inputBoxInspReason?.isEditable(true)

                        // Only the exact string "y" shows the image-upload layout; any other
                        // value, including null, takes the no-upload branch.
                        if (selectUserInspInfo.inspInfo?.fileUploadPossibleYn == "y") {
                            inspLayout?.setInspNone(
                                selectUserInspInfo.userInfo?.languageCode ?: "",
                                selectUserInspInfo.userInfo?.locationLiveNationCode ?: "",
                                getString(R.string.profile_insp_item_insp_title),
                                getString(R.string.profile_insp_item_insp_msg),
                                selectUserInspInfo.badgeInfo,
                                null,
                                selectUserInspInfo.photoList,
                            )
                        }
                        else {
                            (inputBoxInspReason!!.layoutParams as ViewGroup.MarginLayoutParams).setMargins(0, 0, 0, 0)
                            // Assigning the layout params back makes the view apply the zeroed
                            // margins.
                            inputBoxInspReason?.layoutParams = inputBoxInspReason!!.layoutParams
                            inspLayout?.setInspNotFileUpload(
                                selectUserInspInfo.userInfo?.languageCode ?: "",
                                selectUserInspInfo.userInfo?.locationLiveNationCode ?: ""
                            )
                        }
                    }

                    InspState.CERTIFICATION // 자동인증완료
                    -> {
                        inputNameLayout.isEditable(false)
                        birthDayDialogLayoutLayout.isEditable(false)
                        inputBoxInspReason?.isEditable(false)

                        if (activity!! is EditActivity) {
                            (activity!! as EditActivity).showRightBtn(true)
                        }

                        // authMethod "2" selects the telecom completion message; every other value
                        // selects the certificate message.
                        val mainMessage = if (it.authMethod == "2") {
                            getString(R.string.profile_insp_item_insp_telecom_done)
                        } else {
                            getString(R.string.profile_insp_item_insp_certificates_done)
                        }

                        inspLayout?.setInspSuccess(
                            selectUserInspInfo.userInfo?.languageCode ?: "",
                            selectUserInspInfo.userInfo?.locationLiveNationCode ?: "",
                            getString(R.string.profile_insp_item_insp_title_completed),
                            mainMessage,
                            it.inspDateMs,
                            selectUserInspInfo.badgeInfo,
                        )
                    }
                }
            }
        }

        // A null authRequestState skips getItem and falls to else, so isAuthRequest becomes false.
        isAuthRequest = when (selectUserInspInfo.inspInfo?.authRequestState?.let { AuthRequestState.getItem(it) }) {
            AuthRequestState.YES,
            AuthRequestState.WAIT
            -> {
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * For the telecom request code, -1111 means success: the txSeq from the "auth_info" AuthVo.Ci
     * is stored and the update is sent at once. 9999 shows a failure dialog, with the optional
     * "message" extra appended on a new line. Other result codes do nothing. All other request
     * codes go to the verification layout.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            TelecomAuthActivity.DEF_INTENT_ON_ACTIVITY_RESULT_REQUEST_CODE -> { // telecom auth result
                when (resultCode) {
                    -1111 -> {
                        data?.let {
                            it.extras?.let { bundle ->
                                val result = bundle.get("auth_info") as AuthVo.Ci
                                Dlog.d("CI SEQ = ${result.txSeq}")
                                identityTxSeqNo = result.txSeq
                                requestUpdateInsp()
                            }
                        }
                    }
                    9999 -> {
                        var message = getString(R.string.insp_auth_telecom_failed)

                        data?.let {
                            it.extras?.let { bundle ->
                                (bundle.get("message") as? String)?.let { msg -> message += "\n" + msg }
                            }
                        }
                        WaltzDialog.Builder(activity!!).setMessage(message).show()
                    }
                }
            }
            else -> {
                inspLayout?.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * The order of calls fixes the on-screen order in contentLayout: title, name, birthday,
     * gender, public toggle, then the reason box in EDIT mode. The verification layout is appended
     * later by getData, below all of these.
     */
    private fun reConnectedWidget() {

        setTitleLayout()
        setInputNameLayout()
        setBirthDayDialog()
        setInputGenderLayout()
        setPublicYnBtnLayout()

        setBtn()

        when (mode()) {
            ProfileEditMode.INIT -> {

            }
            ProfileEditMode.EDIT -> {
                setInputBoxReasonLayout()
                // Only EDIT mode loads server data; INIT mode starts with empty values.
                selectUserInspInfo()
            }
        }
    }

    private fun setTitleLayout() {
        val parentLayout = requireView().findViewById<LinearLayout>(R.id.contentLayout)
        val activity: Activity = activity!!

        val title = getString(R.string.profile_birthday_title)

        val titleLayout = ProfileTitle(activity, title)
        titleLayout.layoutParams = setMarginParam(0, 0, 0, 20)
        parentLayout?.addView(titleLayout)
    }
    /**
     * The name input is hidden, but it is still built because currentNameValue feeds
     * createEditItemList and the change check.
     */
    private fun setInputNameLayout() {
        val activity: Activity = activity!!
        val parentLayout = requireView().findViewById<LinearLayout>(R.id.contentLayout)

        val title = getString(R.string.name)
        val hint = getString(R.string.join_input_name)

        val inputActionListener = object : ProfileInput.ActionListener {
            override fun checkIsEnable(isEditable: Boolean) {
                // A touch on a locked field shows one of two toasts, depending on whether
                // checkEditable locked the profile.
                if (!isEditable) {
                    if (isProfileEditState) {
                        WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                    }
                    else {
                        WaltzToast.show(getString(R.string.profile_insp_toast_cant_edit_touch_o))
                    }
                }
            }

            override fun inputValue(inputString: String) {

                currentNameValue = inputString

                // For example, original "A" and input "AB" set the flag; typing back to "A" clears
                // it.
                isChangeNameValue = originalNameValue != currentNameValue
                checkBtn()
            }
        }

        val inputLayout = ProfileInput(activity, false, title, hint, inputActionListener, 30)
        val description = activity!!.getString(R.string.txt_private_bracket)
        inputLayout.setDesc(description)

        inputLayout.layoutParams = setMarginParam(0, 0, 0, 30)
        parentLayout?.addView(inputLayout)

        inputNameLayout = inputLayout

        inputLayout.visibility = View.GONE
    }



    /**
     * A tap opens the year picker only when the layout is editable. currentBirthDayValue and
     * isChangeBirthdayValue change only through the inputValue callback, not through the picker
     * directly.
     */
    private fun setBirthDayDialog() {
        val activity: Activity = activity!!

        val title = getString(R.string.birthday)
        val hint = getString(R.string.join_input_birth_day)

        val layout = ProfileDialogLayout(activity, true, title, hint, object : ProfileDialogLayout.ActionListener {
            override fun onClickLayout(isEditable: Boolean) {
                if (isEditable) {
                    showBirthDateDialog(currentBirthDayValue)
                } else {
                    if (isProfileEditState) {
                        WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                    } else {
                        WaltzToast.show(getString(R.string.profile_insp_toast_cant_edit_touch_o))
                    }
                }
            }

            override fun inputValue(value: String) {
                currentBirthDayValue = value

                isChangeBirthdayValue = originalBirthDayValue != currentBirthDayValue
                checkBtn()
            }
        })
        layout.layoutParams = setMarginParam(0, 0, 0, 30)

        requireView().findViewById<LinearLayout>(R.id.contentLayout)?.addView(layout)
        birthDayDialogLayoutLayout = layout
    }
    /**
     * The picker opens at the current value, and the chosen date is written to the birthday
     * layout.
     */
    private fun showBirthDateDialog(initTitleValue: String) {
        val title = getString(R.string.join_input_year)

        DatepickerSpinnerDialog(activity!!, title)
            .showDialog(initTitleValue)
            .subscribe {
                val dateString = it

                birthDayDialogLayoutLayout.setValue(dateString)
            }
    }

    /**
     * Gender starts editable, but checkInspState locks it on every load. Its inputValue is empty,
     * so gender never enters a request from this screen.
     */
    private fun setInputGenderLayout() {
        val activity: Activity = activity!!
        val parentLayout = requireView().findViewById<LinearLayout>(R.id.contentLayout)

        val title = getString(R.string.gender)
        val hint = getString(R.string.join_input_select_gender)

        val inputActionListener = object : ProfileInput.ActionListener {
            override fun checkIsEnable(isEditable: Boolean) {
                if (!isEditable) {
                    if (isProfileEditState) {
                        WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                    }
                    else {
                        // Unlike the other fields, gender uses the "touch_x" variant of the toast.
                        WaltzToast.show(getString(R.string.profile_insp_toast_cant_edit_touch_x))
                    }
                }
            }

            override fun inputValue(inputString: String) {
            }
        }

        val inputLayout = ProfileInput(activity, true, title, hint, inputActionListener)
        inputLayout.isEditable(true)
        inputLayout.layoutParams = setMarginParam(0, 0, 0, 30)
        parentLayout?.addView(inputLayout)

        inputGenderLayout = inputLayout
    }

    /**
     * Only reached in EDIT mode. The reason text is trimmed before comparing, so trailing spaces
     * alone do not count as a change.
     */
    private fun setInputBoxReasonLayout() {
        val activity: Activity = activity!!

        val title = getString(R.string.profile_insp_usermessage_hint)

        val inputActionListener = object : ProfileInputBox.ActionListener {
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
                val trimString = inputString.trim()

                currentInspUserMsg = trimString

                // For example, an original of "hello" and an input of "hello  " trim to equal
                // values, so the flag stays false.
                isChangeInputReason = originalInspUserMsg != currentInspUserMsg
                checkBtn()
            }
        }

        val inputLayout = ProfileInputBox(activity, "", title, inputActionListener)
        inputLayout.layoutParams = setMarginParam(0, 0, 0, 50)

        val parentLayout = requireView().findViewById<LinearLayout>(R.id.contentLayout)
        parentLayout.addView(inputLayout)

        inputBoxInspReason = inputLayout
    }

    /**
     * Each call adds a new ProfileInspLayout and hides the previous one without removing it, then
     * wires the image listener to the new one.
     */
    private fun setInspLayout(isUseTelInsp: Boolean) {
        val activity: Activity = activity!!
        val profileType = profileType()

        val layout = ProfileInspLayout(activity, isUseTelInsp, profileType)

        val parentLayout = requireView().findViewById<LinearLayout>(R.id.contentLayout)
        parentLayout.addView(layout)
        inspLayout?.visibility = View.GONE
        inspLayout = layout

        inspLayout?.addImageFileViewChangeListener(object: AddImageFileView.ChangeStateListener {
            override fun addImage(
                addImageList: ArrayList<AddImageFileView.ImageInfo>,
                deleteImageList: ArrayList<AddImageFileView.ImageInfo>
            ) {
                // Logs both lists reported by the image view.
                Dlog.e("addImageList : $addImageList")
                Dlog.e("deleteImageList : $deleteImageList")

                // An addition always switches the button to the verification-request label. It
                // sets isChangeInspImageList when any image has no imageKey, meaning it is not yet
                // on the server. It never clears the flag and does not call checkBtn.
                currnetAddImageList = addImageList
                currentDeleteImageList = deleteImageList

                requireView().findViewById<TextView>(R.id.btnBottom).text =
                    getString(R.string.profile_insp_bottom_btn_auth_request)
                if (isShowPossiveBottomBtn) {
                    requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.VISIBLE
                }

                addImageList.forEach {
                    if (it.imageKey.isNullOrEmpty()) {
                        isChangeInspImageList = true
                    }
                }
            }

            // Recomputes isChangeInspImageList from both lists. With no remaining images, the
            // button reads "edit" and the flag is true only if a server image (one with a key) was
            // deleted. Otherwise the flag is true if there is a new image or a deleted server
            // image. The early returns skip checkBtn.
            override fun deleteImage(
                addImageList: ArrayList<AddImageFileView.ImageInfo>,
                deleteImageList: ArrayList<AddImageFileView.ImageInfo>
            ) {
                Dlog.e("addImageList : $addImageList")
                Dlog.e("deleteImageList : $deleteImageList")

                currnetAddImageList = addImageList
                currentDeleteImageList = deleteImageList

                if (isShowPossiveBottomBtn) {
                    requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.VISIBLE
                }

                if (addImageList.isEmpty()) {
                    requireView().findViewById<TextView>(R.id.btnBottom).text =
                        getString(R.string.edit)
                    if (deleteImageList.isNotEmpty()) {
                        for (item in deleteImageList) {
                            if (!item.imageKey.isNullOrEmpty()) {
                                isChangeInspImageList = true
                                return
                            }
                        }
                    }
                }
                else {
                    requireView().findViewById<TextView>(R.id.btnBottom).text =
                        getString(R.string.profile_insp_bottom_btn_auth_request)

                    // For example, an add list holding one keyed image plus a delete list holding
                    // one keyed image skips this loop, then hits the delete loop and returns with
                    // the flag true.
                    for (item in addImageList) {
                        if (item.imageKey.isNullOrEmpty()) {
                            isChangeInspImageList = true
                            return
                        }
                    }

                    if (deleteImageList.isNotEmpty()) {
                        for (item in deleteImageList) {
                            if (!item.imageKey.isNullOrEmpty()) {
                                isChangeInspImageList = true
                                return
                            }
                        }
                    }
                }
                // Reached only when nothing changed, that is, every added image already has a key
                // and every deleted image lacked one.
                isChangeInspImageList = false
                checkBtn()
            }
        })
    }

    /**
     * A changed reason counts only in states where isShowOnlyInputReasonBtn is true. For example,
     * in a rejected state, editing only the reason shows the button; in the APPROVED state the
     * same edit leaves it hidden.
     */
    private fun checkBtn() {
        if (useBottomBtn) {
            if (
                (isChangeInputReason && isShowOnlyInputReasonBtn)
                || isChangeBirthdayValue
                || isChangeNameValue
                || isChangeInspImageList
            ) {
                // While a verification request is YES or WAIT, a plain "edit" save is not offered,
                // even with changes. For example, a birthday change with the text "edit" hides the
                // button.
                if (
                    isAuthRequest && requireView().findViewById<TextView>(R.id.btnBottom).text == getString(R.string.edit)
                ) {
                    requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.GONE
                    return
                }
                requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.GONE
            }
        } else {
            // Without a bottom button, this flag, together with isChangeInspImageList, decides
            // whether callOnBackPress saves.
            isUpdateBackPress = (isChangeInputReason && isShowOnlyInputReasonBtn)
                    || isChangeBirthdayValue
                    || isChangeNameValue
                    || isChangeInspImageList
        }
    }

    /**
     * Resets the bottom button for the host activity. With InitActivity it reads "next" and passes
     * the current items to updateValue without validating. With EditActivity it reads "edit",
     * starts hidden and, after validation and confirmation, calls requestUpdateInsp. Any other
     * host only gets it hidden.
     */
    private fun setBtn() {
        requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.GONE

        activity?.let {
            when (it) {
                is InitActivity -> {
                    requireView().findViewById<TextView>(R.id.btnBottom).text =
                        getString(R.string.next)
                    requireView().findViewById<TextView>(R.id.btnBottom).isEnabled = true

                    requireView().findViewById<TextView>(R.id.btnBottom).setOnClickListener {

                        if (activity != null) {
                            if (activity is InitActivity) {
                                (activity as InitActivity).updateValue(createEditItemList())
                            }
                        }
                    }
                }
                is EditActivity -> {
                    requireView().findViewById<TextView>(R.id.btnBottom).text =
                        getString(R.string.edit)
                    requireView().findViewById<TextView>(R.id.btnBottom).isEnabled = true
                    requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.GONE

                    requireView().findViewById<TextView>(R.id.btnBottom).setOnClickListener {
                        if (editCheckValidation()) {
                            // The dialog message follows the current button text, which the image
                            // listener switches between "edit" and the verification-request label.
                            val displayMessage = if (
                                requireView().findViewById<TextView>(R.id.btnBottom).text == getString(R.string.edit)
                            ) {
                                getString(R.string.profile_insp_ask_bottom_btn_dialog_msg_edit)
                            } else {
                                getString(R.string.profile_insp_ask_bottom_btn_dialog_msg_auth)
                            }
                            WaltzDialog.Builder(activity!!)
                                .setMessage(displayMessage)
                                .setLeftButton(R.string.cancel)
                                .setRightButton(R.string.ok)
                                .show()
                                .subscribe { isSuccess ->
                                    if (isSuccess) {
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
     * New images (no imageKey) are sent by pPhotoUrl and deleted images by imageKey. Deleted
     * images that were never uploaded are dropped. The reason is read from the box, not from the
     * trimmed currentInspUserMsg.
     */
    private fun requestUpdateInsp() {

        val addImageList = ArrayList<String>()
        currnetAddImageList?.forEach {
            if (it.imageKey.isNullOrEmpty()) {
                addImageList.add(it.pPhotoUrl)
            }
        }
        val deleteImageList = ArrayList<String>()
        currentDeleteImageList?.forEach {
            if (!it.imageKey.isNullOrEmpty()) {
                deleteImageList.add(it.imageKey)
            }
        }

        // Becomes "2" only after a successful telecom auth in onActivityResult has stored a txSeq.
        val inspTypeCode = if(identityTxSeqNo.isNotEmpty()) { "2" } else { "1" }
        val reason = inputBoxInspReason?.getValue() ?: ""

        updateReqUserInsp(
            InspRequestItemVo(
                profileType().code,
                createEditItemList(),
                inspTypeCode,
                identityTxSeqNo,
                reason,
                addImageList,
                deleteImageList
            ),
            profileType()
        )
    }
    /**
     * A birthday is required. The reason may be empty, but a non-empty one needs at least 6
     * characters; for example, "abc" has length 3, so a toast is shown and false is returned. The
     * max of 200 is only formatted into the message and is not checked here.
     */
    private fun editCheckValidation(): Boolean {
        if (currentBirthDayValue.isEmpty()) {
            WaltzToast.show(getString(R.string.join_input_year))
            return false
        }
        if (inputBoxInspReason != null) {
            if (
                currentInspUserMsg.isNotEmpty() &&
                currentInspUserMsg.length < 6
            ) {
                val min = 6
                val max = 200
                var errorToast = getString(R.string.profile_insp_usermessage_toast_length)
                errorToast = String.format(errorToast, min, max)
                WaltzToast.show(errorToast)
                return false
            }
        }

        return true
    }

    /**
     * The name item is added only when non-empty. let on a non-null String always runs, so the
     * birthday item is always added, even when empty; the list thus has one or two items. It reads
     * groupCodeList indexes 0 and 4, so that list needs at least five entries.
     */
    private fun createEditItemList(): ArrayList<InputItemVo> {
        val editItemList = ArrayList<InputItemVo>()

        if (currentNameValue.length > 0) {
            editItemList.add(InputItemVo(profileType().groupCodeList[0], arrayListOf(currentNameValue)))
        }

        currentBirthDayValue.let {
            editItemList.add(InputItemVo(profileType().groupCodeList[4], arrayListOf(currentBirthDayValue)))
        }

        return editItemList
    }
}
