/*
 * Collects a phone number and country, asks the server to send an SMS code, then checks the
 * 4-digit code the user types and hands the verified number, confirmation data and nation back to
 * the caller through the result intent. onCreate reads the caller's extras, wires the views and Rx
 * streams, loads the nation list and asks for READ_PHONE_STATE so it can prefill the device's
 * number. The request button goes through requestAuthKey to the AuthSmsType overload of
 * confirmSmsAuth, whose success stores requestKey and requestPhoneNumberInfo, locks the number and
 * nation inputs and starts both timers. The confirm button goes through confirmAuthKey to the
 * ConfirmSms overload, which sends the stored key with the typed code. nationInfo is lateinit, so
 * it must be checked before use.
 */
package com.calnelor.go.presentation.view.authentication

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.InputType
import android.view.View

import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.enum_.AuthSmsType
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.extension.setFocus
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.DeviceUtil
import com.calnelor.go.common.utils.Dlog
import com.calnelor.go.common.utils.LocationUtil
import com.calnelor.go.common.utils.StringUtil
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.AuthApi
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.auth.SelectReqUserPhoneCheck
import com.calnelor.go.data.remote.model.auth.SelectResUserPhoneCheck
import com.calnelor.go.domain.model.entity.NationEntity
import com.calnelor.go.domain.model.vo.AuthVo
import com.calnelor.go.domain.model.vo.PhoneNumberVo
import com.calnelor.go.domain.usecase.app.NationUseCase
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.widget.LINE_COLOR
import com.calnelor.go.presentation.widget.NationDialog
import com.calnelor.go.presentation.widget.WaltzDialog
import com.calnelor.go.presentation.widget.WaltzEditText
import com.calnelor.go.presentation.widget.WaltzToast

import io.reactivex.Observable

import kotlinx.android.synthetic.main.activity_auth_sms.*
import kotlinx.android.synthetic.main.activity_auth_sms.view.*

import okhttp3.ResponseBody

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

import retrofit2.Call

//sms 인증만 하는 Activity
@RuntimePermissions
class SmsAuthActivity: BaseActivity() {
    /**
     * Keys for extras read in onCreate (inputs) and written when verification succeeds (outputs),
     * plus timer lengths in milliseconds.
     */
    companion object{
        const val SHOW_COUNTRY_CODE = "show_country_code"
        const val SMS_AUTH_TYPE = "sms_auth_type"
        const val RE_AUTH_USER_ID = "re_auth_user_id_data"
        const val CURRENT_PHONE_NO_NATION_NO = "current_phone_no_nation_no"
        const val CURRENT_PHONE_NUM = "current_phone_num"

        const val PHONE_INFO = "phone_info"
        const val SMS_AUTO_INFO = "sms_info"
        const val NATION_INFO = "nation_info"

        /**
         * The retry wait is 16,000 ms and the code stays valid for 181,000 ms, both ticking once
         * every 1,000 ms.
         */
        const val COUNT_DOWN_BUTTON = (1000 * 16).toLong()          //재요청 버튼 대기시간
        const val COUNT_DOWN_AUTH_ACTION = (1000 * 181).toLong()    //인증 유효시간
        const val COUNT_DOWN_INTERVAL = 1000L
        const val DEF_REQUEST_CODE_PHONE_INFO_CHANGE = 8001

    }
    override fun currentViewCodeName(): String = ViewCodeState.회원가입_본인인증_SMS.viewCode
    /**
     * The caller's current number. confirmSmsAuth refuses to request a code when the entered
     * nation number and phone number both match these.
     */
    private var phoneno: String?= null
    private var phonenoNationNo: String? = null
    /**
     * Holds the phoneReqKey returned by the request call and is sent back with the code.
     * requestAuthKey resets it to 0 before each new request.
     */
    private var requestKey = 0
    /**
     * The number the last successful request was for. It stays null until then, and while it is
     * null checkShowAuthConfirm does nothing.
     */
    private var requestPhoneNumberInfo: PhoneNumberVo ?= null
    /**
     * Country to preselect. It defaults to the location country, and a non-empty extra replaces
     * it. initNation keeps only nations with this code.
     */
    private var showCountryCode: String? = LocationUtil.getUserCountry()
    private var authSmsType: AuthSmsType = AuthSmsType.JOIN
    /**
     * The auth timer sets TIME_OVER, which blocks confirmAuthKey. requestAuthKey refuses while the
     * state is AUTH_COUNT_OVER and otherwise resets it to INIT.
     */
    private var smsRequestState: SMS_AUTH_STATE = SMS_AUTH_STATE.INIT
    private var reAuthUserId: String = ""

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to the PermissionsDispatcher overload, which calls the annotated
        // method when the permission was granted.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Used from API 26 on (see onCreate). Both variants only prefill the phone field.
     */
    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    fun requestPermissionPhone26(){
        Dlog.e("call requestPermissionPhone")
        successPermission()
    }

    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    fun requestPermissionPhone(){
        Dlog.e("call requestPermissionPhone")
        successPermission()
    }

