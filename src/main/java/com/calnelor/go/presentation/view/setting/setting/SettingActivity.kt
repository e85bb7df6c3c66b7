/*
 * Shows the signed-in user's account settings, loads their current values from the server, and
 * sends each edit back through its own update request. onCreate creates settingStatus and binds
 * the rows that do not depend on loaded data. It then fetches the main configuration, and that
 * response fills the email, password, linked social account, phone, distance unit, photo-change
 * switch and app version rows and binds their data-dependent handlers. Each request goes through
 * ResponseUtil, and a positive updateYn in its success callback refreshes the views and sets a
 * change flag on settingStatus. Child screens started for result merge their outcome into the same
 * settingStatus in onActivityResult, and finish() returns it to the caller with RESULT_OK.
 */
package com.calnelor.go.presentation.view.setting.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.enum_.AuthSmsType
import com.calnelor.go.common.enum_.DistanceType
import com.calnelor.go.common.enum_.LoginSnsType
import com.calnelor.go.common.enum_.SocialConnectionType
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.extension.encryptPassword
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.extension.isEmail
import com.calnelor.go.common.extension.isPassword
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.DeviceUtil
import com.calnelor.go.common.utils.StringUtil
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.UserSetting
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.usersetting.selectUserCfgMainInfo.SelectUserCfgMainInfo
import com.calnelor.go.data.remote.model.usersetting.updateUserCfgAutoMatchPhotoChange.UpdateUserCfgAutoMatchPhotoChange
import com.calnelor.go.data.remote.model.usersetting.updateUserCfgDistanceUnit.UpdateUserCfgDistanceUnit
import com.calnelor.go.data.remote.model.usersetting.updateUserCfgEmail.UpdateUserCfgEmail
import com.calnelor.go.data.remote.model.usersetting.updateUserCfgPassword.UpdateUserCfgPassword
import com.calnelor.go.data.remote.model.usersetting.updateUserCfgSnsConnect.UpdateUserCfgSnsConnect
import com.calnelor.go.presentation.sns.SnsLoginManager
import com.calnelor.go.presentation.sns.SocialLoginCallback
import com.calnelor.go.presentation.sns.SocialLoginCallbackInfo
import com.calnelor.go.presentation.sns.SocialType
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._custom.dialog.InputTextDialog
import com.calnelor.go.presentation.view._custom.dialog.PasswordChangeInputTextDialog
import com.calnelor.go.presentation.view._custom.dialog.PasswordSettingInputTextDialog
import com.calnelor.go.presentation.view.authentication.SmsAuthActivity
import com.calnelor.go.presentation.view.setting.ban.SettingBlockMemberActivity
import com.calnelor.go.presentation.view.setting.setting.activity.alarm.SettingAlarmActivity
import com.calnelor.go.presentation.view.setting.setting.activity.alarm.dto.SettingAlarmStatus
import com.calnelor.go.presentation.view.setting.setting.activity.remove.SettingRemoveAccountActivity
import com.calnelor.go.presentation.view.setting.setting.activity.remove.dto.SettingRemoveAccountStatus
import com.calnelor.go.presentation.view.setting.setting.activity.service.SettingServiceActivity
import com.calnelor.go.presentation.view.setting.setting.activity.service.dto.SettingServiceStatus
import com.calnelor.go.presentation.view.setting.setting.dto.SettingStatus
import com.calnelor.go.presentation.widget.WaltzDialog
import com.calnelor.go.presentation.widget.WaltzToast
import java.util.concurrent.TimeUnit
import okhttp3.ResponseBody
import retrofit2.Call

/**
 * Extends BaseActivity: it overrides layoutId, currentViewCodeName and reloadActivity, and uses
 * the inherited setToolbar, startLoading, stopLoading, openActivityFaq and showNormalDialog
 * helpers.
 */
class SettingActivity : BaseActivity() {

    companion object {
        const val DEF_REQUEST_CODE_SETTING_DATA_CHANGE = 9001
        const val DEF_INTENT_DATA_KEY_SETTING_ACTIVITY_DTO = "setting_activity_dto"
        /**
         * Extra key under which finish() puts settingStatus on the result intent, so the caller
         * reads the accumulated change flags from it.
         */
        const val DEF_INTENT_DATA_KEY_SETTING_DATA_CHANGE_INFO = "setting_data_change_info"
    }

