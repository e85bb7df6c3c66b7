/*
 * Finds a user's email through SMS verification. The auth button starts SmsAuthActivity through
 * the host activity with the FindActivity.AUTH_FOR_SMS request code, so the reply comes back by
 * way of FindActivity.onActivityResult. On success the SMS and phone data are stored in the shared
 * FindViewModel, FindEmailUseCase looks up the email, and this fragment is replaced by
 * FindEmailResultFragment, which reads that email from the same model. The toolbar's right button
 * is set on every start and switches to FindPWFragment.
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
import com.calnelor.go.common.enum_.AuthSmsType
import com.calnelor.go.domain.model.vo.AuthVo
import com.calnelor.go.domain.model.vo.PhoneNumberVo
import com.calnelor.go.domain.usecase.user.findbysms.FindEmailUseCase
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view.authentication.SmsAuthActivity
import com.calnelor.go.presentation.view.board.add.BoardAddActivity
import com.calnelor.go.presentation.widget.WaltzDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

/**
 * 문자를 통한 이메일 찾기
 */
class FindEmailFragment : BaseFragment() {

    /**
     * Taken from the host activity's store, so it is the same model that FindActivity observes and
     * the result fragment reads.
     */
    private val parentViewModel: FindViewModel by lazy {
        ViewModelProviders.of(activity!!).get(FindViewModel::class.java)
    }

    private val usecase = FindEmailUseCase()

    /**
     * Holds the email lookup; it is cleared when the view goes, so a late result does not touch a
     * destroyed view.
     */
    private val disposables = CompositeDisposable()


    override fun currentFragmentName(): String = this@FindEmailFragment::class.java.simpleName

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentRootView = inflater.inflate(R.layout.fragment_find_email, container, false)
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including the one FindActivity triggers after a back-stack pop, so
        // the toolbar always reflects this screen.
        initTitle()
    }

    override fun reloadFragment() {}


    // METHODS ------------------------------------------------------------------------------------------------------
    fun initTitle() {
        setToolbar(R.string.find_email_title)

        setKeyboardHideEventAtView(requireView().findViewById<TextView>(R.id.tvContentTitle))
        setKeyboardHideEventAtView(requireView().findViewById<TextView>(R.id.subTitle))

        with(parentViewModel) {
            input.setRightButton(R.string.find_pw) {
                replaceFragment(FindPWFragment())
            }
        }
    }

    private fun initViews() {
        with(requireView()) {
            findViewById<TextView>(R.id.btnAuth).clicks().subscribe {
                val intent = Intent(this@FindEmailFragment.context, SmsAuthActivity::class.java).apply {
                    putExtra("sms_auth_type", AuthSmsType.RE_AUTH)
                }
                // Started from the activity rather than the fragment, so the request code stays
                // AUTH_FOR_SMS when the result is forwarded back.
                activity!!.startActivityForResult(intent, FindActivity.AUTH_FOR_SMS)
            }
            // throttleFirst keeps only the first tap in any 2-second window, so rapid taps open
            // one customer board.
            findViewById<View>(R.id.layoutCs).findViewById<TextView>(R.id.btnCs).clicks()
                .throttleFirst(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe { (activity as BaseActivity).callCustomerAddBoard() }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results carrying the board-add request code are ignored; every other result is
        // dispatched on resultCode alone.
        if (requestCode == BoardAddActivity.DEF_INTENT_REQUEST_CODE_BOARD_ADD_ACTIVITY) return

        when (resultCode) {
            9999 -> { // 인증 실패
                WaltzDialog.Builder(context!!)
                    .setTitle(R.string.auth_faliure_title)
                    .setMessage(R.string.auth_faliure_sms_msg)
                    .show()
            }
            -1111 -> {
                // A missing extras bundle skips the lookup entirely; the two extras are cast
                // directly, so they must have these types.
                data?.extras?.let { e ->
                    val smsVo = e.get("sms_info") as AuthVo.ConfirmSms
                    val phoneVo = e.get("phone_info") as PhoneNumberVo

                    parentViewModel.input.setSmsAuthInfo(smsVo, phoneVo)

                    // The email is stored in the model before the replace, because
                    // FindEmailResultFragment reads it only once, when its view is created. A
                    // failed lookup is reported as the phone number not being subscribed.
                    disposables.add(usecase.get(smsVo to phoneVo)
                        .subscribe(
                            { email ->
                                parentViewModel.input.setUserEmail(email)
                                replaceFragment(FindEmailResultFragment())
                            },
                            { error ->
                                WaltzDialog.Builder(context!!)
                                    .setTitle(R.string.phone_number_check_title)
                                    .setMessage(R.string.this_phone_not_subscribed)
                                    .show()
                            }
                        ))
                }
            }
        }
    }
}