    override fun layoutId(): Int = R.layout.activity_auth_sms

    /**
     * Extras are read before the init calls because initViews, initNation and the request calls
     * use showCountryCode and authSmsType. The permission request comes last, after the phone
     * field exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent: Intent? = intent
        if(intent?.extras?.getString(SHOW_COUNTRY_CODE)?.isNotEmpty() == true) {
            showCountryCode = intent.extras?.getString(SHOW_COUNTRY_CODE)
        }

        if(intent?.extras?.get(SMS_AUTH_TYPE) != null) {
            // The extra must hold an AuthSmsType, or this cast throws.
            authSmsType = intent.extras?.get(SMS_AUTH_TYPE) as AuthSmsType
        }

        // The user id is kept only for INFO_CHANGE and RE_AUTH, the two types confirmAuthKey sends
        // it for.
        if(authSmsType == AuthSmsType.INFO_CHANGE || authSmsType == AuthSmsType.RE_AUTH) {
            if(intent?.extras?.getString(RE_AUTH_USER_ID) != null) {
                reAuthUserId = intent.extras?.getString(RE_AUTH_USER_ID)!!
            }
        }
        // The current number is read for every type.
        if(intent?.extras?.getString(CURRENT_PHONE_NO_NATION_NO) != null) {
            phonenoNationNo = intent.extras?.getString(CURRENT_PHONE_NO_NATION_NO)!!
        }
        if(intent?.extras?.getString(CURRENT_PHONE_NUM) != null) {
            phoneno = intent.extras?.getString(CURRENT_PHONE_NUM)!!
        }

        initViews()
        initObservable()
        initEvent()
        initNation()

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            requestPermissionPhone26WithPermissionCheck()
        else
            requestPermissionPhoneWithPermissionCheck()
    }

    /**
     * Set by initNation or by the nation dialog. checkShowAuthConfirm reads it without a check,
     * but it only gets that far once requestPhoneNumberInfo is set, and that needs
     * getRequestPhoneNumber to have passed its own nation check.
     */
    lateinit var nationInfo: NationEntity

    private fun initViews() {
        setToolbar(R.string.sms_auth_title)
        setBackBtn(true)
        setKeyboardHideEventAtView(layoutRoot)
        setKeyboardHideEventAtView(tvContentTitle)
        // The code field allows exactly 4 digits, matching the length-4 checks that enable
        // confirmation.
        layoutPhoneNumber.editText.inputType = InputType.TYPE_CLASS_NUMBER
        layoutPhoneNumber.maxLength(20)
        layoutAuthNumber.editText.inputType = InputType.TYPE_CLASS_NUMBER
        layoutAuthNumber.maxLength(4)
        layoutBackground.tvMessage.text = getString(R.string.dialog_nation_title)

        // The dialog opens with the current country preselected, or none before a nation is known.
        // A pick replaces nationInfo, updates the minimum length and label, and rechecks whether
        // the code field still applies. After a successful request this picker stays disabled
        // until btnCounter finishes.
        layoutBackground.clicks().subscribe {
            NationDialog(this).showDialog(
                if(::nationInfo.isInitialized)
                    nationInfo.countryCode
                else null)
                .subscribe{
                    nationInfo = it
                    refreshNation()
                    checkShowAuthConfirm()
                }
        }
    }

