/*
 * Gathers the view code, social type and email through input, rebuilds one JoinHistoryViewState
 * after each of them, and sends navigation events through output. Email login uses the email
 * received earlier, so email() should come before clickEmailLogin, or an empty string is sent. On
 * success the login data is saved to AppPreferences before the main screen event is posted.
 */
package com.calnelor.go.presentation.view.sign.join.check

import androidx.lifecycle.MutableLiveData

import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.enum_.GenderType
import com.calnelor.go.common.enum_.LoginType
import com.calnelor.go.common.enum_.SocialConnectionType
import com.calnelor.go.common.extension.Parameter
import com.calnelor.go.common.extension.encryptPassword
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.LoginApi
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.login.selectEmailUserLogin.SelectEmailUserLogin
import com.calnelor.go.domain.model.vo.LoginKeyVo
import com.calnelor.go.presentation.view._base.BaseViewModel
import com.calnelor.go.presentation.view.sign.join.JoinViewCode

import okhttp3.ResponseBody

import retrofit2.Call

/**
 * State of the screen shown when the user already has an account: UJEU-1 logs in with the password
 * entered here, UJEU-3 (or a known social type) offers the social login, and any other code offers
 * the login screen or a new join.
 */
class JoinHistoryViewModel : BaseViewModel() {

    /**
     * These fields must stay declared above state, because state's initializer calls makeState,
     * which reads them. Before viewCode() is called, UJEU_2 gives the account subtitle with no
     * password field.
     */
    private var viewCode: JoinViewCode = JoinViewCode.UJEU_2
    private var socialConnectionType: SocialConnectionType? = null
    private var email: String = ""

    /**
     * Every setter replaces one value and rebuilds the whole state, so the order of calls does not
     * change the final result.
     */
    val input: JoinHistoryViewModelInput = object : JoinHistoryViewModelInput {
        override fun viewCode(code: String) {
            viewCode = JoinViewCode.getItem(code)
            refreshState()
        }

        override fun socialType(socialConnectionType: SocialConnectionType) {
            this@JoinHistoryViewModel.socialConnectionType = socialConnectionType
            refreshState()
        }

        override fun email(email: String) {
            this@JoinHistoryViewModel.email = email
            refreshState()
        }

        // Only the password is used; the email and view code come from the earlier input calls.
        override fun clickEmailLogin(txSeq: String, password: String) {
            selectEmailUserLogin(password)
        }

        // postValue hands the event to observers later, on the main thread.
        override fun clickGoJoinPage() {
            goJoinPage.postValue(Parameter.CLICK)
        }

        override fun clickGoLoginPage() {
            goLoginActivity.postValue(Parameter.CLICK)
        }
    }

    // Holds a value from the start, because the binding passes subTitle to setText as a string
    // resource.
    private val state = MutableLiveData(makeState())
    private val goMainActivity = MutableLiveData<Parameter>()
    private val goLoginActivity = MutableLiveData<Parameter>()
    private val goJoinPage = MutableLiveData<Parameter>()

    val output: JoinHistoryViewModelOutput = object : JoinHistoryViewModelOutput {
        override fun state(): MutableLiveData<JoinHistoryViewState> = state

        override fun goMainActivity(): MutableLiveData<Parameter> = goMainActivity

        override fun goLoginActivity(): MutableLiveData<Parameter> = goLoginActivity

        override fun goJoinPage(): MutableLiveData<Parameter> = goJoinPage
    }

    /**
     * SNS wins over password entry. For example, UJEU_1 with socialConnectionType GOOGLE gives
     * isSns true, isEditPassword false and the SNS subtitle. UJEU_1 with no social type gives the
     * email subtitle and shows the password field. UJEU_2 with no social type gives the account
     * subtitle.
     */
    private fun makeState(): JoinHistoryViewState {
        val isSns = viewCode == JoinViewCode.UJEU_3 || socialConnectionType != null
        val isEditPassword = !isSns && viewCode == JoinViewCode.UJEU_1
        val subTitle = when {
            isSns -> R.string.join_history_sub_title_sns
            isEditPassword -> R.string.join_history_sub_title_email
            else -> R.string.join_history_sub_title_account
        }
        return JoinHistoryViewState(subTitle, isSns, email, isEditPassword)
    }

    private fun refreshState() {
        // setValue delivers the new state at once and must run on the main thread, so the input
        // methods are expected to be called from the UI.
        state.setValue(makeState())
    }

    /**
     * Logs in with the account's email and the entered password. ResponseUtil shows the server's
     * own messages.
     */
    private fun selectEmailUserLogin(password: String) {
        // The password is encrypted before sending, and the view code string goes with it.
        ResponseUtil(null, javaClass.simpleName, RetrofitUtils.provideRetrofit().create(LoginApi::class.java)
                .selectEmailUserLogin(email, password.encryptPassword(), viewCode.viewCode),
                SelectEmailUserLogin::class.java, object : ResponseUtil.Result<SelectEmailUserLogin> {
            override fun startRequest() {}

            override fun finishRequest() {}

            // The account is saved as an email login, and the social connection type is cleared so
            // a social login stored earlier does not stay.
            override fun success(data: SelectEmailUserLogin) {
                AppPreferences.setLoginType(LoginType.EMAIL)
                AppPreferences.setEmail(email)
                AppPreferences.loginKey = LoginKeyVo(data.userId, data.jwtId, data.privateKey)
                AppPreferences.setNationCode(data.nationCode)
                AppPreferences.setGender(GenderType.getItem(data.gender))
                AppPreferences.setSocialConnectionType(null)

                goMainActivity.postValue(Parameter.SUCCESS)
            }

            // Nothing is posted here, so the user stays on this screen.
            override fun error(commResponse: CommResponse) {}

            // Network failures go to the base class's networkError LiveData for the screen to
            // show.
            override fun failure(call: Call<ResponseBody>, t: Throwable) {
                networkError().postValue(t)
            }
        }, null)
    }
}
