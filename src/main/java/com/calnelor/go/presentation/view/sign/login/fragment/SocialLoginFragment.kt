/*
 * Hosts the Apple and Google sign-in buttons and drives them through SnsLoginManager. newInstance
 * packs the social type and login mode into the arguments. onViewCreated reads them back, passes
 * them to SocialLoginViewModel and wires the buttons. Sign-in results from the manager are
 * re-posted into a MutableLiveData that the host reads through callback(). Activity results are
 * forwarded to the manager, which lets the flows it started finish.
 */
package com.calnelor.go.presentation.view.sign.login.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders

import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import com.calnelor.go.common.enum_.SocialConnectionType
import com.calnelor.go.databinding.FragmentLoginSnsBinding
import com.calnelor.go.presentation.sns.SnsLoginManager
import com.calnelor.go.presentation.sns.SocialLoginCallbackInfo
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view.sign.login.viewmodel.SocialLoginViewModel

import io.reactivex.android.schedulers.AndroidSchedulers

import kotlinx.android.synthetic.main.fragment_login_sns.*

import java.util.concurrent.TimeUnit

class SocialLoginFragment: BaseFragment() {
    override fun currentFragmentName(): String = javaClass.simpleName

    // 소셜 로그인 매니저 생성
    private val snsLoginManager by lazy { SnsLoginManager(activity!!) }

    /**
     * Stays false unless the arguments set it. While it is false, each button click calls logout
     * on the manager before starting sign-in.
     */
    private var isLogin = false

    /**
     * Fragment-scoped. onCreateView asks the same store, so the binding and this property share
     * one instance.
     */
    val viewModel by lazy { ViewModelProviders.of(this).get(SocialLoginViewModel::class.java) }

    companion object {
        /**
         * isTextLogin defaults to false, which puts the buttons in log-out-first mode.
         */
        fun newInstance(socialConnectionType: SocialConnectionType, isTextLogin: Boolean = false): SocialLoginFragment {
            return SocialLoginFragment().apply {
                arguments = Bundle().apply {
                    putString("type", socialConnectionType.value)
                    putBoolean("isLogin", isTextLogin)
                }
            }
        }
    }

    // livedata
    private val callback = MutableLiveData<SocialLoginCallbackInfo>()

    /**
     * for data bind
     * @param inflater [LayoutInflater]
     * @param container [ViewGroup]
     * @param savedInstanceState [Bundle]
     * @return [View]
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding: FragmentLoginSnsBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_login_sns, container, false)
        // Gets the same instance as the lazy viewModel property.
        binding.viewModel = ViewModelProviders.of(this).get(SocialLoginViewModel::class.java)
        return binding.root
    }

    override fun onDestroy() {
        // The manager is released before the base class tears down.
        snsLoginManager?.onDestory()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            // A missing "type" argument falls back to ALL. If there are no arguments at all,
            // nothing is sent to the view model and isLogin stays false.
            viewModel.input.showSocialType(it.getString("type")?.let { type -> SocialConnectionType.getItem(type) } ?: SocialConnectionType.ALL)
            this.isLogin = it.getBoolean("isLogin", false)
            viewModel.input.setLoginMode(isLogin)
        }

        // postValue can be called from any thread and delivers on the main thread. If several
        // values are posted before delivery, only the latest one is seen.
        snsLoginManager.sns.observe {
            callback.postValue(it)
        }

        layoutApple.clicks()
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe {
                    if (!isLogin)
                        snsLoginManager.logout()

                    snsLoginManager.onClickApple()
                }

        layoutGoogle.clicks()
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe {
                    if (!isLogin)
                        snsLoginManager.logout()

                    snsLoginManager.onClickGoogle()
                }
    }

    /**
     * activity result
     * @param requestCode [Int]
     * @param resultCode [Int]
     * @param data [Intent]
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result is forwarded whatever its request or result code. The manager receives it
        // before the base class.
        snsLoginManager.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Returns the same LiveData instance every time, so the host can observe sign-in results.
     */
    fun callback(): MutableLiveData<SocialLoginCallbackInfo> {
        return callback
    }

    fun logout() {
        // Any exception from logout is swallowed so callers are never interrupted.
        try {
            snsLoginManager?.logout()
        } catch (e: Exception) { }
    }

    /**
     * Login Google
     */
    fun showGoogleUserList() {
        // Starts Google sign-in without calling logout first, unlike the button click when not in
        // login mode.
        snsLoginManager?.onClickGoogle()
    }
}
