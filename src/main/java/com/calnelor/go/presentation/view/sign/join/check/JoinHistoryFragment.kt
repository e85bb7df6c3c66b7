/*
 * Lets a user who already has an account finish signing in from the join flow, with a password or
 * a social login, instead of registering again. It reads the email and social type that the
 * activity-scoped JoinViewModel holds, passes them to its own JoinHistoryViewModel, and reacts to
 * that model's outputs by navigating or by telling the parent model that login is done. A social
 * login result goes straight to a server login call; on success it stores the login data in
 * AppPreferences before calling loginCompleted.
 */
package com.calnelor.go.presentation.view.sign.join.check

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders

import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChangeEvents
import com.calnelor.go.R
import com.calnelor.go.common.ErrorUtils
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.enum_.LoginType
import com.calnelor.go.common.enum_.SocialConnectionType
import com.calnelor.go.common.extension.isPassword
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.CommApi
import com.calnelor.go.data.remote.api.LoginApi
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.comm.selectMenuLayout.SelectMenuLayout
import com.calnelor.go.data.remote.model.login.LoginResponseModel
import com.calnelor.go.databinding.FragmentJoinHistoryBinding
import com.calnelor.go.domain.model.vo.SnsInfoVo
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view.sign.join.JoinViewCode
import com.calnelor.go.presentation.view.sign.join.JoinViewModel
import com.calnelor.go.presentation.view.sign.login.activity.LoginActivity
import com.calnelor.go.presentation.view.sign.login.fragment.SocialLoginFragment
import com.calnelor.go.presentation.widget.WaltzEditText

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import okhttp3.ResponseBody

import retrofit2.Call

class JoinHistoryFragment : BaseFragment() {

    /**
     * Scoped to this fragment, so its state lasts only as long as this fragment.
     */
    private val viewModel: JoinHistoryViewModel by lazy {
        ViewModelProviders.of(this).get(JoinHistoryViewModel::class.java)
    }
    /**
     * Scoped to the host activity, so it is the instance the other join screens share; activity!!
     * means it must not be read before the fragment is attached.
     */
    internal val parentViewModel: JoinViewModel by lazy {
        ViewModelProviders.of(activity!!).get(JoinViewModel::class.java)
    }

    /**
     * Created only when the join info has a social connection type; every later use checks
     * isInitialized first.
     */
    private lateinit var socialFragment: SocialLoginFragment

    override fun currentFragmentName(): String = javaClass.simpleName

    override fun reloadFragment() {}

    companion object {

        /**
         * Stores viewCode under the "ViewCode" argument key, which initViews reads back.
         */
        fun newFragment(viewCode: String): JoinHistoryFragment {
            return JoinHistoryFragment().apply {
                arguments = Bundle().apply {
                    putString("ViewCode", viewCode)
                }
            }
        }
    }

    /**
     * Data binding gets viewModel so that the layout expressions can read its state.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val binding: FragmentJoinHistoryBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_join_history, container, false)
        binding.viewModel = viewModel
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both helpers find views through view!!, so they can only run once onCreateView has
        // returned the root.
        initViews()
        initEvent()
    }

    private fun initViews() {

        // A missing key gives "", but if arguments itself is null the !! throws.
        val viewCode = arguments?.getString("ViewCode", "")!!
        // The email is passed on only when the join info has one.
        parentViewModel.joinProcessInfo.email?.let {
            viewModel.input.email(it)
        }

        view!!.findViewById<WaltzEditText>(R.id.etPassword).isPassword = true

        viewModel.input.viewCode(viewCode)

        parentViewModel.joinProcessInfo.socialConnectionType?.let {
            socialFragment = SocialLoginFragment.newInstance(it, true)
        }

        // This check decides whether the social login area is shown at all.
        if (::socialFragment.isInitialized) {
            // commitAllowingStateLoss lets the replace go through even after the activity state is
            // saved, at the cost of the transaction being lost if that state is restored.
            activity!!.supportFragmentManager.beginTransaction()
                    .replace(view!!.findViewById<FrameLayout>(R.id.layoutSns).id, socialFragment)
                    .commitAllowingStateLoss()

            // Each social login result becomes a SnsInfoVo, with the service name mapped through
            // SocialConnectionType.getItem, and is sent at once to the server login.
            socialFragment.callback().observe {
                val snsInfoVo = SnsInfoVo(
                        serviceName = SocialConnectionType.getItem(it.type.serviceName),
                        socialId = it.userId,
                        accessToken = it.token,
                        loginId = it.email,
                        loginAppleClientSecret = it.loginAppleClientSecret,
                        loginSnsRefreshToken = it.loginSnsRefreshToken)

                selectSnsUserLogin(snsInfoVo)
            }
        }

        // The button is nested inside layoutCs, and the cast throws if the host is not a
        // BaseActivity.
        view!!.findViewById<View>(R.id.layoutCs)
                .findViewById<TextView>(R.id.btnCs)
                .setOnClickListener {
                    (activity as BaseActivity).callCustomerAddBoard()
                }
    }

    /**
     * Builds a LoginApi call from the social credentials; ResponseUtil runs it and routes the
     * reply to the callbacks below.
     */
    private fun selectSnsUserLogin(snsInfoVo: SnsInfoVo) {

        RetrofitUtils.provideRetrofit()
                .create(LoginApi::class.java)!!
                .selectSnsUserLogin(
                        snsInfoVo.serviceName.value,
                        snsInfoVo.socialId,
                        snsInfoVo.accessToken,
                        snsInfoVo.loginAppleClientSecret,
                        snsInfoVo.loginSnsRefreshToken,
                        "UJEU-3")!!
                .apply {
                    ResponseUtil(activity, currentFragmentName(), this, LoginResponseModel::class.java, object : ResponseUtil.Result<LoginResponseModel> {

                        override fun startRequest() {

                        }

                        override fun finishRequest() {

                        }

                        // Logs out of the social provider so the user can sign in again; Google
                        // users are also shown the account list.
                        override fun error(commResponse: CommResponse) {

                            if (::socialFragment.isInitialized) {
                                socialFragment.logout()

                                if (snsInfoVo.serviceName == SocialConnectionType.GOOGLE) {
                                    socialFragment.showGoogleUserList()
                                }
                            }
                        }

                        // The login key, the SOCIAL login type, the provider and the gender are
                        // saved before loginCompleted, so later screens find them stored.
                        override fun success(data: LoginResponseModel) {

                            val myUserVo = data.mapperMyUserVo()

                            AppPreferences.loginKey = myUserVo.loginKey
                            AppPreferences.setLoginType(LoginType.SOCIAL)
                            AppPreferences.setSocialConnectionType(snsInfoVo.serviceName)
                            AppPreferences.setGender(myUserVo.gender)
                            parentViewModel.input.loginCompleted()
                        }

                        override fun failure(call: Call<ResponseBody>, t: Throwable) {

                        }
                    }, null)
                }
    }