    /**
     * Fills the phone field only when DeviceUtil returns a number. The textChanges subscription
     * then updates the request button.
     */
    private fun successPermission(){
        val phoneEdit = layoutPhoneNumber.editText
        DeviceUtil.getDevicePhoneNumber(this)?.let {
            phoneEdit.setText(it.phoneNo)
        }
    }

    /**
     * Flattens the nation list and keeps entries whose countryCode equals showCountryCode, and
     * each match sets nationInfo. With no match only completion runs, so nationInfo stays
     * uninitialized and the label keeps its prompt. stopLoading runs on a match, on error and on
     * completion.
     */
    private fun initNation() {
        val currentNation = DeviceUtil.getCountryCode(this).ifEmpty { LocationUtil.getUserCountry() }
        startLoading()
        NationUseCase()
            .get("")
            .flatMapObservable {
                Observable.fromIterable(it)
            }.filter {
                it.countryCode == showCountryCode
            }.subscribe({
                nationInfo = it
                refreshNation()
                stopLoading()
            }, {
                WaltzToast.show(it.localizedMessage)
                stopLoading()
            }, {
                stopLoading()
            })
    }

    /**
     * Applies the chosen nation: the minimum phone length, the display label and the activated
     * look.
     */
    private fun refreshNation() {
        if(!::nationInfo.isInitialized) return
        setMyPhoneLength(nationInfo.countryCode)
        layoutBackground.tvMessage.text = StringUtil.getNationDisplaySmsAuth(nationInfo)
        layoutBackground.tvMessage.isActivated = true
    }

    private var defPhoneMinLength = 6
    private fun setMyPhoneLength(countryCode: String) {
        // For example, with KR a 9-digit entry leaves the request button disabled and a 10-digit
        // one enables it. Other countries need 6.
        defPhoneMinLength = if (countryCode == "KR") 10 else 6
        tvBtnRequest.isEnabled = layoutPhoneNumber.editText.length() >= defPhoneMinLength
    }

    private var inputPhoneNumber: String = ""

    /**
     * The RxBinding textChanges streams emit the current text on subscribe, so both buttons get
     * their initial state right away.
     */
    private fun initObservable() {
        layoutPhoneNumber.editText.textChanges().subscribe {
            inputPhoneNumber = it.toString()
            val isValidLength = it.length >= defPhoneMinLength

            // Rechecks the code field only once the length is valid.
            if(isValidLength) {
                checkShowAuthConfirm()
            }

            tvBtnRequest.isEnabled = isValidLength
        }

        // Confirmation is enabled exactly when the code has 4 characters.
        layoutAuthNumber.editText.textChanges().map {
            it.length == 4
        }.subscribe {
            tvBtnAuthConfirm.isEnabled = it
        }
    }

    /**
     * Shows the code field only while both the entered number and the country equal those of the
     * last successful request. Otherwise it hides the field and disables confirm.
     */
    private fun checkShowAuthConfirm() {
        requestPhoneNumberInfo?.let {
            if (it.phoneNo == inputPhoneNumber
                && it.countryCode == nationInfo.countryCode) {
                //request가 초기화되지 않았거나, 값이 달라지면 재요청해야함.
                layoutAuthNumber.visibility = View.VISIBLE
                if(layoutAuthNumber.editText.length() == 4) {
                    tvBtnAuthConfirm.isEnabled = true
                }
            } else {
                layoutAuthNumber.visibility = View.GONE
                tvBtnAuthConfirm.isEnabled = false
            }
        }
    }

    private fun initEvent() {
        // requestAuthKey runs first. The error text, message and line colour are then cleared even
        // if the request was refused.
        tvBtnRequest.clicks().subscribe {
            requestAuthKey()
            tvAuthErrorMessage.visibility = View.GONE
            layoutAuthNumber.message = ""
            layoutAuthNumber.setLineColor(LINE_COLOR.NORMAL)
        }

        tvBtnAuthConfirm.clicks().subscribe {
            confirmAuthKey()
        }
    }

    /**
     * Returns null with a toast when no nation is chosen or DeviceUtil gives no number for the
     * entered text. apply keeps the result as the return value.
     */
    private fun getRequestPhoneNumber(): PhoneNumberVo? {
        if(!::nationInfo.isInitialized) {
            WaltzToast.show(R.string.dialog_nation_title)
            return null
        }
        return DeviceUtil.getPhoneNumber(layoutPhoneNumber.message, nationInfo).apply {
            if(this == null) {
                WaltzToast.show(R.string.check_phone_number_pattern)
            }
        }
    }

