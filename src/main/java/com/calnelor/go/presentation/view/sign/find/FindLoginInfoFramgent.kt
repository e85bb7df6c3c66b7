/*
 * Handles the first step of finding a lost login: buttons start identity verification, open the
 * email or password lookup screens, or contact support. Verification is launched from the host
 * activity with request code FindActivity.AUTH_FOR_CI. When a result with result code -1111
 * reaches this fragment's onActivityResult, the CI info is stored in the activity-scoped
 * FindViewModel and its txSeq is sent to the user-find API. On success the returned email and
 * replace key go into that same view model, and the returned move-view code decides which result
 * fragment is added on top. Sibling fragments of the flow read this shared state later.
 */
package com.calnelor.go.presentation.view.sign.find

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.UserFindApi
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.userfind.selectIdentityFindEmailPassword.SelectIdentityFindEmailPassword
import com.calnelor.go.domain.model.vo.AuthVo
import com.calnelor.go.domain.model.vo.FindUserVo
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view.authentication.TelecomAuthActivity

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import okhttp3.ResponseBody

import retrofit2.Call

class FindLoginInfoFramgent: BaseFragment() {

    /**
     * Scoped to the host activity, so every fragment of the find flow shares one FindViewModel;
     * the lazy delegate and the !! mean the first access must happen while the fragment is
     * attached, or it throws.
     */
    private val parentViewModel by lazy { ViewModelProviders.of(activity!!).get(FindViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentRootView = inflater.inflate(R.layout.fragment_find_login_info, container, false)
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, not only on creation, so the title and right button are set again
        // whenever this fragment starts again.
        initTitle()
    }

    fun initTitle() {
        setToolbar(R.string.find_email_pw_title)
        // The right-button state lives in the shared view model input, so it is reset here with 0
        // and null rather than on a view of this fragment.
        parentViewModel.input.setRightButton(0, null)
    }

    fun initViews() {
        // throttleFirst passes the first click and drops the rest for one second, so a double tap
        // launches only one verification activity.
        requireView().findViewById<TextView>(R.id.btnCiCheck).clicks()
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                // Started from the activity, not this fragment, so the result is delivered to the
                // activity with request code FindActivity.AUTH_FOR_CI.
                activity!!.startActivityForResult(Intent(context, TelecomAuthActivity::class.java), FindActivity.AUTH_FOR_CI)
            }

        requireView().findViewById<TextView>(R.id.btnFindEmail).clicks()
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                addFragment(FindEmailFragment())
            }

        requireView().findViewById<TextView>(R.id.btnFindPassword).clicks()
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                addFragment(FindPWFragment())
            }

        // The support button sits inside the included layoutCs, so it is looked up through that
        // container; its throttle window is two seconds.
        requireView().findViewById<View>(R.id.layoutCs).findViewById<TextView>(R.id.btnCs).clicks()
            .throttleFirst(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                (activity as BaseActivity).callCustomerAddBoard()
            }
    }

    override fun reloadFragment() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A null intent or missing extras leaves nothing to read; the request code is never
        // checked, only the result code below.
        if (data == null) return
        data.extras?.let { extras ->
            when (resultCode) {
                // authentication result carrying the CI info
                -1111 -> {
                    // Unchecked cast: throws if "auth_info" is absent or holds another type.
                    val ci = extras["auth_info"] as AuthVo.Ci
                    // Stored in the shared view model before the lookup starts, so later screens
                    // can read the CI data.
                    parentViewModel.input.setTxSeqInfo(ci)
                    findUserForCi(ci.txSeq)
                }
            }
        }
    }

    private fun findUserForCi(txSeq: String) {
        // ResponseUtil runs the call and parses the body as SelectIdentityFindEmailPassword; only
        // success acts, and the error, start, finish and failure callbacks are empty.
        ResponseUtil(activity,
            currentFragmentName(),
            RetrofitUtils.provideRetrofit().create(UserFindApi::class.java).selectIdentityFindEmailPassword(txSeq),
            SelectIdentityFindEmailPassword::class.java,
            object : ResponseUtil.Result<SelectIdentityFindEmailPassword> {
                override fun success(data: SelectIdentityFindEmailPassword) {
                    // replaceKey travels with the email so the result screen can send it back when
                    // changing the password or linking a social account.
                    val vo = FindUserVo()
                    vo.email = data.email
                    vo.replaceKey = data.replaceKey
                    parentViewModel.input.setFindUserInfo(vo)

                    val moveViewCode = data.moveViewCode

                    // "ULFEP-2" adds the combined email and password result screen, and "ULFE-2"
                    // the email-only result; any other code leaves the user here, with the view
                    // model already updated.
                    if (moveViewCode == "ULFEP-2") {
                        addFragment(FindLoginInfoResultFragment())
                    } else if (moveViewCode == "ULFE-2") {
                        addFragment(FindEmailResultFragment())
                    }
                }

                override fun error(commResponse: CommResponse) {

                }

                override fun startRequest() {

                }

                override fun finishRequest() {

                }

                override fun failure(call: Call<ResponseBody>, t: Throwable) {

                }
            },
            null
        )
    }

    override fun currentFragmentName(): String = "ULFEP"

}
