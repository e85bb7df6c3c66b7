/*
 * Builds and runs the car section of a profile screen: whether the user has a car, the car name,
 * whether the car is public, and, in EDIT mode, an inspection reason box and an image upload area.
 * reConnectedWidget adds the views to contentLayout in order. It then fills them from
 * AppPreferences in INIT mode, or from selectUserInspInfo results delivered to getData in EDIT
 * mode. Each user edit stores a current* value, compares it with its original* value to set a
 * change flag, and calls checkBtn. checkBtn shows or hides the bottom button, or arms
 * isUpdateBackPress. Saving goes through editCheckValidation and then InitActivity.updateValue or
 * requestUpdateInsp; onActivityResult resubmits with a transaction number returned from
 * TelecomAuthActivity.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.insp.car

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
import com.calnelor.go.presentation.view.profile.fragment_new._view.ProfileInput
import com.calnelor.go.presentation.view.profile.fragment_new._view.ProfileInputBox
import com.calnelor.go.presentation.view.profile.fragment_new._view.ProfileInspLayout
import com.calnelor.go.presentation.view.profile.fragment_new._view.ProfileTitle
import com.calnelor.go.presentation.widget.WaltzDialog
import com.calnelor.go.presentation.widget.WaltzToast

class CarFragment : BaseProfileFragment() {

    companion object {
        /**
         * Argument key for the CarFragmentDTO that mode() and profileType() read on every call.
         */
        const val DEF_FRAGMENT_DATA_KEY_CAR_FRAGMENT_DATA = "marriage_fragment_data"
    }

    /**
     * True when the server's profileEditState fails isBoolean() in checkEditable; it picks which
     * 'cannot edit' toast the edit listeners show.
     */
    private var isProfileEditState = false

    private var haveCarYnRootView: ProfileButton? = null
    private var haveCarYnBtnView: GridBtnView? = null
    private var inputCarNameLayout: ProfileInput? = null
    private var publicCarYnBtnLayout: ProfileButton? = null
    private var publicCarYnBtnView: GridBtnView? = null

    /**
     * Set by initPublicCarYn just before it selects a position. If that selection reaches the
     * public/private listener, the listener skips updateUserProfilePublicYn. The listener clears
     * the flag after any non-empty selection.
     */
    private var isDoInitPublicYn = false

    /**
     * Created only in EDIT mode; in INIT mode these stay null and every ?. call on them is
     * skipped.
     */
    private var inputBoxInspReason: ProfileInputBox? = null
    private var inspLayout: ProfileInspLayout? = null
    /**
     * Latest lists from the image callbacks; requestUpdateInsp sends new entries (no imageKey) by
     * pPhotoUrl and removed entries (with imageKey) by key.
     */
    private var currnetAddImageList: ArrayList<AddImageFileView.ImageInfo>? = null
    private var currentDeleteImageList: ArrayList<AddImageFileView.ImageInfo>? = null
    /**
     * True when authRequestState is WAIT or YES; checkBtn then hides the bottom button while its
     * label is the plain edit text.
     */
    private var isAuthRequest = false

    /**
     * Each flag is true while its current* value differs from its original* value, or, for images,
     * while new images or removed server images exist. checkBtn ORs them and counts the reason
     * flag only when isShowOnlyInputReasonBtn is true.
     */
    private var isChangeInputReason = false
    private var isChangeSetHaveCar = false
    private var isChangeCarName = false
    private var isChangeInspImageList = false
    /**
     * Holds checkBtn's result when there is no bottom button; callOnBackPress uses it to save
     * instead of close.
     */
    private var isUpdateBackPress = false

    /**
     * original* values hold what was loaded and current* values follow user input; each change
     * flag comes from comparing a pair.
     */
    private var originalInspUserMsg = ""
    private var currentInspUserMsg = ""

    private var originalHaveCarYn = ""
    private var currentHaveCarYn = ""

    private var originalCarName = ""
    private var currentCarName = ""

    private var originalPublicYn = ""
    private var currentPublicYn = ""

    /**
     * Empty until a telecom auth result arrives; requestUpdateInsp sends authMethod "2" when it is
     * set and "1" otherwise.
     */
    private var identityTxSeqNo = ""

    /**
     * Set by checkInspReasonChangeBtn for waiting, hold and reject states; only then does a
     * changed reason alone count as a change.
     */
    private var isShowOnlyInputReasonBtn = false
    /**
     * False while getData populates the views, so image callbacks in that window cannot reveal the
     * bottom button.
     */
    private var isShowPossiveBottomBtn = false

    override fun mode(): ProfileEditMode {
        // Both getters re-read the arguments on each call; if the arguments or the DTO are absent,
        // !! throws a NullPointerException.
        return arguments?.getParcelable<CarFragmentDTO>(DEF_FRAGMENT_DATA_KEY_CAR_FRAGMENT_DATA)?.profileEditMode!!
    }

    override fun profileType(): ProfileType {
        return arguments?.getParcelable<CarFragmentDTO>(DEF_FRAGMENT_DATA_KEY_CAR_FRAGMENT_DATA)?.profileType!!
    }

    override fun currentFragmentName() = CarFragment::class.java.simpleName

    /**
     * Clears the four change flags and both button selections, then fetches again.
     * isUpdateBackPress, the image lists and identityTxSeqNo keep their values.
     */
    override fun reloadFragment() {
        super.reloadFragment()
        isChangeInputReason = false
        isChangeSetHaveCar = false
        isChangeCarName = false
        isChangeInspImageList = false
        haveCarYnBtnView?.clearSelect()
        publicCarYnBtnView?.clearSelect()
        selectUserInspInfo()
    }

    /**
     * Without a bottom button, back press is the save trigger. With pending changes it validates
     * and sends the update instead of closing; a failed validation keeps the screen open with the
     * validation toast. With no changes, or when the bottom button is used, the activity finishes.
     */
    override fun callOnBackPress() {
        if (!useBottomBtn) {
            if (isUpdateBackPress) {
                if (editCheckValidation()) requestUpdateInsp()
            } else requireActivity().finish()
        } else requireActivity().finish()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentRootView = inflater.inflate(R.layout.fragment_profile_car_new, container, false)
        return fragmentRootView!!
    }

    /**
     * setUserInspInfoListener must run before reConnectedWidget, because in EDIT mode
     * reConnectedWidget calls selectUserInspInfo and the results arrive through that listener.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setGroupCodeList()
        setUserInspInfoListener()
        reConnectedWidget()
    }

    /**
     * getData hides the bottom button and applies profile values by group code. It then forwards
     * message infos to EditActivity, and finally applies the inspection state, the reason-button
     * rule and editability, in that order.
     */
    private fun setUserInspInfoListener() {
        selectUserInspInfoListener = (object : SelectUserInspInfoListener {
            override fun getData(selectUserInspInfo: SelectUserInspInfo?) {
                requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.GONE
                isShowPossiveBottomBtn = false
                selectUserInspInfo?.profileValueList?.forEach {
                    it?.codeId?.let { codeId ->
                        when(codeId) {
                            // Values are matched by position in groupCodeList: 0 feeds the
                            // have-car flag, 1 the car name, 3 the public flag; any other code is
                            // ignored.
                            profileType().groupCodeList[0] -> {
                                initHaveCarYn(it.profileValues)
                            }
                            profileType().groupCodeList[1] -> {
                                initValueCarName(it.profileValues)
                            }
                            profileType().groupCodeList[3] -> {
                                initPublicCarYn(it.profileValues)
                            }
                        }
                    }
                }

                // An empty or null message list sends one null to showMessageInfoItem; otherwise
                // each non-null item is shown in turn. Nothing is sent when the host is not an
                // EditActivity.
                selectUserInspInfo?.messageInfoList?.let { messageInfoList ->
                    if (messageInfoList.isEmpty()) {
                        (activity as? EditActivity)?.showMessageInfoItem(null)
                    }
                    messageInfoList.forEach {
                        if (it != null && activity is EditActivity) {
                            (activity as EditActivity).showMessageInfoItem(it)
                        }
                    }
                } ?: let {
                    if (activity is EditActivity) {
                        (activity as EditActivity).showMessageInfoItem(null)
                    }
                }

                // checkEditable runs after checkInspState, so a non-editable profile overrides the
                // isEditable(true) calls made there.
                selectUserInspInfo?.let {
                    checkInspState(it)
                    checkInspReasonChangeBtn(it)
                    checkEditable(it)
                }

                // From here on, the image callbacks may make the bottom button visible.
                isShowPossiveBottomBtn = true
            }

            override fun reload() {
                this@CarFragment.reloadFragment()
            }
        })
    }

    /**
     * Resets isProfileEditState on each call. When profileEditState fails isBoolean(), the
     * have-car buttons, car name and reason box are locked; the public/private buttons are not
     * touched.
     */
    private fun checkEditable(selectUserInspInfo: SelectUserInspInfo) {
        isProfileEditState = false
        if (!selectUserInspInfo.userInfo?.profileEditState.isBoolean()) {
            isProfileEditState = true
            haveCarYnBtnView?.isEditable(false)
            inputCarNameLayout?.isEditable(false)
            inputBoxInspReason?.isEditable(false)
        }
    }

    /**
     * Waiting, hold and reject states make a reason-only change count in checkBtn; unregistered,
     * approved and certification states do not. A null inspState is looked up as an empty string,
     * and an item matched by neither branch keeps the previous flag.
     */
    private fun checkInspReasonChangeBtn(selectUserInspInfo: SelectUserInspInfo) {
        when (InspState.getItem(selectUserInspInfo.inspInfo?.inspState ?: "")) {
            InspState.UNREGISTERED, InspState.APPROVED, InspState.CERTIFICATION, InspState.CERTIFICATION_DELETE, InspState.CERTIFICATION_EXPIRY -> {
                isShowOnlyInputReasonBtn = false
            }
            InspState.INSPECION_HOLD, InspState.CERTIFICATION_HOLD, InspState.INSPECTION_WAIT, InspState.CERTIFICATION_WAIT, InspState.APPROVED_REJECT, InspState.CERTIFICATION_REJECT -> {
                isShowOnlyInputReasonBtn = true
            }
        }
    }

    /**
     * Loads the saved user message into both original and current, so the reason starts unchanged.
     * A null inspState skips the layout switch. CERTIFICATION locks the fields and shows the
     * completed view; every other listed state unlocks them and shows either the upload area or
     * the no-upload variant.
     */
    private fun checkInspState(selectUserInspInfo: SelectUserInspInfo) {
        originalInspUserMsg = selectUserInspInfo.inspInfo?.userMessage ?: ""
        currentInspUserMsg = originalInspUserMsg
        inputBoxInspReason?.setValue(currentInspUserMsg)

        selectUserInspInfo.inspInfo?.inspState?.let { inspState ->
            when (InspState.getItem(inspState)) {
                InspState.UNREGISTERED, InspState.APPROVED, InspState.CERTIFICATION_DELETE, InspState.CERTIFICATION_EXPIRY, InspState.INSPECION_HOLD, InspState.CERTIFICATION_HOLD, InspState.INSPECTION_WAIT, InspState.CERTIFICATION_WAIT, InspState.APPROVED_REJECT, InspState.CERTIFICATION_REJECT -> {
                    (requireActivity() as EditActivity).showRightBtn(false)
                    haveCarYnBtnView?.isEditable(true)
                    inputCarNameLayout?.isEditable(true)
                    inputBoxInspReason?.isEditable(true)

                    // Only exactly lowercase "y" shows the upload area; any other value, null
                    // included, uses the no-upload layout and drops the reason box margins.
                    if (selectUserInspInfo.inspInfo?.fileUploadPossibleYn == "y") {
                        inspLayout?.setInspNone(selectUserInspInfo.userInfo?.languageCode ?: "", selectUserInspInfo.userInfo?.locationLiveNationCode ?: "", getString(R.string.profile_insp_item_insp_title), getString(R.string.profile_insp_item_insp_msg), selectUserInspInfo.badgeInfo, null, selectUserInspInfo.photoList)
                    } else {
                        val lp = (inputBoxInspReason?.layoutParams as ViewGroup.MarginLayoutParams)
                        lp.setMargins(0, 0, 0, 0)
                        inputBoxInspReason?.layoutParams = lp
                        inspLayout?.setInspNotFileUpload(selectUserInspInfo.userInfo?.languageCode ?: "", selectUserInspInfo.userInfo?.locationLiveNationCode ?: "")
                    }
                }
                InspState.CERTIFICATION -> {
                    (requireActivity() as EditActivity).showRightBtn(true)
                    haveCarYnBtnView?.isEditable(false)
                    inputCarNameLayout?.isEditable(false)
                    inputBoxInspReason?.isEditable(false)

                    if (requireActivity() is EditActivity) (activity as EditActivity).showRightBtn(true)
                    // authMethod "2" picks the telecom-done message; any other value, null
                    // included, picks the certificates-done message.
                    inspLayout?.setInspSuccess(selectUserInspInfo.userInfo?.languageCode ?: "", selectUserInspInfo.userInfo?.locationLiveNationCode ?: "", getString(R.string.profile_insp_item_insp_title_completed), if (selectUserInspInfo.inspInfo?.authMethod == "2") getString(R.string.profile_insp_item_insp_telecom_done) else getString(R.string.profile_insp_item_insp_certificates_done), selectUserInspInfo.inspInfo?.inspDateMs, selectUserInspInfo.badgeInfo)
                }
            }
        }
        // Reset first, so a null or unmatched authRequestState leaves isAuthRequest false.
        isAuthRequest = false
        when (selectUserInspInfo.inspInfo?.authRequestState?.let { AuthRequestState.getItem(it) }) {
            AuthRequestState.WAIT, AuthRequestState.YES -> isAuthRequest = true
            AuthRequestState.NONE -> isAuthRequest = false
            else -> { }
        }
    }

    /**
     * Null and empty both become "n". Position 1 means "y" and 0 means "n", matching the button
     * order (no car, have car): "y" selects 1, while "n" or "" selects 0.
     */
    private fun initHaveCarYn(childrenWithYn: String?) {
        originalHaveCarYn = childrenWithYn ?: "n"
        if (originalHaveCarYn.isEmpty()) originalHaveCarYn = "n"
        currentHaveCarYn = originalHaveCarYn
        haveCarYnBtnView?.setSelectPosition(if (currentHaveCarYn == "y") 1 else 0)
    }

    private fun initValueCarName(carNameValue: String?) {
        originalCarName = carNameValue ?: ""
        currentCarName = originalCarName
        inputCarNameLayout?.setValue(currentCarName)
    }

    /**
     * Unlike initHaveCarYn, only null becomes "n"; an empty string stays empty. Positions are
     * reversed here: 0 is "y" (public) and 1 is "n" (private), so "y" selects 0 and "n" or ""
     * selects 1.
     */
    private fun initPublicCarYn(publicYn: String?) {
        isDoInitPublicYn = true
        originalPublicYn = publicYn ?: "n"
        currentPublicYn = originalPublicYn
        publicCarYnBtnView?.setSelectPosition( if (currentPublicYn == "y") 0 else 1 )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the telecom auth request code is handled here; every other code goes to inspLayout.
        if (requestCode == TelecomAuthActivity.DEF_INTENT_ON_ACTIVITY_RESULT_REQUEST_CODE) {
            when(resultCode) {
                -1111 -> {
                    // The AuthVo.Ci under auth_info supplies txSeq. Storing it makes
                    // requestUpdateInsp send authMethod "2" together with that number.
                    data?.extras?.let {
                        with(it["auth_info"] as AuthVo.Ci) {
                            Dlog.d("CI SEQ = $txSeq")
                            identityTxSeqNo = txSeq
                            requestUpdateInsp()
                        }
                    }
                }
                // Shows the failure text, followed on a new line by the extras' message string
                // when one is present.
                9999 -> {
                    var msg = getString(R.string.insp_auth_telecom_failed)
                    data?.extras?.let {
                        (it["message"] as? String)?.let { m -> msg += "\n" + m }
                    }
                    WaltzDialog.Builder(requireActivity())
                        .setMessage(msg)
                        .show()
                }
            }
        } else {
            inspLayout?.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Views are appended to contentLayout in call order, so this is the on-screen order: title,
     * have-car, car name, public flag, then the reason box and inspection layout in EDIT mode.
     */
    private fun reConnectedWidget() {
        setBtn()
        setTitleLayout()
        setHaveCarYnBtnLayout()
        setInputCarNameLayout()
        setPublicCarYnBtnLayout()

        when(mode()) {
            ProfileEditMode.INIT -> {
                // INIT restores locally saved values keyed by group code and uses only the first
                // entry of each list; a missing key or an empty list leaves the defaults.
                AppPreferences.getProfileValues()[profileType().groupCodeList[0]]?.let {
                    if (it.size != 0) initHaveCarYn(it[0])
                }

                AppPreferences.getProfileValues()[profileType().groupCodeList[1]]?.let {
                    if (it.size != 0) initValueCarName(it[0])
                }

                AppPreferences.getProfileValues()[profileType().groupCodeList[3]]?.let {
                    if (it.size != 0) initPublicCarYn(it[0])
                }
            }
            ProfileEditMode.EDIT -> {
                setInputBoxReasonLayout()
                setInspLayout()
                // The fetch starts after both EDIT-only views exist, since getData writes into
                // them.
                selectUserInspInfo()
            }
        }
    }

    private fun setTitleLayout() {
        requireView().findViewById<LinearLayout>(R.id.contentLayout).apply {

            val view = ProfileTitle(requireActivity(), getString(R.string.profile_car_title))
            view.layoutParams = setMarginParam(0, 0, 0, 20)
            addView(view)
        }
    }

    private fun setHaveCarYnBtnLayout() {

        // Position 0 is 'no car' and 1 is 'have car', the mapping that initHaveCarYn and the
        // listener rely on.
        val txtBtnStringList = arrayListOf(getString(R.string.btn_no_have_car), getString(R.string.btn_i_have_car))

        requireView().findViewById<LinearLayout>(R.id.contentLayout).apply {
            val view = ProfileButton(requireActivity(), true, getString(R.string.profile_car_have_title))
            view.layoutParams = setMarginParam(0, 0, 0, 30)
            addView(view)

            val actionListener = object : GridBtnView.ClickResultListener {
                override fun onClickBtnGetPositionList(posionList: ArrayList<Int>) {
                    // Cleared first, so an empty selection leaves it empty. Because the loop body
                    // never runs, no visibility changes and checkBtn is skipped.
                    currentHaveCarYn = ""
                    // Only the first selected position is used
                    posionList.forEach {
                        currentHaveCarYn = if (it == 1) "y" else "n"
                        val isOpen = currentHaveCarYn.isBoolean()
                        // The car name, public flag, reason box and inspection sections show or
                        // hide together, following the isBoolean() result of the new value.
                        inputCarNameLayout?.visibility = if (isOpen) View.VISIBLE else View.GONE
                        publicCarYnBtnLayout?.visibility = if (isOpen) View.VISIBLE else View.GONE
                        inputBoxInspReason?.visibility = if (isOpen) View.VISIBLE else View.GONE
                        inspLayout?.visibility = if (isOpen) View.VISIBLE else View.GONE

                        isChangeSetHaveCar = originalHaveCarYn != currentHaveCarYn
                        checkBtn()

                        // This return leaves onClickBtnGetPositionList itself, because forEach is
                        // inline.
                        return
                    }
                }

                override fun isMaxSelect() {
                }
            }

            val gridBtnView = GridBtnView(requireActivity(), txtBtnStringList, 2, 10, 0, actionListener, 1, true)
            view.addBtnLayout(gridBtnView)
            // Touching a locked button shows one of two toasts: the profile-locked one when
            // isProfileEditState is true, the inspection one otherwise.
            gridBtnView.addCheckEditableListener(object : GridBtnView.CheckEditableListener {
                override fun onCheckEditable(isEditable: Boolean) {
                    if (!isEditable) {
                        if (isProfileEditState) WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                        else WaltzToast.show(getString(R.string.profile_insp_toast_cant_edit_touch_o))
                    }
                }
            })

            haveCarYnBtnView = gridBtnView
            haveCarYnRootView = view
        }
    }

    private fun setInputCarNameLayout() {
        requireView().findViewById<LinearLayout>(R.id.contentLayout).apply {
            val view = ProfileInput(requireActivity(), false, getString(R.string.profile_car_name_title), getString(R.string.profile_car_name_hint),
                object : ProfileInput.ActionListener {
                    // Same toast choice as the have-car buttons.
                    override fun checkIsEnable(isFocus: Boolean) {
                        if (!isFocus) {
                            if (isProfileEditState) WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                            else WaltzToast.show(getString(R.string.profile_insp_toast_cant_edit_touch_o))
                        }
                    }

                    override fun inputValue(inputString: String) {
                        // Stored untrimmed, so surrounding spaces count both for the change flag
                        // and for the length check.
                        currentCarName = inputString

                        isChangeCarName = originalCarName != currentCarName
                        checkBtn()
                    }
                }, 50)
            view.layoutParams = setMarginParam(0, 0, 0, 30)
            addView(view)
            // Hidden until a have-car selection makes it visible.
            view.visibility = View.GONE

            inputCarNameLayout = view
        }
    }

    private fun setPublicCarYnBtnLayout() {
        requireView().findViewById<LinearLayout>(R.id.contentLayout).apply {
            val view = ProfileButton(requireActivity(), false, getString(R.string.profile_car_name_public))
            view.layoutParams = setMarginParam(0, 0, 0, 30)
            addView(view)
            view.visibility = View.GONE

            val txtBtnStringList = arrayListOf(getString(R.string.txt_public), getString(R.string.txt_private))
            val actionListener = object : GridBtnView.ClickResultListener {
                override fun onClickBtnGetPositionList(posionList: java.util.ArrayList<Int>) {
                    // An empty selection sets "n" and returns before isDoInitPublicYn is cleared
                    // or any update is sent.
                    if (posionList.size == 0) {
                        currentPublicYn = "n"
                        return
                    }
                    // Position 0 (public) maps to "y" and 1 (private) to "n", the reverse of the
                    // have-car buttons.
                    currentPublicYn = if (posionList[0] == 0) "y" else "n"

                    // In EDIT mode the public flag is saved at once through
                    // updateUserProfilePublicYn, outside the change flags and checkBtn; in other
                    // modes nothing is sent here.
                    when (mode()) {
                        ProfileEditMode.EDIT -> {
                            if (!isDoInitPublicYn)
                                updateUserProfilePublicYn(profileType().groupCodeList[3], currentPublicYn)
                        }
                        else -> { }
                    }
                    isDoInitPublicYn = false
                }

                override fun isMaxSelect() {
                }
            }
            val gridBtnView = GridBtnView(requireActivity(), txtBtnStringList, 2, 10, 0, actionListener, 1, true)
            view.addBtnLayout(gridBtnView)

            publicCarYnBtnView = gridBtnView
            publicCarYnBtnLayout = view
        }
    }

    private fun setInputBoxReasonLayout() {
        requireView().findViewById<LinearLayout>(R.id.contentLayout).apply {
            val view = ProfileInputBox(requireActivity(), "", getString(R.string.profile_insp_usermessage_hint),
                object : ProfileInputBox.ActionListener {
                    // Same toast choice as the have-car buttons.
                    override fun checkIsEditable(isFocus: Boolean) {
                        if (!isFocus) {
                            if (isProfileEditState) WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                            else WaltzToast.show(getString(R.string.profile_insp_toast_cant_edit_touch_o))
                        }
                    }

                    override fun inputValue(inputString: String) {
                        // Trimmed before comparison, so adding only surrounding spaces does not
                        // count as a change.
                        currentInspUserMsg = inputString.trim()

                        isChangeInputReason = originalInspUserMsg != currentInspUserMsg
                        checkBtn()
                    }
                })

            view.layoutParams = setMarginParam(0, 0, 0, 50)
            addView(view)
            inputBoxInspReason?.visibility = View.GONE

            inputBoxInspReason = view
        }
    }

    private fun setInspLayout() {
        requireView().findViewById<LinearLayout>(R.id.contentLayout).apply {
            val view = ProfileInspLayout(requireActivity(), false, profileType())
            addView(view)
            inspLayout?.visibility = View.GONE

            inspLayout = view

            // The image callbacks keep the latest lists and set both the bottom button label and
            // isChangeInspImageList.
            view.addImageFileViewChangeListener(object: AddImageFileView.ChangeStateListener {
                override fun addImage(addImageList: ArrayList<AddImageFileView.ImageInfo>, deleteImageList: ArrayList<AddImageFileView.ImageInfo>) {
                    Dlog.e("addImageList : $addImageList")
                    Dlog.e("deleteImageList : $deleteImageList")

                    currnetAddImageList = addImageList
                    currentDeleteImageList = deleteImageList

                    requireView().findViewById<TextView>(R.id.btnBottom).text = getString(R.string.profile_insp_bottom_btn_auth_request)
                    if (isShowPossiveBottomBtn) requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.VISIBLE

                    // An entry without imageKey is newly added, and any such entry marks a change.
                    // addImage never clears the flag and does not call checkBtn.
                    addImageList.forEach {
                        if (it.imageKey.isNullOrEmpty()) {
                            isChangeInspImageList = true
                        }
                    }
                }

                override fun deleteImage(addImageList: ArrayList<AddImageFileView.ImageInfo>, deleteImageList: ArrayList<AddImageFileView.ImageInfo>) {
                    Dlog.e("addImageList : $addImageList")
                    Dlog.e("deleteImageList : $deleteImageList")

                    currnetAddImageList = addImageList
                    currentDeleteImageList = deleteImageList

                    if (isShowPossiveBottomBtn) requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.VISIBLE

                    // With no images left, the label becomes the edit text, and only removed
                    // server images (those with a key) count as a change.
                    if (addImageList.isEmpty()) {
                        requireView().findViewById<TextView>(R.id.btnBottom).text = getString(R.string.edit)
                        if (deleteImageList.isNotEmpty()) {
                            deleteImageList.forEach {
                                if (!it.imageKey.isNullOrEmpty()) {
                                    isChangeInspImageList = true
                                    checkBtn()
                                    // This return exits deleteImage itself, leaving the flag true.
                                    // The reset below runs only when no new or removed
                                    // server image was found.
                                    return
                                }
                            }
                        }
                    } else {
                        // With images present, the label is the auth-request text. A new image (no
                        // key) sets the flag and returns without calling checkBtn; otherwise a
                        // removed server image sets it and calls checkBtn.
                        requireView().findViewById<TextView>(R.id.btnBottom).text = getString(R.string.profile_insp_bottom_btn_auth_request)
                        addImageList.forEach {
                            if (it.imageKey.isNullOrEmpty()) {
                                isChangeInspImageList = true
                                return
                            }
                        }

                        if (deleteImageList.isNotEmpty()) {
                            deleteImageList.forEach {
                                if (!it.imageKey.isNullOrEmpty()) {
                                    isChangeInspImageList = true
                                    checkBtn()
                                    return
                                }
                            }
                        }
                    }

                    // Reached only when no new image and no removed server image was found. For
                    // example, one kept server image and an empty delete list clear the flag.
                    isChangeInspImageList = false
                    checkBtn()
                }
            })
        }
    }

    /**
     * Without a bottom button, the same result goes to isUpdateBackPress. Example: only the reason
     * changed while isShowOnlyInputReasonBtn is false, so the button stays hidden. While
     * isAuthRequest is true and the label is the edit text, pending changes still hide it.
     */
    private fun checkBtn() {
        if (useBottomBtn) {
            if ((isChangeInputReason && isShowOnlyInputReasonBtn) || isChangeSetHaveCar || isChangeCarName || isChangeInspImageList) {
                if (isAuthRequest && requireView().findViewById<TextView>(R.id.btnBottom).text == getString(R.string.edit))
                    requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.GONE
                else requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.VISIBLE
            } else requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.GONE
        } else isUpdateBackPress = (isChangeInputReason && isShowOnlyInputReasonBtn) || isChangeSetHaveCar || isChangeCarName || isChangeInspImageList
    }

    /**
     * Hidden first. In InitActivity it becomes a 'next' button that validates and passes
     * createEditItemList to updateValue. In EditActivity it becomes an 'edit' button that
     * validates, asks for confirmation and then calls requestUpdateInsp. Under any other host it
     * stays hidden with no click handler.
     */
    private fun setBtn() {
        requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.GONE
        activity?.apply {
            when(this) {
                is InitActivity -> {
                    requireView().findViewById<TextView>(R.id.btnBottom).text = getString(R.string.next)
                    requireView().findViewById<TextView>(R.id.btnBottom).isEnabled = true
                    requireView().findViewById<TextView>(R.id.btnBottom).setOnClickListener {
                        if (activity is InitActivity) {
                            if (editCheckValidation()) (activity as InitActivity).updateValue(createEditItemList())
                        }
                    }
                }
                is EditActivity -> {
                    requireView().findViewById<TextView>(R.id.btnBottom).text = getString(R.string.edit)
                    requireView().findViewById<TextView>(R.id.btnBottom).isEnabled = true
                    requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.btnBottom).setOnClickListener {
                        if (editCheckValidation()) {

                            // The confirmation text follows the current label, which the image
                            // callbacks switch between the edit and auth-request texts.
                            val txt = if (requireView().findViewById<TextView>(R.id.btnBottom).text == getString(R.string.edit))
                                getString(R.string.profile_insp_ask_bottom_btn_dialog_msg_edit) else
                                    getString(R.string.profile_insp_ask_bottom_btn_dialog_msg_auth)

                            WaltzDialog.Builder(requireActivity())
                                .setMessage(txt)
                                .setLeftButton(R.string.cancel)
                                .setRightButton(R.string.ok)
                                .show()
                                .subscribe {
                                    // requestUpdateInsp runs only when the dialog emits true.
                                    if (it) requestUpdateInsp()
                                }
                        }
                    }
                }
            }
        }
    }

    private fun requestUpdateInsp() {
        val imagePPhotoUrlList = ArrayList<String>()
        // Only images without imageKey are uploaded, by pPhotoUrl; the deletion list holds the
        // imageKey of each removed image that has one.
        currnetAddImageList?.forEach { if (it.imageKey.isNullOrEmpty()) imagePPhotoUrlList.add(it.pPhotoUrl) }

        val deleteUrlList = ArrayList<String>()
        currentDeleteImageList?.forEach { if (!it.imageKey.isNullOrEmpty()) deleteUrlList.add(it.imageKey) }

        // "2" once a telecom auth transaction number is stored, "1" otherwise.
        val authMethod = if (identityTxSeqNo.isNotEmpty()) "2" else "1"

        // 초기화 작업에서는 유저메세지가 Null이므로 (Init에서는 없지만)
        val inspUserMsg = inputBoxInspReason?.getValue() ?: ""
        // The reason is read from the box rather than from the trimmed currentInspUserMsg; in INIT
        // mode the box is absent, so an empty string is sent.
        updateReqUserInsp(InspRequestItemVo(profileType().code, createEditItemList(), authMethod, identityTxSeqNo, inspUserMsg, imagePPhotoUrlList, deleteUrlList))
    }

    /**
     * An empty car name passes; otherwise it must be 2 to 50 characters, so "A" or a 51-character
     * name fails. The reason check runs only when the reason box exists: a trimmed reason of 1 to
     * 5 characters fails, and an empty one passes. The first failure shows its toast and returns
     * false.
     */
    private fun editCheckValidation(): Boolean {
        if (currentCarName.isNotEmpty()) {
            if (currentCarName.length < 2 || currentCarName.length > 50) {
                WaltzToast.show(getString(R.string.profile_car_name_toast_check_length).format(2, 50))
                return false
            }
        }

        inputBoxInspReason?.let {
            if (!currentInspUserMsg.isNullOrEmpty() && currentInspUserMsg.length < 6) {
                WaltzToast.show(getString(R.string.profile_insp_usermessage_toast_length).format(6, 200))
                return false
            }
        }

        return true
    }

    /**
     * Carries the have-car flag (index 0) and the car name (index 1) as single-value lists. The
     * public flag at index 3 is not included; the public/private listener saves it separately in
     * EDIT mode.
     */
    private fun createEditItemList(): ArrayList<InputItemVo> {
        val inputItemList = ArrayList<InputItemVo>()
        inputItemList.add(InputItemVo(profileType().groupCodeList[0], arrayListOf(currentHaveCarYn)))
        inputItemList.add(InputItemVo(profileType().groupCodeList[1], arrayListOf(currentCarName)))
        return inputItemList
    }

    private fun setGroupCodeList() {
    }
}
