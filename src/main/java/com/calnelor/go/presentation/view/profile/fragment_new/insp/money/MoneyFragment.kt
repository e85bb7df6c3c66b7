/*
 * Builds and runs a profile editor for a money value: a nation and currency picker, an amount
 * field and a public or private choice, plus, in EDIT mode, a reason box and an inspection image
 * area. onViewCreated adds the widgets to contentLayout. INIT mode then fills them from
 * AppPreferences, and EDIT mode calls selectUserInspInfo, whose listener loads the server data
 * into paired original and current fields and sets up the widgets for the inspection state. Each
 * edit updates a current field and its isChange flag, then calls checkBtn. checkBtn turns those
 * flags into the bottom button's visibility, or into isUpdateBackPress when there is no bottom
 * button. Confirming through the button or the back key runs editCheckValidation and then
 * requestUpdateInsp, which sends createEditItemList together with the image, reason and identity
 * data.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.insp.money

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calnelor.go.R
import com.calnelor.go.common.enum_.AuthRequestState
import com.calnelor.go.common.enum_.InspState
import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.Dlog
import com.calnelor.go.data.remote.model.profile.selectUserInspInfo.SelectUserInspInfo
import com.calnelor.go.domain.model.entity.NationEntity
import com.calnelor.go.domain.model.vo.AuthVo
import com.calnelor.go.domain.model.vo.CurrencyVo
import com.calnelor.go.presentation.view._custom.GridBtnView
import com.calnelor.go.presentation.view._custom.addImageFileView.AddImageFileView
import com.calnelor.go.presentation.view.authentication.TelecomAuthActivity
import com.calnelor.go.presentation.view.profile.activity.add.InitActivity
import com.calnelor.go.presentation.view.profile.activity.edit.EditActivity
import com.calnelor.go.presentation.view.profile.fragment_new.BaseProfileFragment
import com.calnelor.go.presentation.view.profile.fragment_new.ProfileEditMode
import com.calnelor.go.presentation.view.profile.fragment_new._view.ProfileButton
import com.calnelor.go.presentation.view.profile.fragment_new._view.ProfileDialogLayout
import com.calnelor.go.presentation.view.profile.fragment_new._view.ProfileInputBox
import com.calnelor.go.presentation.view.profile.fragment_new._view.ProfileInspLayout
import com.calnelor.go.presentation.view.profile.fragment_new._view.ProfileMoneyInput
import com.calnelor.go.presentation.view.profile.fragment_new._view.ProfileTitle
import com.calnelor.go.presentation.widget.CurrencyDialog
import com.calnelor.go.presentation.widget.WaltzDialog
import com.calnelor.go.presentation.widget.WaltzToast
import kotlinx.android.synthetic.main.fragment_profile_annual_income_new.*

class MoneyFragment : BaseProfileFragment() {

    // ui
    private lateinit var currencyDialogLayout: ProfileDialogLayout
    // Assigned in setMoneyInputLayout. reConnectedWidget builds this widget before any stored or
    // server value is applied to it, so reading it earlier would throw.
    private lateinit var inputJobNameLayout: ProfileMoneyInput
    // Stays null in INIT mode because only the EDIT branch of reConnectedWidget creates it. The
    // same holds for inspLayout below.
    private var inputBoxInspReason: ProfileInputBox?= null
    // Holds the newest inspection layout. setInspLayout hides any earlier one before replacing it.
    private var inspLayout: ProfileInspLayout?= null
    // Assigned in setPublicYnBtnLayout. reloadFragment clears its selection.
    private var publicYnBtnView: GridBtnView?= null

    // data

    var currencyDialogItemList: ArrayList<CurrencyVo>? = null
    // Set by checkInspState from authRequestState. When it is true and the bottom button reads the
    // edit text, checkBtn keeps the button hidden.
    private var isAuthRequest = false
    // True for the pending, held and rejected inspection states. Only then does a change to the
    // reason text count as a change in checkBtn.
    private var isShowOnlyInputReasonBtn = false

    // These hold the latest lists passed by the image callbacks and stay null until the first
    // callback. editCheckValidation treats null as no images, and requestUpdateInsp filters both
    // lists by imageKey.
    private var currnetAddImageList: ArrayList<AddImageFileView.ImageInfo>?= null
    private var currentDeleteImageList: ArrayList<AddImageFileView.ImageInfo>?= null

    // Each original/current pair holds the value as loaded and the value as edited. The isChange
    // flags below compare the two, so an edit that restores the loaded value clears its flag.
    private var originalInspUserMsg = ""
    private var currentInspUserMsg = ""
    private var originalNationCode = ""
    private var currentNationCode = ""
    private var originalCurrencyCode = ""
    private var currentCurrencyCode = ""
    private var originalMoney= ""
    private var currentMoney = ""
    private var originalPublicYn = ""
    private var currentPublicYn = ""

    // These flags feed checkBtn. reloadFragment clears the four isChange flags before refetching.
    private var isChangeInputReason = false
    private var isChangeNationCode = false
    private var isChangeCurrentMoney = false
    private var isChangeInspImageList = false
    // Set to false at the start of getData and to true at its end. Image callbacks that fire
    // during a load therefore do not reveal the bottom button.
    private var isShowPossiveBottomBtn = false
    // Filled from a successful telecom result. Once it is non-empty, requestUpdateInsp sends
    // isIdentity "2" instead of "1".
    private var identityTxSeqNo = ""
    // initPublicYn sets this before it selects a button. The GridBtnView listener skips the server
    // update while the flag is set and then clears it, so a loaded value is not sent back as a
    // user change.
    private var isDoInitPublicYn = false
    // True when the server reports that the profile is not editable. The locked-field listeners
    // use it to choose between the two toast messages.
    private var isProfileEditState = false


    companion object {
        /**
         * Argument key for the MoneyFragmentDTO parcelable that both mode() and profileType()
         * read.
         */
        const val DEF_FRAGMENT_DATA_KEY_MONEY_FRAGMENT_DATA = "money_income_fragment_data"
    }

    // Throws through the !! if the arguments or the DTO are missing, so the fragment must be
    // created with this key set.
    override fun mode(): ProfileEditMode
            = arguments?.getParcelable<MoneyFragmentDTO>(DEF_FRAGMENT_DATA_KEY_MONEY_FRAGMENT_DATA)?.profileEditMode!!

    override fun profileType(): ProfileType
            = arguments?.getParcelable<MoneyFragmentDTO>(DEF_FRAGMENT_DATA_KEY_MONEY_FRAGMENT_DATA)?.profileType!!

    private var isUpdateBackPress = false

    // With a bottom button, back always closes the activity. Without one, pending changes
    // (isUpdateBackPress) run validation and the update instead of closing, and failed validation
    // leaves the screen open.
    override fun callOnBackPress() {
        if (useBottomBtn) {
            activity!!.finish()
        } else {
            if (isUpdateBackPress) {
                if (editCheckValidation()) requestUpdateInsp()
            } else {
                activity!!.finish()
            }
        }
    }

    override fun currentFragmentName(): String
            = this::class.java.simpleName

    // Resets the change flags and the public selection, then refetches. getData then restores the
    // original and current values from the server.
    override fun reloadFragment() {
        super.reloadFragment()

        isChangeInputReason = false
        isChangeNationCode = false
        isChangeCurrentMoney = false
        isChangeInspImageList = false

        publicYnBtnView?.clearSelect()

        selectUserInspInfo()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The root is stored in fragmentRootView, and the !! assumes that inflate returned a view.
        fragmentRootView = inflater.inflate(R.layout.fragment_profile_annual_income_new, container, false)
        return fragmentRootView!!
    }

    // The listener must exist before reConnectedWidget runs, because in EDIT mode
    // reConnectedWidget calls selectUserInspInfo right away.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setGroupCodeList()
        setUserInspInfoListener()
        reConnectedWidget()
    }

    private fun setUserInspInfoListener() {
        selectUserInspInfoListener = object: SelectUserInspInfoListener {
            override fun getData(selectUserInspInfo: SelectUserInspInfo?) {
                // The button stays hidden while the load runs. Later calls to checkBtn or the
                // image callbacks decide when it shows again.
                btnBottom.visibility = View.GONE
                isShowPossiveBottomBtn = false

                // 0. 국가명, 화폐단위 세팅
                selectUserInspInfo?.currencyList?.let {
                    // The list is rebuilt on every load and null entries are skipped. For an entry
                    // whose choiceYn is true, the entry is added first and then
                    // initValueCurrencyCode looks it up, so that lookup finds it. If several
                    // entries are chosen, the last one sets the picker.
                    currencyDialogItemList = arrayListOf()
                    it.forEach { item ->
                        if (item == null) return@forEach

                        currencyDialogItemList?.add(CurrencyVo(
                            item.currencyCode,
                            item.currencySymbol,
                            item.currencyText,
                            NationEntity(
                                item.nationCode,
                                item.nationNmEn,
                                item.nationNm,
                                0
                                ),
                            item.choiceYn.isBoolean()
                        ))

                        if (item.choiceYn.isBoolean()) {
                            currencyDialogLayout.setValue(item.nationNm)
                            initNationCode(item.nationCode)
                            initValueCurrencyCode(item.currencyCode)
                        }
                    }
                }

                // 1. 연소득, 재산 value 세팅
                selectUserInspInfo?.profileValueList?.let {
                    // Entries whose codeId equals groupCodeList[2] set the amount, and entries
                    // equal to groupCodeList[3] set the public flag. Any other codeId is ignored.
                    it.forEach { item ->
                        if (item == null) return@forEach
                        if (item.codeId == null) return@forEach
                        if (item.codeId == profileType().groupCodeList[2]) {
                            initValueMoney(item.profileValues)
                        } else if (item.codeId == profileType().groupCodeList[3]) {
                            initPublicYn(item.profileValues)
                        }
                    }
                }

                // 2. 리젝 사유가 있으면 세팅
                if (selectUserInspInfo?.messageInfoList != null) {
                    selectUserInspInfo.messageInfoList.let {
                        if (it.isEmpty()) {
                            if (activity is EditActivity) {
                                (activity as EditActivity).showMessageInfoItem(null)
                            }
                        }
                        it.forEach { item ->
                            if (item == null) return@forEach
                            if (activity is EditActivity) {
                                (activity as EditActivity).showMessageInfoItem(item)
                            }
                        }
                    }
                } else {
                    if (activity is EditActivity) {
                        (activity as EditActivity).showMessageInfoItem(null)
                    }
                }

                // checkEditable runs after checkInspState, so its locking overrides the fields
                // that checkInspState enabled.
                selectUserInspInfo?.let {
                    checkInspState(it)
                    checkInspReasonChangeBtn(it)
                    checkEditable(it)
                }

                // From here on, image callbacks may reveal the bottom button.
                isShowPossiveBottomBtn = true
            }

            override fun reload() {
                reloadFragment()
            }
        }
    }

    // Clears the flag first, so a reload that now allows editing drops the earlier locked state.
    // The fields are only disabled here, and checkInspState is what re-enables them.
    private fun checkEditable(selectUserInspInfo: SelectUserInspInfo) {
        isProfileEditState = false
        if (!selectUserInspInfo.userInfo?.profileEditState.isBoolean()) {
            isProfileEditState = true
            currencyDialogLayout.isEditable(false)
            inputJobNameLayout.isEditable(false)
            inputBoxInspReason?.isEditable(false)
        }
    }

    // States not listed in the when leave isShowOnlyInputReasonBtn at its previous value.
    private fun checkInspReasonChangeBtn(selectUserInspInfo: SelectUserInspInfo) {
        // 1. UNREGISTERED ("검증 전"),
        // 2. INSPECTION_WAIT ("검증 중"),
        // 3. APPROVED_REJECT ("검증 실패")
        // 4. CERTIFICATION ("본인 인증 완료")
        when(InspState.getItem(selectUserInspInfo.inspInfo?.inspState ?: "")) {
            InspState.UNREGISTERED,  // 미등록 비인증
            InspState.APPROVED, // 승인 인증
            InspState.CERTIFICATION,  // 증명서 인증, 통신사인증
            InspState.CERTIFICATION_DELETE, // 해제
            InspState.CERTIFICATION_EXPIRY // 인증기간 만료
                -> {
                isShowOnlyInputReasonBtn = false
            }
            InspState.INSPECION_HOLD, // holding
            InspState.CERTIFICATION_HOLD, // 증명서 인증 보류
            InspState.INSPECTION_WAIT,// 검수대기(증빙서류 검수중)
            InspState.APPROVED_REJECT,  // 리젝
            InspState.CERTIFICATION_WAIT,   // 즉시인증 대기
            InspState.CERTIFICATION_REJECT // 증명서 인증 거절
                -> {
                isShowOnlyInputReasonBtn = true
            }
        }
    }

    // The reason text is reset on every load. Every listed state except CERTIFICATION unlocks the
    // fields and hides the right button, while CERTIFICATION locks them and shows the inspection
    // as completed.
    private fun checkInspState(selectUserInspInfo: SelectUserInspInfo) {
        originalInspUserMsg = selectUserInspInfo.inspInfo?.userMessage ?: ""
        currentInspUserMsg = originalInspUserMsg
        inputBoxInspReason?.setValue(currentInspUserMsg)

        selectUserInspInfo.inspInfo?.let { inspInfo ->
            inspInfo.inspState?.let { inspState ->
                when(InspState.getItem(inspState)) {
                    InspState.INSPECION_HOLD, // holding
                    InspState.CERTIFICATION_HOLD, // 증명서 인증 보류
                    InspState.INSPECTION_WAIT,// 검수대기(증빙서류 검수중)
                    InspState.APPROVED_REJECT,  // 리젝
                    InspState.CERTIFICATION_WAIT,   // 즉시인증 대기
                    InspState.CERTIFICATION_REJECT, // 증명서 인증 거절
                    InspState.UNREGISTERED,  // 미등록 비인증
                    InspState.APPROVED, // 승인 인증
                    InspState.CERTIFICATION_DELETE, // 해제
                    InspState.CERTIFICATION_EXPIRY -> {
                        (activity as EditActivity).showRightBtn(false)
                        currencyDialogLayout.isEditable(true)
                        inputJobNameLayout.isEditable(true)
                        inputBoxInspReason?.isEditable(true)

                        // A fileUploadPossibleYn of exactly "y" shows the upload area with the
                        // current photos. Any other value, null included, removes the reason box
                        // margins and shows the variant without upload.
                        if (inspInfo.fileUploadPossibleYn == "y") {
                            inspLayout?.setInspNone(
                                selectUserInspInfo.userInfo?.languageCode ?: "",
                                selectUserInspInfo.userInfo?.locationLiveNationCode ?: "",
                                getString(R.string.profile_insp_item_insp_title),
                                getString(R.string.profile_insp_item_insp_msg),
                                selectUserInspInfo.badgeInfo,
                                profileType().groupCodeList[2],
                                selectUserInspInfo.photoList
                            )
                        } else {
                            val marginParams = inputBoxInspReason?.layoutParams as ViewGroup.MarginLayoutParams
                            marginParams.setMargins(0, 0, 0, 0)
                            inputBoxInspReason?.setLayoutParams(marginParams)

                            inspLayout?.setInspNotFileUpload(
                                selectUserInspInfo.userInfo?.languageCode ?: "",
                                selectUserInspInfo.userInfo?.locationLiveNationCode ?: ""
                            )
                        }
                    }
                    InspState.CERTIFICATION
                    -> {
                        (activity as EditActivity).showRightBtn(true)
                        currencyDialogLayout.isEditable(false)
                        inputJobNameLayout.isEditable(false)
                        inputBoxInspReason?.isEditable(false)

                        if (activity!! is EditActivity) {
                            (activity as EditActivity).showRightBtn(true)
                        }
                        // An authMethod of "2" selects the telecom-done text, and any other value
                        // selects the certificates-done text.
                        var authMsg = if (inspInfo.authMethod == "2") {
                            getString(R.string.profile_insp_item_insp_telecom_done)
                        } else {
                            getString(R.string.profile_insp_item_insp_certificates_done)
                        }

                        inspLayout?.setInspSuccess(
                            selectUserInspInfo.userInfo?.languageCode ?: "",
                            selectUserInspInfo.userInfo?.locationLiveNationCode ?: "",
                            getString(R.string.profile_insp_item_insp_title_completed),
                            authMsg,
                            inspInfo.inspDateMs,
                            selectUserInspInfo.badgeInfo,
                            profileType().groupCodeList[2]
                        )
                    }
                }
            }
        }

        // WAIT and YES set the flag. NONE, a null state or an unmatched state leave it false.
        isAuthRequest = false
        when(selectUserInspInfo.inspInfo?.authRequestState?.let { AuthRequestState.getItem(it) }) {
            AuthRequestState.NONE -> isAuthRequest = false
            AuthRequestState.WAIT -> isAuthRequest = true
            AuthRequestState.YES -> isAuthRequest = true
            else -> {}
        }
    }

    // A null code is stored as an empty string, and current is reset to original.
    private fun initNationCode(initCodeId: String?) {
        this.originalNationCode = initCodeId ?: ""
        this.currentNationCode = this.originalNationCode
    }

    // The codes are stored even when no list entry matches. In that case, or when the list is
    // still null, the return leaves the picker label, symbol and description unchanged.
    private fun initValueCurrencyCode(jobNameValue: String?) {
        this.originalCurrencyCode = jobNameValue ?: ""
        this.currentCurrencyCode = this.originalCurrencyCode
        currencyDialogItemList?.let {
            val item = it.find { item ->
                currentCurrencyCode == item.currencyCode
            } ?: return
            currencyDialogLayout.setValue(item.nationInfo.name)
            inputJobNameLayout.setCurrencySymbol(item.symbol)
            inputJobNameLayout.setDesc(item.unit)
        }
    }

    // Sets both values and shows the amount. A null amount becomes an empty string, which
    // editCheckValidation rejects when images are being added.
    private fun initValueMoney(jobNameValue: String?) {
        this.originalMoney = jobNameValue ?: ""
        this.currentMoney = this.originalMoney
        inputJobNameLayout.setValue(this.currentMoney)
    }

    // A null value defaults to "n". Only "y" selects position 0 (public), and every other value
    // selects position 1.
    private fun initPublicYn(publicYn: String?) {
        isDoInitPublicYn = true
        this.originalPublicYn = publicYn ?: "n"
        this.currentPublicYn = this.originalPublicYn
        publicYnBtnView?.setSelectPosition(if (currentPublicYn == "y") 0 else 1)
    }

    // For the telecom request, -1111 stores the transaction sequence and sends the update right
    // away, and 9999 shows the failure text followed by any returned message on a new line. Other
    // result codes are ignored. All other request codes go to inspLayout, which is null in INIT
    // mode.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == TelecomAuthActivity.DEF_INTENT_ON_ACTIVITY_RESULT_REQUEST_CODE) {  // telecom
            when(resultCode) {
                -1111 -> {
                    data?.extras?.let {
                        //통신사 본인인증
                        val ci = it["auth_info"] as AuthVo.Ci
                        Dlog.d("CI SEQ = ${ci.txSeq}")
                        identityTxSeqNo = ci.txSeq
                        requestUpdateInsp()
                    }
                }
                9999 -> {
                    var message = getString(R.string.insp_auth_telecom_failed)
                    data?.extras?.let { bundle ->
                        (bundle["message"] as? String)?.let { m -> message = "${message}\n${m}" }
                    }

                    WaltzDialog.Builder(activity!!)
                        .setMessage(message)
                        .show()
                }
            }
        } else {
            inspLayout?.onActivityResult(requestCode, resultCode, data)
        }
    }

    // Widgets are appended to contentLayout in call order, so this order is the screen order.
    // setBtn runs first so that the bottom button is set up before any value is loaded.
    private fun reConnectedWidget() {
        setBtn()
        setTitleLayout()
        setCurrencyDialog()
        setMoneyInputLayout()
        setPublicYnBtnLayout()

        when(mode()) {
            // For each of the four group codes, INIT mode takes the first stored value. A key that
            // is missing or empty leaves that field at its empty default.
            ProfileEditMode.INIT -> {
                AppPreferences.getProfileValues().let { profileList ->
                    profileList[profileType().groupCodeList[0]]?.let {
                        if (it!!.isNotEmpty()) initNationCode(it[0])
                    }
                    profileList[profileType().groupCodeList[1]]?.let {
                        if (it!!.isNotEmpty()) initValueCurrencyCode(it[0])
                    }
                    profileList[profileType().groupCodeList[2]]?.let {
                        if (it!!.isNotEmpty()) initValueMoney(it[0])
                    }
                    profileList[profileType().groupCodeList[3]]?.let {
                        if (it!!.isNotEmpty()) initPublicYn(it[0])
                    }
                }
            }
            // The reason box and inspection layout are added last, and selectUserInspInfo then
            // fills every widget through the listener.
            ProfileEditMode.EDIT -> {
                setInputBoxReasonLayout()
                setInspLayout()
                selectUserInspInfo()
            }
        }
    }

    // Profile types other than the three listed get an empty title.
    private fun setTitleLayout() {
        val value = when(profileType()) {
            ProfileType.ANNUAL_INCOME -> getString(R.string.profile_insp_annual_income_title)
            ProfileType.PROPERTY -> getString(R.string.profile_insp_property_person_title)
            ProfileType.PARENTS_PROPERTY -> getString(R.string.profile_insp_property_parent_title)
            else -> ""
        }

        val profileTitle = ProfileTitle(activity!!, value)
        profileTitle.layoutParams = setMarginParam(0, 0, 0, 20)
        contentLayout.addView(profileTitle)
    }

    // Taps open the currency picker when the field is editable. Otherwise they show one of two
    // toasts, chosen by isProfileEditState.
    private fun setCurrencyDialog() {
        val profileDialogLayout = ProfileDialogLayout(
            activity!!,
            true,
            "",
            "",
            object: ProfileDialogLayout.ActionListener {
                override fun onClickLayout(isEditable: Boolean) {
                    if (isEditable) {
                        showDialog(currentCurrencyCode)
                    } else {
                        if (isProfileEditState) {
                            WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                        } else {
                            WaltzToast.show(getString(R.string.profile_insp_toast_cant_edit_touch_o))
                        }
                    }
                }

                override fun inputValue(value: String) {}
            }
        )

        profileDialogLayout.layoutParams = setMarginParam(0, 0, 0, 8)
        contentLayout.addView(profileDialogLayout)
        // This assignment is what initialises the lateinit field.
        currencyDialogLayout = profileDialogLayout
    }

    // Does nothing until a load has filled currencyDialogItemList. The last entry matching the
    // given code is preselected.
    private fun showDialog (currencyCode: String?) {
        currencyDialogItemList?.let {
            CurrencyDialog(activity!!, it)
                .showDialog(it.findLast { item ->
                    currencyCode == item.currencyCode
                })
                .subscribe { item ->
                    currentNationCode = item.nationInfo.countryCode
                    currentCurrencyCode = item.currencyCode
                    currencyDialogLayout.setValue(item.nationInfo.name)
                    inputJobNameLayout.setCurrencySymbol(item.symbol)
                    inputJobNameLayout.setDesc(item.unit)
                    // Only a change of nation code counts. For example, switching between two
                    // currencies that share one nation code updates currentCurrencyCode but leaves
                    // the flag false.
                    isChangeNationCode = originalNationCode != currentNationCode
                    checkBtn()
                }
        }
    }

    private fun setMoneyInputLayout() {
        val profileJobNameLayout =  ProfileMoneyInput(
            activity!!,
            object: ProfileMoneyInput.ActionListener {
                // Called with the field's editable state. Only the locked case reacts, by showing
                // a toast.
                override fun checkIsEnable(isEditable: Boolean) {
                    if (!isEditable)  {
                        if (isProfileEditState) {
                            WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                        } else {
                            WaltzToast.show(getString(R.string.profile_insp_toast_cant_edit_touch_o))
                        }
                    }
                }

                override fun inputValue(inputString: String) {
                    currentMoney = inputString
                    // Compared as raw strings. With an original of "5000", typing "5000" again
                    // clears the flag, while "05000" sets it.
                    isChangeCurrentMoney = originalMoney != currentMoney
                    checkBtn()
                }
            }
        )
        profileJobNameLayout.layoutParams = setMarginParam(0, 0, 0, 30)
        contentLayout.addView(profileJobNameLayout)
        inputJobNameLayout = profileJobNameLayout
    }

    // Position 0 means "y" (public) and position 1 means "n". In EDIT mode a change goes to the
    // server at once through updateUserProfilePublicYn and never reaches checkBtn. In INIT mode it
    // is only kept for createEditItemList.
    private fun setPublicYnBtnLayout() {
        val publicYnBtnList = arrayListOf<String> (
            getString(R.string.txt_public),
            getString(R.string.txt_private)
        )
        val typdeTitle = when(profileType()) {
            ProfileType.ANNUAL_INCOME -> getString(R.string.profile_insp_annual_income_public_title)
            ProfileType.PROPERTY -> getString(R.string.profile_insp_property_person_public_title)
            ProfileType.PARENTS_PROPERTY -> getString(R.string.profile_insp_property_parent_public_title)
            else -> ""
        }

        val publicYnLayout = ProfileButton(activity!!, false, typdeTitle)
        publicYnLayout.layoutParams = setMarginParam(0, 0, 0, 30)
        contentLayout.addView(publicYnLayout)

        val btnView = GridBtnView(
            activity!!,
            publicYnBtnList,
            2,
            10,
            0,
            object: GridBtnView.ClickResultListener {
                override fun onClickBtnGetPositionList(arrayList: ArrayList<Int>) {
                    // An empty selection stores "n" and returns before the update and before
                    // isDoInitPublicYn is cleared.
                    if (arrayList.size == 0) {
                        currentPublicYn = "n"
                        return
                    }
                    currentPublicYn = if (arrayList[0] == 0) {
                        "y"
                    } else {
                        "n"
                    }

                    when(mode()) {
                        ProfileEditMode.EDIT -> {
                            if (!isDoInitPublicYn) updateUserProfilePublicYn(profileType().groupCodeList[3], currentPublicYn)
                        }
                        else -> {}
                    }
                    isDoInitPublicYn = false
                }

                override fun isMaxSelect() {}
            },
            1,
            true
        )
        publicYnLayout.addBtnLayout(btnView)
        publicYnBtnView = btnView
    }

    // The reason text is trimmed before it is compared with the loaded message. Adding only spaces
    // therefore does not count as a change.
    private fun setInputBoxReasonLayout() {
        val profileInputBoxLayout = ProfileInputBox(
            activity!!,
            "",
            getString(R.string.profile_insp_usermessage_hint),
            object: ProfileInputBox.ActionListener {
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
                    currentInspUserMsg = inputString.trim()
                    isChangeInputReason = originalInspUserMsg != currentInspUserMsg
                    checkBtn()
                }
            }
        )
        profileInputBoxLayout.layoutParams = setMarginParam(0, 0, 0, 50)
        contentLayout.addView(profileInputBoxLayout)
        inputBoxInspReason = profileInputBoxLayout
    }

    // The new layout is added and gets its listener before the field is reassigned. Any previous
    // layout stays in contentLayout but is hidden.
    private fun setInspLayout() {
        val inspLayout = ProfileInspLayout(activity!!, false, profileType())
        contentLayout.addView(inspLayout)
        this.inspLayout?.setVisibility(View.GONE)
        this.inspLayout = inspLayout

        inspLayout.addImageFileViewChangeListener(
            object: AddImageFileView.ChangeStateListener {
                override fun addImage(
                    addImageList: ArrayList<AddImageFileView.ImageInfo>,
                    deleteImageList: ArrayList<AddImageFileView.ImageInfo>
                ) {
                    // Logs both lists each time this callback runs.
                    Dlog.e("addImageList : $addImageList")
                    Dlog.e("deleteImageList : $deleteImageList")

                    currnetAddImageList = addImageList
                    currentDeleteImageList = deleteImageList

                    // Adding an image always switches the button to the auth request text. The
                    // button is only revealed after a load has finished.
                    btnBottom.text = getString(R.string.profile_insp_bottom_btn_auth_request)
                    if (isShowPossiveBottomBtn) btnBottom.visibility = View.VISIBLE
                    // An empty imageKey marks an image picked on the device and not yet stored, so
                    // only such images count as a change. This callback calls checkBtn only when
                    // there is no bottom button.
                    addImageList.forEach { imageInfo ->
                        if (imageInfo.imageKey.isNullOrEmpty()) {
                            isChangeInspImageList = true
                        }
                    }
                    if (!useBottomBtn) checkBtn()
                }

                override fun deleteImage(
                    addImageList: ArrayList<AddImageFileView.ImageInfo>,
                    deleteImageList: ArrayList<AddImageFileView.ImageInfo>
                ) {
                    Dlog.e("addImageList : $addImageList")
                    Dlog.e("deleteImageList : $deleteImageList")

                    currnetAddImageList = addImageList
                    currentDeleteImageList = deleteImageList

                    // The button text is chosen from the add list. An empty add list means the
                    // edit text, and otherwise the auth request text is used.
                    if (isShowPossiveBottomBtn) btnBottom.visibility = View.VISIBLE

                    // With nothing to add, only a stored image (one with a non-empty key) that is
                    // marked for deletion counts as a change.
                    if (addImageList.isEmpty()) {
                        btnBottom.text = getString(R.string.edit)
                        if (deleteImageList.isNotEmpty()) {
                            deleteImageList.forEach { imageInfo ->
                                if (!imageInfo.imageKey.isNullOrEmpty()) {
                                    isChangeInspImageList = true
                                    if (!useBottomBtn) checkBtn()
                                    return
                                }
                            }
                        }
                    } else {
                        btnBottom.text = getString(R.string.profile_insp_bottom_btn_auth_request)
                        // With images to add, a new image without a key counts first. Failing
                        // that, a stored image marked for deletion counts.
                        addImageList.forEach { imageInfo ->
                            if (imageInfo.imageKey.isNullOrEmpty()) {
                                isChangeInspImageList = true
                                if (!useBottomBtn) checkBtn()
                                return
                            }
                        }
                        if (deleteImageList.isNotEmpty()) {
                            deleteImageList.forEach { imageInfo ->
                                if (!imageInfo.imageKey.isNullOrEmpty()) {
                                    isChangeInspImageList = true
                                    if (!useBottomBtn) checkBtn()
                                    return
                                }
                            }
                        }
                    }
                    // Reached only when no new image is pending and no stored image is marked for
                    // deletion. Each return above leaves deleteImage itself, not just the loop, so
                    // it skips this reset; with no bottom button, checkBtn runs before each return.
                    isChangeInspImageList = false
                    checkBtn()
                }
            }
        )
    }

    // A change is a reason edit (only when isShowOnlyInputReasonBtn is set), an amount change, a
    // nation change or an image change. For example, with only the amount changed, isAuthRequest
    // true and the text reading edit, the button stays hidden. The public flag never takes part.
    private fun checkBtn() {
        if (useBottomBtn) {
            if ((isChangeInputReason && isShowOnlyInputReasonBtn) ||
                isChangeCurrentMoney ||
                isChangeNationCode ||
                isChangeInspImageList) {
                if (isAuthRequest && btnBottom.text == getString(R.string.edit)) {
                    btnBottom.visibility = View.GONE
                } else {
                    btnBottom.visibility = View.VISIBLE
                }
            } else {
                btnBottom.visibility = View.GONE
            }
        } else {
            // Without a bottom button, the same change test decides whether back sends the update.
            isUpdateBackPress = (isChangeInputReason && isShowOnlyInputReasonBtn) ||
                    isChangeCurrentMoney ||
                    isChangeNationCode || isChangeInspImageList
        }
    }

    // In InitActivity, "next" validates and passes createEditItemList to updateValue. In
    // EditActivity, the button asks for confirmation with a message chosen by its text and calls
    // requestUpdateInsp on OK. In any other activity, the button stays hidden and has no listener.
    private fun setBtn() {
        btnBottom.visibility = View.GONE
        this.activity?.let {
            if (it is InitActivity) {
                btnBottom.text = getString(R.string.next)
                btnBottom.isEnabled = true
                btnBottom.setOnClickListener {
                    activity?.let { activity ->
                        if (activity is InitActivity && editCheckValidation()) {
                            activity.updateValue(createEditItemList())
                        }
                    }
                }
            } else if (it is EditActivity) {
                btnBottom.text = getString(R.string.edit)
                btnBottom.isEnabled = true
                btnBottom.visibility = View.GONE
                btnBottom.setOnClickListener {
                    if (editCheckValidation()) {
                        // The text was set earlier by the image callbacks or by setBtn, so it
                        // tells apart a plain edit and an auth request.
                        var msg = if (btnBottom.text == getString(R.string.edit)) {
                            getString(R.string.profile_insp_ask_bottom_btn_dialog_msg_edit)
                        } else {
                            getString(R.string.profile_insp_ask_bottom_btn_dialog_msg_auth)
                        }

                        WaltzDialog.Builder(activity!!)
                            .setMessage(msg)
                            .setLeftButton(R.string.cancel)
                            .setRightButton(R.string.ok)
                            .show()
                            .subscribe { result ->
                                if (result) {
                                    requestUpdateInsp()
                                }
                            }
                    }
                }
            }
        }
    }

    private fun requestUpdateInsp() {
        // Only images without a key are uploaded, by pPhotoUrl. Only images with a key are
        // deleted, by key. A null list contributes nothing.
        val addImages = arrayListOf<String>()
        currnetAddImageList?.forEach { imageInfo ->
            if (imageInfo.imageKey.isNullOrEmpty()) {
                addImages.add(imageInfo.pPhotoUrl)
            }
        }

        val deleteImages = arrayListOf<String>()
        currentDeleteImageList?.forEach { imageInfo ->
            if (!imageInfo.imageKey.isNullOrEmpty()) {
                deleteImages.add(imageInfo.imageKey)
            }
        }

        // "2" is sent once a telecom result has supplied a sequence number, and "1" otherwise.
        val isIdentity = if (identityTxSeqNo.length > 0) "2" else "1"
        // The message is read from the box itself and is empty in INIT mode, where the box does
        // not exist.
        val userMessage = inputBoxInspReason?.getValue() ?: ""
        val profileType = profileType().code


        // The item list is built at send time, so it holds the current values, not the loaded
        // ones.
        val inputItemVo = createEditItemList()
        updateReqUserInsp(
            InspRequestItemVo(
                profileType,
                inputItemVo,
                isIdentity,
                identityTxSeqNo,
                userMessage,
                addImages,
                deleteImages
            )
        )
    }

    // The amount is checked only while at least one image is in the add list. An empty amount or
    // exactly "0" fails with a toast for the profile type.
    private fun editCheckValidation(): Boolean {
        if (currnetAddImageList == null) {
        } else if (currnetAddImageList!!.size != 0) {
            if (currentMoney.isEmpty() || currentMoney == "0") {
                WaltzToast.show(when(profileType()) {
                    ProfileType.ANNUAL_INCOME -> getString(R.string.profile_toast_msg_insp_annual_income_money_empty)
                    ProfileType.PROPERTY -> getString(R.string.profile_toast_msg_insp_property_person_money_empty)
                    ProfileType.PARENTS_PROPERTY -> getString(R.string.profile_toast_msg_insp_property_parent_money_empty)
                    else -> ""
                })
                return false
            }
        }

        // An empty reason passes. A reason of one to five characters fails. For example, "hello"
        // (5) fails and "hello!" (6) passes. The toast text is formatted with the bounds 6 and
        // 200.
        if (inputBoxInspReason == null) {
        } else if (currentInspUserMsg.isNotEmpty() && currentInspUserMsg.length < 6) {
            var msg = String.format(getString(R.string.profile_insp_usermessage_toast_length), 6, 200)
            WaltzToast.show(msg)
            return false
        }
        return true
    }

    // The public flag is part of this list only in INIT mode; EDIT mode sends it separately. Values never loaded
    // go out as empty strings.
    private fun createEditItemList(): ArrayList<InputItemVo> {
        // Items are added in group code order 0 to 3, holding the nation code, currency code,
        // amount and public flag, with one value each.
        val itemList = arrayListOf<InputItemVo>()
        itemList.add(
            InputItemVo(
                profileType().groupCodeList[0],
                arrayListOf(currentNationCode)
            )
        )

        itemList.add(
            InputItemVo(
                profileType().groupCodeList[1],
                arrayListOf(currentCurrencyCode)
            )
        )

        itemList.add(
            InputItemVo(
                profileType().groupCodeList[2],
                arrayListOf(currentMoney)
            )
        )

        if (mode() == ProfileEditMode.INIT) {
            itemList.add(
                InputItemVo(
                    profileType().groupCodeList[3],
                    arrayListOf(currentPublicYn)
                )
            )
        }

        return itemList
    }

    private fun setGroupCodeList() {
    }
}
