/*
 * Runs the identity check step of sign-up. It picks CI or SMS verification from LocationUtil,
 * launches TelecomAuthActivity or SmsAuthActivity when JoinAuthViewModel asks, and passes the
 * child's result back to the view model for a user check. Extras meant for the caller build up in
 * returnIntent and survive recreation through the saved-instance bundle. When finishAuth fires,
 * the activity returns -1111 with those extras and closes. A 9999 from a child is passed straight
 * up.
 */
package com.calnelor.go.presentation.view.authentication

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.Group
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.calnelor.go.R
import com.calnelor.go.common.ErrorUtils
import com.calnelor.go.common.enum_.AuthIdentityType
import com.calnelor.go.common.enum_.AuthSmsType
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.utils.LocationUtil
import com.calnelor.go.databinding.ActivityJoinAuthBinding
import com.calnelor.go.domain.model.vo.AuthVo
import com.calnelor.go.domain.model.vo.PhoneNumberVo
import com.calnelor.go.presentation.view._base.BaseActivity

class JoinAuthActivity : BaseActivity() {
    override fun layoutId() = R.layout.activity_join_auth

    /**
     * Obtained through ViewModelProvider, so the same instance and its LiveData survive
     * configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProvider(this)[JoinAuthViewModel::class.java]
    }

    /**
     * Gathers the extras returned to the caller: AUTH_TYPE when a child is launched, then TX_SEQ
     * or the SMS and phone values from the child result, then the join check outcome.
     */
    private val returnIntent = Intent()

    override fun currentViewCodeName() = ViewCodeState.회원가입_본인인증.viewCode

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DataBindingUtil.setContentView<ActivityJoinAuthBinding>(this, layoutId()).apply {
            lifecycleOwner = this@JoinAuthActivity
            viewModel = this@JoinAuthActivity.viewModel
        }

        val authType: AuthIdentityType
        if (LocationUtil.isCiCheckCountry()) {
            setToolbar(R.string.ci_auth_title)
            authType = AuthIdentityType.CI
        } else {
            setToolbar(R.string.sms_auth_title)
            authType = AuthIdentityType.SMS
        }

        // Runs on every onCreate; the view model posts the view state and showRoot, and showRoot
        // reveals gpAuthContent below.
        viewModel.input.authType(authType)

        setBackBtn(true)

        with(viewModel.output) {
            observe(goCiCheck()) {
                authForCi()
            }
            observe(goSmsCheck()) {
                authForSms()
            }
            observe(finishAuth()) {
                stopLoading()

                // CI_USER_INFO is left out after an SMS check, whose second value is always null,
                // and whenever the CI check gives no user info.
                returnIntent.putExtra(JOIN_CHECK_HISTORY, it.first)
                it.second?.run {
                    returnIntent.putExtra(CI_USER_INFO, this)
                }

                // The -1111 code this activity accepts as success from its children is also the
                // code it sends to its own caller.
                setResult(-1111, returnIntent)
                finish()
            }
            observe(showRoot()) {
                findViewById<Group>(R.id.gpAuthContent).visibility = View.VISIBLE
            }
        }

        observe(viewModel.networkError()) {
            stopLoading()
            ErrorUtils.showCommonError(this, it)
        }

        // Restores extras gathered before recreation, so a child result that arrives afterwards
        // adds to them instead of starting from an empty set.
        savedInstanceState?.getBundle("return_extras")?.let { returnIntent.putExtras(it) }

        // 인증 타입이 전달된 경우 바로 CI 인증 화면으로 이동
        if (savedInstanceState == null && (intent?.extras?.get(AUTH_TYPE)) is AuthIdentityType) {
            // The null-state check keeps this from launching another TelecomAuthActivity each time
            // the activity is recreated.
            authForCi()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        returnIntent.extras?.let { outState.putBundle("return_extras", it) }
    }

    private fun authForCi() {
        startActivityForResult(
            Intent(this, TelecomAuthActivity::class.java),
            REQUEST_CI
        )

        // Also written into the saved bundle by onSaveInstanceState, so it is kept until
        // finishAuth returns it to the caller.
        returnIntent.putExtra(AUTH_TYPE, AuthIdentityType.CI)
    }

    private fun authForSms() {
        val intent = Intent(this, SmsAuthActivity::class.java)
        intent.putExtra("sms_auth_type", AuthSmsType.JOIN)

        startActivityForResult(
            intent,
            REQUEST_SMS
        )

        returnIntent.putExtra(AUTH_TYPE, AuthIdentityType.SMS)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Any other result code, such as a cancelled child, leaves the user on this screen and
        // changes nothing.
        when (resultCode) {
            -1111 -> {
                callbackSuccess(requestCode, data)
            }
            9999 -> {
                setResult(9999)
                finish()
            }
        }
    }

    /**
     * If data or its extras are null, nothing is stored and no check starts. Otherwise the named
     * extras must be present with the expected types, because the casts to non-null types throw.
     */
    fun callbackSuccess(requestCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CI -> {
                data?.extras?.run {
                    val value = get("auth_info") as AuthVo.Ci
                    returnIntent.putExtra(TX_SEQ, value)

                    startLoading()
                    // Loading stays on until the finishAuth or networkError observer calls
                    // stopLoading.
                    viewModel.input.checkUserForCI(value)
                }
            }
            REQUEST_SMS -> {
                data?.extras?.run {
                    val smsValue = get("sms_info") as AuthVo.ConfirmSms
                    val phoneValue = get("phone_info") as PhoneNumberVo

                    returnIntent.putExtra(SMS_CONFIRM_INFO, smsValue)
                    returnIntent.putExtra(PHONE_NUMBER, phoneValue)

                    startLoading()
                    viewModel.input.checkUserForSms(smsValue, phoneValue)
                }
            }
        }
    }

    companion object {
        const val TX_SEQ = "tx_seq"
        /**
         * Request codes that callbackSuccess uses to tell which child returned.
         */
        const val REQUEST_CI = 1000
        const val REQUEST_SMS = 1001
        const val CI_USER_INFO = "ci_user_info"
        const val JOIN_CHECK_HISTORY = "join_check"
        const val SMS_CONFIRM_INFO = "smsConfirmInfo"
        const val PHONE_NUMBER = "phoneNumber"
        const val NATION_INFO = "nationInfo"
        const val AUTH_TYPE = "auth_type"
    }
}