    /**
     * Runs for 16 s after a successful request, while the request button stays disabled. When it
     * ends it re-enables the button, the phone field and the nation picker.
     */
    private val btnCounter = object : CountDownTimer(COUNT_DOWN_BUTTON, COUNT_DOWN_INTERVAL) {
        override fun onFinish() {
            tvBtnRequest.isEnabled = true
            tvBtnRequest.text = getString(R.string.sms_auth_request_retry)
            layoutPhoneNumber.editText.isEnabled = true
            layoutBackground.isEnabled = true
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division, so with 9,400 ms left the label shows 9 seconds.
            tvBtnRequest.text = getString(R.string.sms_auth_request_retry) + " (${(millisUntilFinished/1000)} ${getString(R.string.second)})"
        }
    }

    /**
     * Shows the remaining validity. When it ends the state becomes TIME_OVER and the code field is
     * cleared, hidden and can't be confirmed.
     */
    private val authTimeCounter = object: CountDownTimer(COUNT_DOWN_AUTH_ACTION, COUNT_DOWN_INTERVAL) {
        override fun onFinish() {
            layoutAuthNumber.desc = ""
            smsRequestState = SMS_AUTH_STATE.TIME_OVER
            layoutAuthNumber.visibility = View.GONE
            layoutAuthNumber.editText.setText("")
            tvBtnAuthConfirm.isEnabled = false
        }

        override fun onTick(millisUntilFinished: Long) {
            layoutAuthNumber.desc = StringUtil.getTimeDisplay(millisUntilFinished)
        }
    }

    /**
     * Setting the state back to INIT clears TIME_OVER, so a code sent in response to this request
     * can be confirmed.
     */
    private fun requestAuthKey() {

        if(smsRequestState == SMS_AUTH_STATE.AUTH_COUNT_OVER) {
            WaltzToast.show(getString(R.string.auth_count_over_retry_msg))
            return
        }
        DeviceUtil.hideKeyboard(this)
        getRequestPhoneNumber()?.let {
                    requestKey = 0
                smsRequestState = SMS_AUTH_STATE.INIT
                layoutAuthNumber.message = ""
                confirmSmsAuth(authSmsType, it)
        }
    }

    /**
     * The code is sent for the number entered now, with the requestKey from the last request. Only
     * RE_AUTH and INFO_CHANGE add reAuthUserId.
     */
    private fun confirmAuthKey() {
        if(smsRequestState == SMS_AUTH_STATE.TIME_OVER) {
            WaltzToast.show(getString(R.string.auth_expire_time_msg))
            return
        }
        val confirmSms = when(authSmsType) {
            AuthSmsType.RE_AUTH, AuthSmsType.INFO_CHANGE -> {
                AuthVo.ConfirmSms(authSmsType, requestKey, layoutAuthNumber.message, reAuthUserId)
            }
            else -> {
                AuthVo.ConfirmSms(authSmsType, requestKey, layoutAuthNumber.message)
            }
        }

        getRequestPhoneNumber()?.let {
            confirmSmsAuth(confirmSms, it)
        }
    }

