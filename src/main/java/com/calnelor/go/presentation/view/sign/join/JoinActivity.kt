/*
 * Drives sign-up: it reads the login type, plus social account data for SOCIAL, from the launching
 * intent, opens the terms screen, then starts CI verification or SMS verification depending on
 * LocationUtil.isCiCheckCountry. Each launched screen reports back through onActivityResult, which
 * passes terms and verification data to JoinViewModel. The view model answers through
 * userCheckResult, and the activity shows the fragment matching the view code it emits.
 * JoinAuthViewModel runs the user check for SMS, and once a fragment is showing, every activity
 * result is also forwarded to it.
 */
package com.calnelor.go.presentation.view.sign.join

import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.calnelor.go.R
import com.calnelor.go.common.ErrorUtils
import com.calnelor.go.common.enum_.AuthIdentityType
import com.calnelor.go.common.enum_.AuthSmsType
import com.calnelor.go.common.enum_.LoginType
import com.calnelor.go.common.utils.LocationUtil
import com.calnelor.go.domain.model.entity.TermsEntity
import com.calnelor.go.domain.model.vo.AuthVo
import com.calnelor.go.domain.model.vo.JoinCiInfoVo
import com.calnelor.go.domain.model.vo.JoinStateResultVo
import com.calnelor.go.domain.model.vo.PhoneNumberVo
import com.calnelor.go.domain.model.vo.SnsInfoVo
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view._custom.NetworkErrorFragment
import com.calnelor.go.presentation.view.authentication.JoinAuthActivity
import com.calnelor.go.presentation.view.authentication.JoinAuthViewModel
import com.calnelor.go.presentation.view.authentication.SmsAuthActivity
import com.calnelor.go.presentation.view.sign.join.check.CiErrorFragment
import com.calnelor.go.presentation.view.sign.join.check.JoinHistoryFragment
import com.calnelor.go.presentation.view.sign.join.check.StopForeverFragment
import com.calnelor.go.presentation.view.sign.join.check.StopUseFragment
import com.calnelor.go.presentation.view.sign.join.input.JoinInputFragment
import com.calnelor.go.presentation.view.terms.TermsAgreeActivity
import com.calnelor.go.presentation.widget.WaltzToast

import kotlinx.android.synthetic.main.activity_join.*

/**
 * 가입하기
 */
class JoinActivity : BaseActivity() {
    // Receives join type, terms, verification data and user history, and emits the view code that
    // getFragment turns into a screen.
    val viewModel by lazy { ViewModelProviders.of(this).get(JoinViewModel::class.java) }
    // Used only on the SMS path: it stores the SMS auth type, runs checkUserForSms and publishes
    // the outcome through finishAuth.
    private val joinAuthViewModel by lazy { ViewModelProvider(this).get(JoinAuthViewModel::class.java) }

    // Assigned each time userCheckResult emits; until then no fragment exists, which is why
    // onActivityResult checks isInitialized before forwarding.
    lateinit var thisShowFragment: BaseFragment

    override fun currentViewCodeName(): String = javaClass.simpleName

    override fun layoutId(): Int = R.layout.activity_join

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbar("")

        setKeyboardHideEventAtView(layoutRoot)

        // When extras exist, loginType must be present and be a LoginType or the cast throws; for
        // SOCIAL, the sns extra must hold an SnsInfoVo.
        intent.extras?.let { bundle ->
            (bundle.get("loginType") as LoginType).let {
                viewModel.input.joinType(it)
                if (it == LoginType.SOCIAL) {
                    viewModel.input.storeSocialInfo(bundle.get("sns") as SnsInfoVo)
                }
            }
        }

        val termsIntent = Intent(this, TermsAgreeActivity::class.java)
        // Launched only on a fresh start, so a recreated activity does not open the terms screen a
        // second time.
        if (savedInstanceState == null) {
            startActivityForResult(termsIntent, REQUEST_TERM)
        }

        viewModel.output.run {
            // Each emitted view code picks a fragment through getFragment and replaces whatever
            // the content container held.
            observe(userCheckResult()) {
                stopLoading()
                thisShowFragment = this@JoinActivity.getFragment(it)
                replaceFragment(layoutContent.id, thisShowFragment)
            }

            observe(goMainActivity()) {
                stopLoading()
                startMainActivity(null)
            }

            observe(goInfinityLoading()) {
                stopLoading()
                startEmptyOnlyLoadingActivity()
            }
        }