    private fun initEvent() {
        
        view!!.findViewById<WaltzEditText>(R.id.etPassword).maxLength(30)

        view!!.findViewById<WaltzEditText>(R.id.etPassword).editText

                .textChangeEvents()
                .map { it.text }
                .subscribe {
                    // Enabled only from 10 characters: 9 characters leave it disabled and 10
                    // enable it, within the 30-character limit above.
                    view!!.findViewById<TextView>(R.id.btnLoginForEmail).isEnabled = it.toString().length >= 10
                }

        // throttleFirst passes the first tap and drops any others within 2 seconds, so a double
        // tap sends one login.
        view!!.findViewById<TextView>(R.id.btnLoginForEmail).clicks()
                .throttleFirst(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .map { view!!.findViewById<WaltzEditText>(R.id.etPassword).text }
                .subscribe {

                    // Input that fails isPassword is silently ignored; valid input is sent with
                    // txSeq from the parent's join data.
                    if (it.isPassword()) {
                        viewModel.input.clickEmailLogin(parentViewModel.joinInputData.txSeq, view!!.findViewById<WaltzEditText>(R.id.etPassword).text)
                    }
                }

        viewModel.output.apply {

            // Before login finishes, the FCM id is updated; loginCompleted sits in finishRequest
            // rather than success, and the update's own result is ignored.
            goMainActivity().observe {

                RetrofitUtils.provideRetrofit()
                        .create(CommApi::class.java)!!
                        .updateFcmId()!!
                        .apply {
                            ResponseUtil(null, currentFragmentName(), this, SelectMenuLayout::class.java, object : ResponseUtil.Result<SelectMenuLayout> {

                                override fun startRequest() {

                                }

                                override fun finishRequest() {
                                    parentViewModel.input.loginCompleted()
                                }

                                override fun error(commResponse: CommResponse) {

                                }

                                override fun success(data: SelectMenuLayout) {

                                }

                                override fun failure(call: Call<ResponseBody>, t: Throwable) {

                                }
                            }, null)
                        }
            }

            goLoginActivity().observe {

                // CLEAR_TOP finishes any activities above an existing LoginActivity in the task
                // and brings it to the front.
                Intent(activity!!, LoginActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(this)
                }
            }

            goJoinPage().observe {

                // Switches the shared join info to the UJJA view code, then asks the parent to
                // check the user history again with it.
                parentViewModel.joinProcessInfo.viewCode = JoinViewCode.UJJA.viewCode
                parentViewModel.input.checkUserHistory(parentViewModel.joinProcessInfo)
            }
        }

        // Network errors from this fragment's model are shown with the common error display.
        viewModel.networkError().observe {
            ErrorUtils.showCommonError(requireContext(), it)
        }
    }

    /**
     * Passes each activity result to the social fragment when one exists; with no social type,
     * results are dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (::socialFragment.isInitialized) {
            socialFragment.onActivityResult(requestCode, resultCode, data)
        }
    }
}
