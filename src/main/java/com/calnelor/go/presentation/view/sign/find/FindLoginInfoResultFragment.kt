/*
 * Shows the email found for the verified user and offers two ways to sign in again: link a social
 * account through an embedded SocialLoginFragment, or set a new password. Both paths read txSeq
 * and replaceKey from the activity-scoped FindViewModel, which the previous screen filled. Each
 * path runs a use case whose Boolean result leads either to loginSuccess or to a failure toast.
 * loginSuccess sends an updateFcmId request and starts the main activity once that request
 * finishes. The social fragment gets its sign-in results through this fragment's onActivityResult.
 */
package com.calnelor.go.presentation.view.sign.find

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.enum_.SocialConnectionType
import com.calnelor.go.common.extension.isPassword
import com.calnelor.go.common.utils.Dlog
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.CommApi
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.comm.selectMenuLayout.SelectMenuLayout
import com.calnelor.go.domain.model.vo.SnsInfoVo
import com.calnelor.go.domain.usecase.user.findbyci.ChangePWUseCase
import com.calnelor.go.domain.usecase.user.findbyci.ChangeSnsUseCase
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view.sign.login.fragment.SocialLoginFragment
import com.calnelor.go.presentation.widget.WaltzEditText
import com.calnelor.go.presentation.widget.WaltzToast

import okhttp3.ResponseBody

import retrofit2.Call

class FindLoginInfoResultFragment : BaseFragment() {

    private val parentViewModel by lazy { ViewModelProviders.of(activity!!).get(FindViewModel::class.java) }
    /**
     * Built with the fragment, so the instance placed in layoutSocialContent is the one whose
     * callback is observed and to which activity results are forwarded.
     */
    private val socialFragment: SocialLoginFragment = SocialLoginFragment.newInstance(SocialConnectionType.ALL)
    /**
     * One use-case instance is reused for every password submit.
     */
    private val pwChangeUsecase = ChangePWUseCase()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentRootView = inflater.inflate(R.layout.fragment_find_login_info_result, container, false)
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Unlike the previous screen, the title is set once here rather than on every start.
        setToolbar(R.string.find_email_pw_title)
        initViews()
    }

    fun initViews() {
        setKeyboardHideEventAtView(requireView().findViewById<ScrollView>(R.id.layoutRoot))

        // Placed through the activity's fragment manager, not a child manager;
        // commitAllowingStateLoss lets the commit run even after state is saved, though it may
        // then be lost on restore.
        activity!!.supportFragmentManager
            .beginTransaction()
            .replace(requireView().findViewById<FrameLayout>(R.id.layoutSocialContent).id, socialFragment)
            .commitAllowingStateLoss()

        // findUserVo was filled by the lookup on the previous screen, so this shows the email it
        // returned.
        parentViewModel.output.findUserVo.let {
            requireView().findViewById<TextView>(R.id.tvEmail).text = it.email
        }

        // Each social sign-in builds a Triple of txSeq, replaceKey and a SnsInfoVo whose type is
        // mapped from the service name through SocialConnectionType.getItem.
        socialFragment.callback().observe {
            ChangeSnsUseCase().get(
                Triple(
                    parentViewModel.output.ciInfo.txSeq,
                    parentViewModel.output.findUserVo.replaceKey,
                    SnsInfoVo(SocialConnectionType.getItem(it.type.serviceName), it.userId, it.token, it.email, it.loginAppleClientSecret, it.loginSnsRefreshToken)
                )
            )
            .subscribe({
                // true leads to loginSuccess; false or an error both end in the same failure
                // toast.
                if (it) {
                    loginSuccess()
                } else {
                    loginFailed()
                }
            }, {
                loginFailed()
            })

        }

        requireView().findViewById<WaltzEditText>(R.id.etPassword).isPassword = true
        requireView().findViewById<WaltzEditText>(R.id.etPassword).maxLength(30)
        requireView().findViewById<WaltzEditText>(R.id.etPassword).editText.textChanges().subscribe {
            // Enables the button only at 10 or more characters, with 30 as the cap above; for
            // example 9 characters leave it disabled, and 10 enable it.
            requireView().findViewById<TextView>(R.id.btnLoginForEmail).isEnabled = it.toString().length >= 10
        }

        requireView().findViewById<TextView>(R.id.btnLoginForEmail).clicks().subscribe {
            val pw = requireView().findViewById<WaltzEditText>(R.id.etPassword).message
            // The isPassword extension is a further check; if it fails, nothing happens and no
            // message is shown.
            if(pw.isPassword()){
                // Nested pairs: the first holds txSeq and replaceKey, the second holds the found
                // email and the new password.
                pwChangeUsecase.get(
                    Pair(
                        Pair(parentViewModel.output.ciInfo.txSeq, parentViewModel.output.findUserVo.replaceKey),
                        Pair(parentViewModel.output.findUserVo.email, pw)
                    )
                )
                .subscribe({
                    if (it) {
                        loginSuccess()
                    } else {
                        loginFailed()
                    }
                }, {
                    loginFailed()
                })
            }
        }

        // A plain listener with no throttle, unlike the support button on the previous screen.
        requireView().findViewById<TextView>(R.id.btnCs).setOnClickListener {
            (activity as BaseActivity).callCustomerAddBoard()
        }
    }



    private fun loginSuccess(){
        // Navigation hangs on finishRequest, not success; the other callbacks are empty and no
        // activity is passed to ResponseUtil.
        ResponseUtil(
            null, currentFragmentName(), RetrofitUtils.provideRetrofit().create(
                CommApi::class.java
            ).updateFcmId(),
            SelectMenuLayout::class.java,
            object: ResponseUtil.Result<SelectMenuLayout> {
                override fun success(data: SelectMenuLayout) {
                }
                override fun error(commResponse: CommResponse) {

                }
                override fun finishRequest() {
                    (activity as BaseActivity).startMainActivity(null)
                }
                override fun startRequest() {
                }
                override fun failure(call: Call<ResponseBody>, t: Throwable) {
                }
            },
            null
        )
    }
    private fun loginFailed(){
        // Every failure path, whether a false result or an error, shows this same fixed toast.
        WaltzToast.show("로그인 실패")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Dlog.d("Result - FindLoginInfoResultFragment")
        // Passes the result to the social fragment before the base handling, since its sign-in
        // flow reports back through here.
        socialFragment.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }


    override fun reloadFragment() {

    }

    /**
     * Matches the move-view code that made the previous screen add this fragment, and is passed to
     * ResponseUtil as the caller's name.
     */
    override fun currentFragmentName(): String = "ULFEP-2"
}
