/*
 * Runs the email and password login screen. It checks the input as the user types and enables the
 * login button only when the trimmed email passes isEmail and the password has at least 10
 * characters. On a click it sends the email, the encrypted password and the host activity's
 * viewCode through ResponseUtil. On success it writes the login state into AppPreferences and then
 * tells the shared LoginViewModel. Views are set up in onActivityCreated, after onCreateView has
 * inflated the layout the synthetic view references depend on.
 */
package com.calnelor.go.presentation.view.sign.login.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.enum_.GenderType
import com.calnelor.go.common.enum_.LoginType
import com.calnelor.go.common.extension.encryptPassword
import com.calnelor.go.common.extension.isEmail
import com.calnelor.go.common.extension.isPassword
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.LoginApi
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.login.selectEmailUserLogin.SelectEmailUserLogin
import com.calnelor.go.domain.model.vo.LoginKeyVo
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view.sign.login.activity.LoginActivity
import com.calnelor.go.presentation.view.sign.login.viewmodel.LoginViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables

import kotlinx.android.synthetic.main.fragment_login_email.*

import okhttp3.ResponseBody

import retrofit2.Call

import java.util.concurrent.TimeUnit

class EmailLoginFragment: BaseFragment() {
    override fun currentFragmentName(): String = javaClass.simpleName

    /**
     * Scoped to the host activity, so this fragment and the activity share one LoginViewModel. It
     * is lazy because requireActivity throws if the fragment is not yet attached.
     */
    val viewModel by lazy {
        ViewModelProvider(requireActivity()).get(LoginViewModel::class.java)
    }

    override fun reloadFragment() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentRootView = inflater.inflate(R.layout.fragment_login_email, container, false)

        // Non-null because it was assigned on the line above.
        return fragmentRootView!!
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initEditText()
        initEvent()
    }

    private fun initEditText() {
        etEmail.isEmail = true
        etEmail.maxLength(50)
        etEmail.nextFocus(etPassword.editText)
        etPassword.isPassword = true
        etPassword.maxLength(30)

        // Pre-fills the saved email only when the last login was an email login. A null login type
        // leaves the field empty.
        AppPreferences.getLoginType()?.let {
            if (it == LoginType.EMAIL)
                etEmail.editText.setText(AppPreferences.getEmail())
        }
    }

    private fun initEvent() {
        Observables.combineLatest(etEmail.editText.textChanges(), etPassword.editText.textChanges())
                .map { (email, password) -> email.trim().toString().isEmail() && password.toString().length >= 10 }
                .subscribe { btnLogin.isEnabled = it }

        // throttleFirst keeps the first click and drops any others within the next second, so a
        // double tap does not open the view twice.
        btnFindLoginInfo.clicks()
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe { viewModel.input.clickFindUserInfoView() }

        btnLogin.clicks()
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe { selectEmailUserLogin(etEmail.message.trim().toString(), etPassword.message) }
    }

    private fun selectEmailUserLogin(email: String, password: String) {
        // The button's 10-character check is not enough on its own. If isPassword rejects the
        // password, the method returns with no request and no message.
        if (!password.isPassword())
            return

        // Any host other than LoginActivity sends an empty viewCode.
        val viewCode = if (activity is LoginActivity) (activity as LoginActivity).viewCode else ""

        ResponseUtil(activity, currentFragmentName(), RetrofitUtils.provideRetrofit().create(LoginApi::class.java)
                .selectEmailUserLogin(email, password.encryptPassword(), viewCode),
                SelectEmailUserLogin::class.java, object : ResponseUtil.Result<SelectEmailUserLogin> {
            override fun startRequest() {
                startLoading()
            }

            override fun finishRequest() {
                stopLoading()
            }

            // Saves the login type, email, key values, nation code and gender. Clearing the social
            // connection type marks this as an email login.
            override fun success(data: SelectEmailUserLogin) {
                with (AppPreferences) {
                    setLoginType(LoginType.EMAIL)
                    this.setEmail(email)
                    loginKey = LoginKeyVo(data.userId, data.jwtId, data.privateKey)
                    setNationCode(data.nationCode)
                    setGender(GenderType.getItem(data.gender))
                    setSocialConnectionType(null)
                }

                // Called after the preferences are written, so observers read the new values.
                viewModel.input.loginCompleted()
            }

            // This fragment adds no handling of its own for server errors or request failures.
            override fun error(commResponse: CommResponse) {

            }

            override fun failure(call: Call<ResponseBody>, t: Throwable) {

            }
        }, null)
    }
}