    /**
     * Assigned anew on every tap of the email row. The only path to updateUserCfgEmail runs
     * through this dialog, so it is initialised before that request's success callback dismisses
     * it.
     */
    private lateinit var inputEmailDialog: InputTextDialog.Builder
    /**
     * Rebuilt on each tap of the password row while a password is registered, and dismissed after
     * a successful password update.
     */
    private var passwordChangeInputTextDialog : PasswordChangeInputTextDialog.Builder? = null
    /**
     * Rebuilt on each tap of the password row while no password is registered. It is dismissed in
     * the same success callback as the change dialog, so whichever one is open gets closed.
     */
    private var passwordSettingInputTextDialog : PasswordSettingInputTextDialog.Builder? = null
    /**
     * The distance unit last confirmed by the server. It stays null until a response carries a
     * distanceUnit, and updateUserCfgDistanceUnit compares taps against it to skip requests for
     * the unit already set.
     */
    private var currentDistanceType : DistanceType? = null
    /**
     * One shared manager. onActivityResult forwards every result to it, so a social login started
     * here reaches the callback registered in showSnsLoginDialog.
     */
    private val snsLoginManager : SnsLoginManager by lazy { SnsLoginManager(this) }
    /**
     * Collects the change flags reported by this screen and its child screens. It is created in
     * onCreate and must exist before any callback writes to it or finish() runs.
     */
    private lateinit var settingStatus : SettingStatus
    /**
     * The last main-info response, replaced on every successful load. Kotlin lets this property
     * share its name with the selectUserCfgMainInfo function.
     */
    lateinit var selectUserCfgMainInfo : SelectUserCfgMainInfo

    override fun layoutId() = R.layout.activity_setting

    /**
     * This view code is passed to every request as callViewName and to the FAQ screen opened from
     * the toolbar button.
     */
    override fun currentViewCodeName() = ViewCodeState.설정.viewCode

    /**
     * Runs the base reload and then fetches the main info again, so every row is rebuilt from
     * fresh server data. It is also handed to ResponseUtil as callCurrentFun.
     */
    override fun reloadActivity() {
        super.reloadActivity()
        selectUserCfgMainInfo(DeviceUtil.appVersion)
    }



    /**
     * Forwards every result to snsLoginManager first, whatever the request code, so social login
     * results are handled. It then dispatches on request code to merge each child screen's outcome
     * into settingStatus.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        snsLoginManager.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            SmsAuthActivity.DEF_REQUEST_CODE_PHONE_INFO_CHANGE -> {
                // This branch counts only the result code -1111 as a successful phone change. Any
                // other code, RESULT_OK included, changes nothing.
                if (-1111 == resultCode) {
                    WaltzToast.show(getString(R.string.setting_toast_msg_success_update_phone_number))

                    // Reloads the main info so the phone row shows the new number and gets a fresh
                    // reAuthUserId.
                    selectUserCfgMainInfo(DeviceUtil.appVersion)

                    settingStatus.isChangePhoneNumber = true
                }
            }

            SettingAlarmActivity.DEF_INTENT_REQUEST_CODE_SETTING_ALARM -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // The child returns a SettingAlarmStatus under
                        // "alarm_setting_change_info". isChangeAlarm is overwritten rather than
                        // combined, so a later result with false clears an earlier true.
                        val dto : SettingAlarmStatus? = data.getParcelableExtra("alarm_setting_change_info")
                        if (dto != null) {
                            settingStatus.isChangeAlarm = dto.isChangeAlarmSetting
                        }
                    }
                }
            }

            SettingServiceActivity.DEF_INTENT_REQUEST_CODE_SETTING_SERVICE -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // The service screen returns a SettingRemoveAccountStatus under the key
                        // "alarm_setting_change_info". If it reports a removal request, this
                        // screen finishes at once and passes isRequestRemoveAccount = true on to
                        // its own caller.
                        val dto : SettingRemoveAccountStatus? =
                            data.getParcelableExtra("alarm_setting_change_info")
                        if (dto != null) {
                            settingStatus.isRequestRemoveAccount = dto.isChangeSettingRemoveAccount
                            if (dto.isChangeSettingRemoveAccount)
                                finish()
                        }

                        (data.getParcelableExtra("SERVICE_SETTING_CHANGE_INFO")
                            as SettingServiceStatus?)?.let {
                            settingStatus.settingServiceStatus = it
                        }
                    }
                }
            }

            // Reads the same two extras, with the same keys, as the service branch, so both child
            // screens can report a removal request and a service status in one way.
            SettingRemoveAccountActivity.DEF_INTENT_REQUEST_CODE_SETTING_REMOVE_ACCOUNT -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        (data.getParcelableExtra("alarm_setting_change_info")
                                as SettingRemoveAccountStatus?)?.let {
                            settingStatus.isRequestRemoveAccount = it.isChangeSettingRemoveAccount
                            if (it.isChangeSettingRemoveAccount)
                                finish()
                        }

                        (data.getParcelableExtra("SERVICE_SETTING_CHANGE_INFO")
                                as SettingServiceStatus?)?.let {
                            settingStatus.settingServiceStatus = it
                        }
                    }
                }
            }
        }
    }

    /**
     * Every exit, including back navigation and the removal path, attaches settingStatus to this
     * activity's launching intent and sets RESULT_OK. The caller therefore always gets OK and must
     * read the flags to learn what changed. settingStatus must already be initialised, or this
     * throws.
     */
    override fun finish() {

        intent.putExtra(DEF_INTENT_DATA_KEY_SETTING_DATA_CHANGE_INFO, settingStatus)
        setResult(Activity.RESULT_OK, intent)

        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created before reConnectedWidget so that no request callback or child result can run
        // before the status object exists.
        settingStatus = SettingStatus()
        reConnectedWidget()
    }