        // Network failures from the view model clear the loading state and show the shared error
        // handling.
        observe(viewModel.networkError()) {
            stopLoading()
            ErrorUtils.showCommonError(this, it)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Terms result: -1111 stores the agreed terms, then opens CI verification when
            // isCiCheckCountry is true and SMS verification otherwise; any other result ends the
            // flow.
            REQUEST_TERM -> {
                when (resultCode) {
                    -1111 -> {
                        this.doneAgreeTerm(data)
                        when (LocationUtil.isCiCheckCountry()) {
                            true -> {
                                // 패스인증 요청
                                val authIntent = Intent(this, JoinAuthActivity::class.java)
                                startActivityForResult(authIntent, REQUEST_AUTH)
                            }
                            else -> {
                                // SMS 인증요청
                                joinAuthViewModel.input.authType(AuthIdentityType.SMS)
                                // The toolbar switches to the SMS title with a back button before
                                // the SMS screen opens.
                                setToolbar(R.string.sms_auth_title)
                                setBackBtn(true)
                                val smsIntent = Intent(this, SmsAuthActivity::class.java)
                                smsIntent.putExtra("sms_auth_type", AuthSmsType.JOIN)
                                // 1001 is the request code that the SMS branch below matches.
                                startActivityForResult(smsIntent, 1001)
                            }
                        }
                    }
                    else -> finish()
                }
            }
            // CI result: -1111 hands the returned extras to doneAuth, 9999 shows CiErrorFragment
            // and anything else finishes.
            REQUEST_AUTH -> {
                when (resultCode) {
                    -1111 -> this.doneAuth(data)
                    9999 -> {
                        replaceFragment(layoutContent.id, CiErrorFragment())
                    }
                    else -> finish()
                }
            }
            // SMS result: on -1111 the confirmation and phone number are copied into data under
            // the keys doneAuth reads, and checkUserForSms starts; the finishAuth observer then
            // adds join_check and calls doneAuth. A 9999 result is passed on to this activity's
            // own caller.
            1001 -> {
                when (resultCode) {
                    -1111 -> {
                        data?.extras?.let { bundle ->
                            val smsInfo = bundle["sms_info"] as AuthVo.ConfirmSms
                            val phoneNumber = bundle["phone_info"] as PhoneNumberVo
                            data.putExtra("auth_type", AuthIdentityType.SMS)
                            data.putExtra("smsConfirmInfo", smsInfo)
                            data.putExtra("phoneNumber", phoneNumber)

                            startLoading()
                            joinAuthViewModel.input.checkUserForSms(smsInfo, phoneNumber)
                        }

                        joinAuthViewModel.output.run {
                            observe(finishAuth()) { result ->
                                stopLoading()

                                data?.let {
                                    it.putExtra("join_check", result.first)
                                    // ci_user_info is added only when the check returned a
                                    // non-null second value.
                                    result.second?.let { info -> it.putExtra("ci_user_info", info) }
                                }

                                when (resultCode) {
                                    -1111 -> this@JoinActivity.doneAuth(data)
                                    9999 -> {
                                        replaceFragment(layoutContent.id, CiErrorFragment())
                                    }
                                    else -> finish()
                                }
                            }
                        }
                    }
                    9999 -> {
                        setResult(9999)
                        finish()
                    }
                    else -> finish()
                }
            }
        }

        // 하위 프레그먼트에게 넘겨주기
        if (::thisShowFragment.isInitialized) {
            // Forwarded for every request code, including the ones handled above.
            thisShowFragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    // Expects terms_list to hold an ArrayList of TermsEntity; when there are no extras at all,
    // nothing is stored.
    private fun doneAgreeTerm(data: Intent?) {
        data?.extras?.let { bundle ->
            (bundle.get("terms_list") as ArrayList<TermsEntity>).let {
                viewModel.input.storeAgreeTerms(it)
            }
        }
    }

    // Reads auth_type and join_check, then the details for that type, CI needing ci_user_info and
    // tx_seq and SMS needing smsConfirmInfo and phoneNumber as set in the 1001 branch. No extras,
    // or a missing key or wrong type that makes a cast fail, both end in the retry toast and
    // finish().
    private fun doneAuth(data: Intent?) = try {
        data?.extras?.let { bundle ->
            val authType = bundle.get("auth_type") as AuthIdentityType
            viewModel.input.authType(authType)

            val checkResult = bundle.get("join_check") as JoinStateResultVo
            viewModel.input.checkUserHistory(checkResult)

            if (authType == AuthIdentityType.CI) {
                val ciInfo = bundle.get("ci_user_info") as JoinCiInfoVo
                val txSeq = bundle.get("tx_seq") as AuthVo.Ci
                viewModel.input.storeCiUserInfo(txSeq.txSeq, ciInfo)
            } else if (authType == AuthIdentityType.SMS) {
                val smsConfirmInfo = bundle.get("smsConfirmInfo") as AuthVo.ConfirmSms
                val phoneNumberInfo = bundle.get("phoneNumber") as PhoneNumberVo
                viewModel.input.storeSmsUserInfo(smsConfirmInfo.authCode, phoneNumberInfo)
            }
        } ?: run {
            WaltzToast.show(getString(R.string.pleaseRetry))
            finish()
        }
    } catch (e: Exception) {
        WaltzToast.show(getString(R.string.pleaseRetry))
        finish()
    }

    // UJJA also sets the join title before showing the input form; the three UJEU codes share
    // JoinHistoryFragment, built from the code's viewCode; any code not listed gets
    // NetworkErrorFragment with an empty callback.
    private fun getFragment(joinViewCode: JoinViewCode): BaseFragment {
        return when (joinViewCode) {
            JoinViewCode.UJJA -> {
                tvTitle.setText(R.string.join_title)
                JoinInputFragment()
            }

            JoinViewCode.UJJU_2 -> StopForeverFragment()
            JoinViewCode.UJJU_3 -> StopUseFragment()

            JoinViewCode.UJEU_1, JoinViewCode.UJEU_2, JoinViewCode.UJEU_3 ->
                JoinHistoryFragment.newFragment(joinViewCode.viewCode)
            else -> NetworkErrorFragment({})
        }
    }

    companion object {
        /**
         * Request codes for the terms and CI screens; the SMS screen uses 1001 instead.
         */
        const val REQUEST_TERM = 2001
        const val REQUEST_AUTH = 2002
    }
}