    /**
     * For example, with phonenoNationNo "82" and phoneno "1012345678", entering that same number
     * shows the same-number dialog and sends nothing. If the extras were absent the strings are
     * null and the check never matches.
     */
    private fun confirmSmsAuth(authSmsType: AuthSmsType, phoneNumberVo: PhoneNumberVo) {
        if(phonenoNationNo == phoneNumberVo.nationNo.toString() && phoneno == phoneNumberVo.phoneNo) {
            WaltzDialog.Builder(this).setMessage( getString(R.string.sms_auth_change_same)).show()
            return
        }
        // Only INFO_CHANGE sends the logged-in user's id, or an empty string when there is no
        // login key. The other three types send an empty string.
        val userId = when(authSmsType) {
            AuthSmsType.INFO_CHANGE -> {
                AppPreferences.loginKey?.userId ?: ""
            }
            AuthSmsType.JOIN, AuthSmsType.ADMIN, AuthSmsType.RE_AUTH -> ""
        }

        ResponseUtil(this, currentViewCodeName(), RetrofitUtils.provideRetrofit().create(AuthApi::class.java)
                .selectReqUserPhoneCheck(
                        authSmsType.value,
                        phoneNumberVo.countryCode,
                        phoneNumberVo.nationNo.toString(),
                        phoneNumberVo.phoneNo,
                        userId),
                SelectReqUserPhoneCheck::class.java,
                object: ResponseUtil.Result<SelectReqUserPhoneCheck> {
                    override fun startRequest() {
                        startLoading(0f)
                    }

                    override fun finishRequest() {
                        stopLoading()
                    }

                    // A repeat request first clears the old code. Then the number, key and state
                    // are stored, the inputs are locked and both timers start.
                    override fun success(data: SelectReqUserPhoneCheck) {
                        if(requestPhoneNumberInfo != null) {
                            layoutAuthNumber?.editText?.let {
                                it.setText("")
                            }
                        }
                        requestPhoneNumberInfo = phoneNumberVo
                        layoutPhoneNumber?.editText?.let{
                            it.isEnabled = false
                        }

                        layoutBackground?.let {
                            it.isEnabled = false
                        }
                        smsRequestState = SMS_AUTH_STATE.REQUEST_AUTH_KEY
                        requestKey = data.phoneReqKey
                        layoutAuthNumber?.visibility = View.VISIBLE
                        layoutAuthNumber?.editText?.setFocus()
                        DeviceUtil.showKeyboard(this@SmsAuthActivity)
                        tvBtnRequest?.isEnabled = false
                        btnCounter.start()
                        authTimeCounter.start()
                    }

                    override fun error(commResponse: CommResponse) {
                    }

                    override fun failure(call: Call<ResponseBody>, t: Throwable) {
                    }
                },
                null)

    }

    /**
     * Sends the stored key, the type, the number, the typed code and the user id, with the id as
     * an empty string when null or empty.
     */
    private fun confirmSmsAuth(confirmSms: AuthVo.ConfirmSms, phoneNumberVo: PhoneNumberVo) {
        ResponseUtil(this, currentViewCodeName(), RetrofitUtils.provideRetrofit().create(AuthApi::class.java)
                .selectResUserPhoneCheck(
                    confirmSms.requestKey,
                        confirmSms.authType.value,
                        phoneNumberVo.countryCode,
                        phoneNumberVo.nationNo.toString(),
                        phoneNumberVo.phoneNo,
                        confirmSms.authCode,
                        if (confirmSms.reAuthUserId.isNullOrEmpty()) "" else confirmSms.reAuthUserId
                    ),
                SelectResUserPhoneCheck::class.java,
                object: ResponseUtil.Result<SelectResUserPhoneCheck> {
                    override fun startRequest() {
                        startLoading(0f)
                    }

                    override fun finishRequest() {
                        stopLoading()
                    }

                    override fun success(data: SelectResUserPhoneCheck) {
                        // Only when isBoolean() holds for phoneAuthYn does it put the three extras
                        // on the activity's own intent, set it as the result with code -1111 and
                        // finish. Otherwise the screen stays open.
                        if(data.phoneAuthYn.isBoolean()) {
                            intent.putExtra(PHONE_INFO, phoneNumberVo)
                            intent.putExtra(SMS_AUTO_INFO, confirmSms)
                            intent.putExtra(NATION_INFO, nationInfo)
                            setResult(-1111, intent)
                            this@SmsAuthActivity.finish()
                        }
                    }

                    override fun error(commResponse: CommResponse) {
                    }

                    override fun failure(call: Call<ResponseBody>, t: Throwable) {
                    }
                },
                null)

    }

    /**
     * Stops both timers so their callbacks no longer update this activity's views after it is
     * destroyed.
     */
    override fun onDestroy() {
        btnCounter.cancel()
        authTimeCounter.cancel()
        super.onDestroy()
    }

    /**
     * Hides the keyboard on every finish, including back navigation and the finish after
     * verification.
     */
    override fun finish() {
        DeviceUtil.hideKeyboard(this)
        super.finish()
    }
}