    /**
     * Sets up in this order: the toolbar, then the static row handlers, then the data fetch. The
     * rows whose behaviour depends on server values get their handlers only when the fetch
     * succeeds.
     */
    private fun reConnectedWidget() {
        setToolbar(R.string.setting_title)
        setBtn()
        selectUserCfgMainInfo(DeviceUtil.appVersion)
    }

    /**
     * Binds the rows whose behaviour does not depend on loaded data. Most use RxBinding clicks
     * with throttleFirst(500 ms), so only the first tap in each window passes: taps at 0, 200 and
     * 600 ms open the target twice, at 0 and 600.
     */
    private fun setBtn() {
        findViewById<RelativeLayout>(R.id.btnRight).setOnClickListener {
            openActivityFaq(ViewCodeState.설정.viewCode)
        }
        findViewById<RelativeLayout>(R.id.rlSettingEmailRoot).let {
            it.clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // A fresh builder is made on each tap. Dismiss-on-click is turned off so the
                    // dialog stays open after a rejected entry, and it is closed explicitly on
                    // cancel or after a successful update.
                    inputEmailDialog = InputTextDialog.Builder(this).apply {
                        setIsClickDismiss(false)
                        setTitle(getString(R.string.setting_item_input_dialog_email_title))
                        setMessage(getString(R.string.setting_item_input_dialog_email_message))
                        setInputType(InputTextDialog.InputType.EMAIL)
                        setMaxLength(50)
                        setHint(getString(R.string.setting_item_input_dialog_email_hint))
                    }

                    inputEmailDialog.show().subscribe {
                        if (it.isRightClick) {
                            val value = it.getEditTextValue().trim()
                            if (value.isEmpty()) {
                                WaltzToast.show(getString(R.string.email_format_empty))
                            }
                            else if (!value.isEmail()) {
                                WaltzToast.show(getString(R.string.email_format_not_correct))
                            }
                            else {
                                updateUserCfgEmail(value)
                            }
                        }
                        else {
                            // Dismiss-on-click is off, so the other button has to close the dialog
                            // itself.
                            inputEmailDialog.dismiss()
                        }
                    }
                }
        }
        // The unit taps are not throttled. Repeated taps on the unit already set are filtered
        // inside updateUserCfgDistanceUnit instead.
        findViewById<TextView>(R.id.tvSettingDistanceKm).setOnClickListener {
            updateUserCfgDistanceUnit(DistanceType.KM.value)
        }

        findViewById<TextView>(R.id.tvSettingDistanceMile).setOnClickListener {
            updateUserCfgDistanceUnit(DistanceType.MILE.value)
        }
        findViewById<RelativeLayout>(R.id.rlSettingBlockPhoneNumber).let {
            it.clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Started without a result, so the block list screen sets no flag on
                    // settingStatus.
                    startActivity(Intent(this, SettingBlockMemberActivity::class.java))
                }
        }
        findViewById<RelativeLayout>(R.id.rlSettingAlarm).let {
            it.clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Opened for result; its outcome comes back in onActivityResult under
                    // DEF_INTENT_REQUEST_CODE_SETTING_ALARM.
                    callSettingAlarm()
                }
        }
        findViewById<RelativeLayout>(R.id.rlSettingService).let {
            it.clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Opened for result; both a removal request and a service status can come back
                    // from it.
                    callSettingService()
                }
        }
        // 프로필 사진 저장 on off
        findViewById<RelativeLayout>(R.id.rlSettingAutoMatchPhotoChangeYn).let {
            it.clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    clickAutoMatchPhotoChangeYn()
                }
        }
        findViewById<RelativeLayout>(R.id.rlSettingLogout).let {
            it.clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    callLogout()
                }
        }
    }

    /**
     * A tap on the whole row inverts the switch and sends the new state, "y" when checked and "n"
     * otherwise.
     */
    private fun clickAutoMatchPhotoChangeYn() {
        findViewById<SwitchCompat>(R.id.scAutoMatchPhotoChangeYn).let {
            it.isChecked = !it.isChecked
            callAutoMatchPhotoChange(if (it.isChecked) "y" else "n")
        }
    }

    /**
     * Resets both provider icons to visible, disabled images with link handlers. setLoginSnsType
     * then swaps in the active image for the provider that is already linked. A tap on either
     * icon, linked or not, starts a new link attempt.
     */
    private fun setSnsLoginBtn() {
        findViewById<ImageView>(R.id.ivSettingSnsLoginGoogle).let {
            it.visibility = View.VISIBLE
            it.setImageResource(R.drawable.ic_google_disable)
            it.setOnClickListener {
                showSnsLoginDialog(LoginSnsType.GOOGLE)
            }
        }
        findViewById<ImageView>(R.id.ivSettingSnsLoginApple).let {
            it.visibility = View.VISIBLE
            it.setImageResource(R.drawable.ic_apple_disable)
            it.setOnClickListener {
                showSnsLoginDialog(LoginSnsType.APPLE)
            }
        }
    }

    private fun callSettingAlarm() {
        val intent = Intent(this, SettingAlarmActivity::class.java)
        startActivityForResult(intent, SettingAlarmActivity.DEF_INTENT_REQUEST_CODE_SETTING_ALARM)
    }

    private fun setItemEmail(email: String?) {
        if (email != null) {
            findViewById<TextView>(R.id.tvSettingEmail).apply {
                text = email
            }
        }
    }

    /**
     * Binds the password row for one of two modes. With a registered password it opens a change
     * dialog that needs the current and the new password. Without one it opens a set dialog that
     * needs only the new password, and the request then sends an empty current password.
     */
    private fun setItemPassword(passwordInputYn: Boolean) {

        if (passwordInputYn) {
            findViewById<TextView>(R.id.tvSettingPassword).apply {
                text = getString(R.string.setting_item_text_password_register)
                setTextColor(ContextCompat.getColor(this@SettingActivity, R.color.font_black))
            }
            findViewById<RelativeLayout>(R.id.rlSettingPasswordRoot).apply {
                setOnClickListener {
                    passwordChangeInputTextDialog = PasswordChangeInputTextDialog.Builder(this@SettingActivity).apply {
                        setTitle(getString(R.string.setting_item_input_dialog_password_title))
                        setMessage(getString(R.string.setting_item_input_dialog_password_message))
                        setIsClickDismiss(false)
                    }

                    passwordChangeInputTextDialog?.show()?.subscribe {
                        if (it.isRightClick) {
                            // The checks run in this order: the current password's pattern, then
                            // the new password's pattern, then a check that the two differ. The
                            // first failure returns, focuses the failing field where possible, and
                            // leaves the dialog open.
                            if (!it.currentPassword.isPassword(false,
                                    getString(R.string.toast_check_password_pattern_setting_current),
                                    getString(R.string.toast_check_password_pattern_input_impossible_text_setting_current))) {
                                passwordChangeInputTextDialog?.focusCurrentPassword()
                                return@subscribe
                            }
                            if (!it.changePassword.isPassword(
                                    false,
                                    getString(R.string.toast_check_password_pattern_setting_change),
                                    getString(R.string.toast_check_password_pattern_input_impossible_text_setting_change)
                                )) {
                                passwordChangeInputTextDialog?.focusChangePassword()
                                return@subscribe
                            }
                            // Two entries that pass the pattern checks but are identical are
                            // rejected here, so the server never gets a no-op change.
                            if (it.currentPassword == it.changePassword) {
                                WaltzToast.show(getString(R.string.toast_check_equal_current_pw_change_pw))
                                return@subscribe
                            }
                            updateUserCfgPassword(it.currentPassword, it.changePassword)
                        }
                        else {
                            passwordChangeInputTextDialog?.dismiss()
                        }
                    }
                }
            }
        }
        else {
            findViewById<TextView>(R.id.tvSettingPassword).apply {
                text = getString(R.string.setting_item_text_password_un_register)
                setTextColor(ContextCompat.getColor(this@SettingActivity, R.color.font_grey_2))
            }
            findViewById<RelativeLayout>(R.id.rlSettingPasswordRoot).apply {
                setOnClickListener {
                    passwordSettingInputTextDialog = PasswordSettingInputTextDialog.Builder(this@SettingActivity).apply {
                        setTitle(getString(R.string.setting_item_input_dialog_setting_password_title))
                        setMessage(getString(R.string.setting_item_input_dialog_setting_password_message))
                        setIsClickDismiss(false)
                    }

                    passwordSettingInputTextDialog?.show()?.subscribe {
                        if (it.isRightClick) {
                            // Only the pattern of the new password is checked, because there is no
                            // current password to compare against.
                            if (!it.settingPassword.isPassword(false,
                                    getString(R.string.toast_setting_password_pattern_setting_current),
                                    getString(R.string.toast_check_setting_password_pattern_input_impossible_text_setting_current))) {
                                return@subscribe
                            }
                            updateUserCfgPassword(
                                currentPassword = "",
                                changePassword = it.settingPassword
                            )
                        }
                        else {
                            passwordSettingInputTextDialog?.dismiss()
                        }
                    }
                }
            }
        }
    }

    /**
     * First logs out through a separate, newly made SnsLoginManager, not the shared one, and then
     * starts the chosen provider's login. Registering the callback on each call replaces the one
     * from the previous attempt. In this class only GOOGLE and APPLE are passed; any type other
     * than the three listed does nothing.
     */
    private fun showSnsLoginDialog(loginSnsType: LoginSnsType) {
        SnsLoginManager(this).logout()

        snsLoginManager.setOtherSocialLoginCallback(object : SocialLoginCallback {
            override fun onLoginSuccess(callbackInfo: SocialLoginCallbackInfo) {
                // Sends the provider's service name, user id and token, together with the optional
                // Apple client secret and refresh token, to link this provider to the account.
                updateUserCfgSnsConnect(
                    callbackInfo.type.serviceName,
                    callbackInfo.userId,
                    callbackInfo.token,
                    callbackInfo.loginAppleClientSecret,
                    callbackInfo.loginSnsRefreshToken
                )
            }

            override fun onLoginFailed(type: SocialType) {
                WaltzToast.show(getString(R.string.setting_toast_msg_fail_msg_sns_link_it))
            }
        })

        when (loginSnsType) {
            LoginSnsType.GOOGLE -> {
                snsLoginManager.onClickGoogle()
            }

            LoginSnsType.FACEBOOK -> {
                snsLoginManager.onClickFacebook()
            }

            LoginSnsType.APPLE -> {
                snsLoginManager.onClickApple()
            }

            else -> {
            }
        }
    }

    /**
     * Gets an empty string when the server reports no linked provider. Any value that does not map
     * to GOOGLE or APPLE leaves both icons disabled after the reset.
     */
    private fun setLoginSnsType(loginSnsType: String) {
        setSnsLoginBtn()

        when (LoginSnsType.getItem(loginSnsType)) {
            LoginSnsType.GOOGLE -> {
                findViewById<ImageView>(R.id.ivSettingSnsLoginGoogle).let {
                    it.setImageResource(R.drawable.ic_google)
                }
            }
            LoginSnsType.APPLE -> {
                findViewById<ImageView>(R.id.ivSettingSnsLoginApple).let {
                    it.setImageResource(R.drawable.ic_apple)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Binds the phone row and shows the current number. After the confirm dialog returns true,
     * SmsAuthActivity is opened for result with the current number. Without a reAuthUserId only a
     * toast is shown, because re-authentication cannot start.
     */
    private fun setItemPhone(
        phonenoNationCode:String?,
        phonenoNationNo:String?,
        phoneno:String?,
        reAuthUserId:String?
    ) {
        findViewById<RelativeLayout>(R.id.rlSettingPhoneNo).let {
            it.clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    WaltzDialog.Builder(this@SettingActivity)
                        .setTitle(getString(R.string.setting_item_dialog_update_phone_title))
                        .setMessage(getString(R.string.setting_item_dialog_update_phone_message))
                        .setLeftButton(R.string.cancel)
                        .show()
                        .subscribe {
                            if (it) {
                                if (reAuthUserId == null) {
                                    WaltzToast.show(R.string.setting_item_phone_toast_msg_not_found_auth_user_id_data)
                                }
                                else {
                                    val intent = Intent(this, SmsAuthActivity::class.java).apply {
                                        // These extras pass the verification mode, the re-auth id
                                        // and the current number to SmsAuthActivity. Its result is
                                        // handled under DEF_REQUEST_CODE_PHONE_INFO_CHANGE.
                                        putExtra("sms_auth_type", AuthSmsType.INFO_CHANGE)
                                        putExtra("re_auth_user_id_data", reAuthUserId)
                                        putExtra("current_phone_no_nation_no", phonenoNationNo)
                                        putExtra("current_phone_num", phoneno)
                                    }
                                    startActivityForResult(intent, SmsAuthActivity.DEF_REQUEST_CODE_PHONE_INFO_CHANGE)
                                }
                            }
                        }
            }
        }

        // With no phone number the flag is hidden and the number text is left as it was. The click
        // handler above is still bound.
        if (phoneno == null) {
            findViewById<TextView>(R.id.tvSettingEmoji).apply {
                visibility = View.GONE
            }
            return
        }

        if (phonenoNationCode == null) {
            findViewById<TextView>(R.id.tvSettingEmoji).apply {
                visibility = View.GONE
            }
        }
        else {
            findViewById<TextView>(R.id.tvSettingEmoji).apply {
                // The flag text is built from the nation code by StringUtil.getNationFlag and
                // shown only when that code is present.
                text = StringUtil.getNationFlag(phonenoNationCode)
                visibility = View.VISIBLE
            }
        }

        findViewById<TextView>(R.id.tvSettingPhoneNumber).apply {
            // The text is "+", then the nation number, then the phone number, and a null nation
            // number becomes empty. For example "82" and "1012345678" give "+821012345678", and a
            // null nation number gives "+1012345678".
            text = "+${phonenoNationNo.orEmpty()}$phoneno"
        }

    }



    /**
     * Marks the stored unit as selected and colours it blue. A unit value that maps to neither KM
     * nor MILE changes nothing. The other unit's colour is not reset here; setBtnDistanceUnit,
     * called right after in the same callback, sets both.
     */
    private fun setItemDistanceUnit(distanceUnit: String) {
        when (DistanceType.getItem(distanceUnit)) {
            DistanceType.KM -> {
                findViewById<TextView>(R.id.tvSettingDistanceKm).apply {
                    isSelected = true
                }
                findViewById<TextView>(R.id.tvSettingDistanceMile).apply {
                    isSelected = false
                }
                findViewById<TextView>(R.id.tvSettingDistanceKm).apply {
                    setTextColor(ContextCompat.getColor(this@SettingActivity, R.color.font_blue))
                }
            }
            DistanceType.MILE -> {
                findViewById<TextView>(R.id.tvSettingDistanceKm).apply {
                    isSelected = false
                }
                findViewById<TextView>(R.id.tvSettingDistanceMile).apply {
                    isSelected = true
                }
                findViewById<TextView>(R.id.tvSettingDistanceMile).apply {
                    setTextColor(ContextCompat.getColor(this@SettingActivity, R.color.font_blue))
                }
            }
        }
    }

    /**
     * Sets the selection and the colour of both unit labels, blue for the chosen one and grey for
     * the other. The two labels then fully reflect distanceType whatever their earlier state.
     */
    private fun setBtnDistanceUnit(distanceType: DistanceType) {
        when (distanceType) {
            DistanceType.KM -> {
                findViewById<TextView>(R.id.tvSettingDistanceKm).apply {
                    isSelected = true
                }
                findViewById<TextView>(R.id.tvSettingDistanceKm).apply {
                    setTextColor(ContextCompat.getColor(this@SettingActivity, R.color.font_blue))
                }
                findViewById<TextView>(R.id.tvSettingDistanceMile).apply {
                    isSelected = false
                }
                findViewById<TextView>(R.id.tvSettingDistanceMile).apply {
                    setTextColor(ContextCompat.getColor(this@SettingActivity, R.color.font_grey_2))
                }
            }
            DistanceType.MILE -> {
                findViewById<TextView>(R.id.tvSettingDistanceKm).apply {
                    isSelected = false
                }
                findViewById<TextView>(R.id.tvSettingDistanceKm).apply {
                    setTextColor(ContextCompat.getColor(this@SettingActivity, R.color.font_grey_2))
                }
                findViewById<TextView>(R.id.tvSettingDistanceMile).apply {
                    isSelected = true
                }
                findViewById<TextView>(R.id.tvSettingDistanceMile).apply {
                    setTextColor(ContextCompat.getColor(this@SettingActivity, R.color.font_blue))
                }
            }
        }
    }

    /**
     * The version text is built from DeviceUtil.appVersion through a format string. When an update
     * is available, the update button replaces the text and a tap on the row opens the app market;
     * otherwise a tap on the row does nothing.
     */
    private fun setItemAppVersion(appUpdateYn: Boolean) {
        findViewById<TextView>(R.id.tvSettingAppVersionText).apply {
            text = String.format(getString(R.string.setting_item_app_version_replace_newest_text), DeviceUtil.appVersion)
        }
        if (appUpdateYn) {
            findViewById<TextView>(R.id.tvSettingAppVersionText).apply {
                visibility = View.GONE
            }
            findViewById<TextView>(R.id.tvSettingAppVersionUpdateBtn).apply {
                visibility = View.VISIBLE
            }
        }
        else {
            findViewById<TextView>(R.id.tvSettingAppVersionText).apply {
                visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.tvSettingAppVersionUpdateBtn).apply {
                visibility = View.GONE
            }
        }

        findViewById<RelativeLayout>(R.id.rlSettingAppVersion).setOnClickListener {
            if (appUpdateYn)
                DeviceUtil.goAppMarket(this)
        }
    }

    private fun selectUserCfgMainInfo(
        appVersion:String
    ) {
        // Fetches the main settings for this app version. ResponseUtil drives the request and
        // calls startRequest, finishRequest and then success, error or failure; the loading
        // indicator is shown between the first two.
        ResponseUtil(
            activity = this,
            callResponseBody = RetrofitUtils.provideRetrofit().create(UserSetting::class.java).selectUserCfgMainInfo(
                appVersion = appVersion
            ),
            resultGsonClass = SelectUserCfgMainInfo::class.java,
            callViewName = currentViewCodeName(),
            responseResult = object: ResponseUtil.Result<SelectUserCfgMainInfo> {
                override fun success(data: SelectUserCfgMainInfo) { data.run {
                    // Keeps the whole response and then fills each row from it. Rows with click
                    // handlers that depend on these values are rebound on every load.
                    selectUserCfgMainInfo = this

                    setItemEmail(email)
                    // passwordInputYn is read through isBoolean. true puts the row in change mode
                    // and false puts it in set mode.
                    setItemPassword(passwordInputYn.isBoolean())


                    // A null provider is passed as an empty string, so the icons are still reset
                    // to their disabled state.
                    loginSnsType?.let { setLoginSnsType(it) } ?: setLoginSnsType("")

                    setItemPhone(phonenoNationCode, phonenoNationNo, phoneno, reAuthUserId)

                    distanceUnit?.let { setItemDistanceUnit(it) }

                    autoMatchPhotoChangeYn?.let {
                        // The server value is applied before setScAutoMatchPhotoChangeYn attaches
                        // the listener. On the first load no listener exists yet, so setting the
                        // value here sends no update request.
                        findViewById<SwitchCompat>(R.id.scAutoMatchPhotoChangeYn).isChecked = it.isBoolean()
                    }
                    setScAutoMatchPhotoChangeYn()

                    // btn
                    distanceUnit?.let {
                        // An unknown unit falls back to KM on the buttons while
                        // currentDistanceType keeps whatever getItem returned. With no
                        // distanceUnit at all, KM is shown and currentDistanceType keeps its
                        // earlier value.
                        currentDistanceType = DistanceType.getItem(it)
                        setBtnDistanceUnit(currentDistanceType ?: DistanceType.KM)
                    } ?: run {
                        setBtnDistanceUnit(DistanceType.KM)
                    }


                    setItemAppVersion(appUpdateYn.isBoolean())

                }}

                override fun startRequest() {
                    startLoading()
                }

                override fun finishRequest() {
                    stopLoading()
                }

                override fun error(commResponse: CommResponse) {
                }

                override fun failure(call: Call<ResponseBody>, t: Throwable) {
                }
            },
            callCurrentFun = { reloadActivity() }
        )
    }

    /**
     * Attaches a listener that replaces any earlier one. The first change ever, tracked through
     * AppPreferences, shows an explanation dialog once; every change sends "y" or "n" to the
     * server.
     */
    private fun setScAutoMatchPhotoChangeYn() {
        findViewById<SwitchCompat>(R.id.scAutoMatchPhotoChangeYn).let {
            it.setOnCheckedChangeListener { compoundButton, b ->
                if (!AppPreferences.isClickSettingActivityAutoMatchItem()) {
                    AppPreferences.setClickSettingActivityAutoMatchItem(true)
                    showNormalDialog(getString(R.string.setting_item_match_photo_change_dialog_msg),
                        getString(R.string.setting_item_match_photo_change_dialog_title))
                }
                callAutoMatchPhotoChange(if (b) "y" else "n")

            }
        }
    }

    /**
     * Sends the already validated email without a loading indicator. Inside data.run, email is the
     * function parameter, because a parameter takes precedence over members of the implicit
     * receiver.
     */
    private fun updateUserCfgEmail(
        email:String
    ) {
        ResponseUtil(
            activity = this,
            callResponseBody = RetrofitUtils.provideRetrofit().create(UserSetting::class.java).updateUserCfgEmail(
                email = email,
            ),
            resultGsonClass = UpdateUserCfgEmail::class.java,
            callViewName = currentViewCodeName(),
            responseResult = object: ResponseUtil.Result<UpdateUserCfgEmail> {
                override fun success(data: UpdateUserCfgEmail) { data.run {
                    // Only a positive updateYn updates the row, sets the flag and closes the
                    // dialog. Otherwise the dialog stays open with the entered text.
                    if (updateYn.isBoolean()) {
                        findViewById<TextView?>(R.id.tvSettingEmail)?.let {
                            it.text = email
                        }

                        settingStatus.isChangeEmail = true

                        inputEmailDialog.dismiss()
                    }
                }}

                override fun startRequest() {
                }

                override fun finishRequest() {
                }

                override fun error(commResponse: CommResponse) {
                }

                override fun failure(call: Call<ResponseBody>, t: Throwable) {
                }
            }
        )
    }

    /**
     * Both values are encrypted with encryptPassword before they are sent. When the first password
     * is set, currentPassword is an empty string, so an empty current password goes to the server
     * in encrypted form.
     */
    private fun updateUserCfgPassword(
        currentPassword:String,
        changePassword:String
    ) {
        ResponseUtil(
            activity = this,
            callResponseBody = RetrofitUtils.provideRetrofit().create(UserSetting::class.java).updateUserCfgPassword(
                currentPassword = currentPassword.encryptPassword(),
                password = changePassword.encryptPassword()
            ),
            resultGsonClass = UpdateUserCfgPassword::class.java,
            callViewName = currentViewCodeName(),
            responseResult = object: ResponseUtil.Result<UpdateUserCfgPassword> {
                override fun success(data: UpdateUserCfgPassword) { data.run {
                    if (updateYn.isBoolean()) {
                        // Dismisses both dialogs because the success callback cannot tell which of
                        // the two started the request; the other one is null or already closed.
                        settingStatus.isChangePassword = true
                        passwordChangeInputTextDialog?.dismiss()
                        passwordSettingInputTextDialog?.dismiss()

                        // currentPassword is the plain parameter here, not a field of the
                        // response. If it is empty, the first password was just set, so the row
                        // switches to change mode and its click handler is rebound.
                        if (currentPassword.isEmpty()) {
                            setItemPassword(true)
                        }
                    }
                }}

                override fun startRequest() {
                    startLoading(0f)
                }

                override fun finishRequest() {
                    stopLoading()
                }

                override fun error(commResponse: CommResponse) {
                }

                override fun failure(call: Call<ResponseBody>, t: Throwable) {
                }
            }
        )
    }

    private fun updateUserCfgDistanceUnit(
        distanceUnit:String
    ) {
        // Skips the request when the tapped unit is the one already set; for example, with KM
        // current a tap on km sends nothing. While currentDistanceType is null, every tap sends a
        // request.
        if (currentDistanceType == DistanceType.getItem(distanceUnit)) {
            return
        }

        ResponseUtil(
            activity = this,
            callResponseBody = RetrofitUtils.provideRetrofit().create(UserSetting::class.java).updateUserCfgDistanceUnit(
                distanceUnit = distanceUnit
            ),
            resultGsonClass = UpdateUserCfgDistanceUnit::class.java,
            callViewName = currentViewCodeName(),
            responseResult = object: ResponseUtil.Result<UpdateUserCfgDistanceUnit> {
                override fun success(data: UpdateUserCfgDistanceUnit) { data.run {
                    if (updateYn.isBoolean()) {
                        // The local state and the buttons change only after the server confirms,
                        // so a failed request leaves the previous unit shown.
                        currentDistanceType = DistanceType.getItem(distanceUnit)
                        setBtnDistanceUnit(currentDistanceType ?: DistanceType.getItem(distanceUnit))
                        settingStatus.isChangeDistance = true
                    }
                }}

                override fun startRequest() {
                    startLoading(0f)
                }

                override fun finishRequest() {
                    stopLoading()
                }

                override fun error(commResponse: CommResponse) {
                }

                override fun failure(call: Call<ResponseBody>, t: Throwable) {
                }
            }
        )
    }

    /**
     * Sends the login result to link the social account. A null Apple client secret or refresh
     * token is sent as an empty string.
     */
    private fun updateUserCfgSnsConnect(
        loginSnsType:String,
        loginSnsId:String,
        loginSnsAccessToken:String,
        loginAppleClientSecret:String?,
        loginSnsRefreshToken:String?
    ) {
        ResponseUtil(
            activity = this,
            callResponseBody = RetrofitUtils.provideRetrofit().create(UserSetting::class.java).updateUserCfgSnsConnect(
                loginSnsType = loginSnsType,
                loginSnsId = loginSnsId,
                loginSnsAccessToken = loginSnsAccessToken,
                loginAppleClientSecret = loginAppleClientSecret ?: "",
                loginSnsRefreshToken = loginSnsRefreshToken ?: ""
            ),
            resultGsonClass = UpdateUserCfgSnsConnect::class.java,
            callViewName = currentViewCodeName(),
            responseResult = object: ResponseUtil.Result<UpdateUserCfgSnsConnect> {
                override fun success(data: UpdateUserCfgSnsConnect) { data.run {
                    if (updateYn.isBoolean()) {
                        // Reloads the main info so the provider icons show the new link. It also
                        // records the connection type in AppPreferences, mapped from the provider
                        // name that was sent.
                        selectUserCfgMainInfo(DeviceUtil.appVersion)
                        settingStatus.isChangeSnsLogin = true
                        AppPreferences.setSocialConnectionType(SocialConnectionType.getItem(loginSnsType))
                    }
                }}

                override fun startRequest() {
                }

                override fun finishRequest() {
                }

                override fun error(commResponse: CommResponse) {
                }

                override fun failure(call: Call<ResponseBody>, t: Throwable) {
                }
            }
        )
    }

    // 프로필 사진 저장 y, n - 설정에서
    private fun callAutoMatchPhotoChange(
        autoMatchPhotoChangeYn : String
    ) {
        // Sends the switch state as "y" or "n" without a loading indicator and without a response
        // handler for errors.
        ResponseUtil(
            activity = this,
            callResponseBody = RetrofitUtils.provideRetrofit().create(UserSetting::class.java)
                .updateUserCfgAutoMatchPhotoChange(
                    autoMatchPhotoChangeYn = autoMatchPhotoChangeYn
                ),
            resultGsonClass = UpdateUserCfgAutoMatchPhotoChange::class.java,
            callViewName = currentViewCodeName(),
            responseResult = object: ResponseUtil.Result<UpdateUserCfgAutoMatchPhotoChange> {
                override fun success(data: UpdateUserCfgAutoMatchPhotoChange) { data.run {
                    if (updateYn.isBoolean()) {
                        // Sets isAutoMatchPhotoChangeYn to true after a successful update whether
                        // "y" or "n" was sent. The flag records that a change happened, not the
                        // switch's new value.
                        settingStatus.isAutoMatchPhotoChangeYn = true
                    }
                }}

                override fun startRequest() { }

                override fun finishRequest() { }

                override fun error(commResponse: CommResponse) { }

                override fun failure(call: Call<ResponseBody>, t: Throwable) { }
            }
        )
    }
}
