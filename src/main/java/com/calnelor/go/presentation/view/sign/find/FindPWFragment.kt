/*
 * Collects the email for password recovery, checks with ExistEmailUseCase that it is registered,
 * stores it in the shared FindViewModel and starts SMS authentication. When the SMS result comes
 * back, the confirmation and phone info go into the same view model, and replaceKey asks
 * ReplaceKeyUseCase for a key. That key is handed to FindPWResultFragment, which replaces this
 * one. The view model belongs to the host activity, so the sibling fragments read the values
 * written here. Use-case subscriptions are held in disposables until the view is destroyed.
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
import com.calnelor.go.common.extension.isEmail
import com.calnelor.go.common.extension.setFocus
import com.calnelor.go.common.utils.DeviceUtil
import com.calnelor.go.domain.model.vo.AuthVo
import com.calnelor.go.domain.model.vo.PhoneNumberVo
import com.calnelor.go.domain.usecase.user.findbysms.ExistEmailUseCase
import com.calnelor.go.domain.usecase.user.findbysms.ReplaceKeyUseCase
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view.authentication.SmsAuthActivity
import com.calnelor.go.presentation.view.board.add.BoardAddActivity
import com.calnelor.go.presentation.widget.WaltzDialog
import com.calnelor.go.presentation.widget.WaltzToast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.fragment_find_pw.*
import java.util.concurrent.TimeUnit

class FindPWFragment : BaseFragment() {

    override fun currentFragmentName() = javaClass.simpleName

    /**
     * existUsecase reports whether an email is registered; replaceUsecase turns the email plus SMS
     * proof into the key the result screen needs.
     */
    private val existUsecase = ExistEmailUseCase()
            private val replaceUsecase = ReplaceKeyUseCase()

    private val disposables = CompositeDisposable()

    /**
     * Scoped to the host activity rather than this fragment, so FindPWResultFragment sees the
     * email and SMS info stored here; lazy so that activity is attached by first use.
     */
    private val parentViewModel: FindViewModel by lazy {
        ViewModelProviders.of(activity!!).get(FindViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        fragmentRootView = inflater.inflate(R.layout.fragment_find_pw, container, false)
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart rather than onViewCreated, so the toolbar and right button are set again
        // whenever the fragment comes back into view.
        initTitle()
    }

    fun initTitle() {
        setToolbar(R.string.find_pw_title)
        // FindPWResultFragment overrides this button with setRightButton(0, null), so it must be
        // set again here on return.
        parentViewModel.input.setRightButton(R.string.find_email) {
            replaceFragment(FindEmailFragment())
        }
    }

    fun initViews() {

        layoutRoot.let {
            setKeyboardHideEventAtView(it)
        }

        tvTitle.let {
            setKeyboardHideEventAtView(it)
        }

        subTitle.let {
            setKeyboardHideEventAtView(it)
        }

        etEmail.maxLength(50)
        etEmail.isEmail = true
        etEmail.editText.setFocus()
        DeviceUtil.showKeyboard(activity!!)

        // The empty check comes first so a blank field gets its own message: "   " trims to "" and
        // shows email_format_empty, not the format error.
        btnOk.clicks().subscribe {
            val email = etEmail.message.trim()

            if (email.isEmpty()) {
                WaltzToast.show(R.string.email_format_empty)
                return@subscribe
            }
            if (!email.isEmail()) {
                WaltzToast.show(R.string.email_format_not_correct)
                return@subscribe
            }

            // The email is stored only for a registered account and before SMS auth starts,
            // because replaceKey later reads it from the view model output rather than from the
            // field.
            disposables.add(existUsecase.get(email).subscribe({ exist ->
                if (exist) {
                    parentViewModel.input.setUserEmail(email)
                    showSmsAuth()
                }
                else WaltzDialog.Builder(context!!).setTitle(R.string.find_pw_error_dialog_title)
                        .setMessage(R.string.find_pw_error_dialog_msg).show()

            }, {
                WaltzToast.show(it.localizedMessage)
            }))
        }

        layoutCs.apply {
            // throttleFirst lets the first tap through and drops further taps within 2 seconds, so
            // a double tap opens the customer board once.
            findViewById<TextView>(R.id.btnCs).clicks().throttleFirst(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe {
                (activity as BaseActivity).callCustomerAddBoard()
            }
        }
    }

    private fun showSmsAuth() {
        val intent = Intent(context, SmsAuthActivity::class.java);
        intent.putExtra("sms_auth_type", AuthSmsType.RE_AUTH);
        // Started on the activity with FindActivity.AUTH_FOR_SMS; the outcome is handled by the
        // resultCode branches in onActivityResult.
        activity!!.startActivityForResult(intent, FindActivity.AUTH_FOR_SMS);
    }

    /**
     * On success the emitted value is the replace key passed to FindPWResultFragment.newInstance;
     * any error shows the same dialog as an unregistered email.
     */
    private fun replaceKey() {
        disposables.add(replaceUsecase.get(Triple(parentViewModel.output.findUserVo.email,
        parentViewModel.output.smsConfirmInfo,
        parentViewModel.output.phoneNumberInfo))
        .subscribe({
            replaceFragment(FindPWResultFragment.newInstance(it))
            DeviceUtil.hideKeyboard(activity!!)
        },{
            WaltzDialog.Builder(context!!).setTitle(R.string.find_pw_error_dialog_title)
                    .setMessage(R.string.find_pw_error_dialog_msg).show()
        }))
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun reloadFragment() {
        // do nothing
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results from the customer board screen are dropped so they are not read as SMS outcomes.
        if (requestCode == BoardAddActivity.DEF_INTENT_REQUEST_CODE_BOARD_ADD_ACTIVITY) return

        when (resultCode) {
            // SMS authentication succeeded
            -1111 -> {
                if (data != null) {
                    val bundle = data.extras
                    if (bundle != null) {
                        // Both extras must be present with these types; a missing key gives null
                        // and the non-null cast throws.
                        val confirmSms = bundle.get("sms_info") as AuthVo.ConfirmSms
                        val phoneNoVo = bundle.get("phone_info") as PhoneNumberVo
                        parentViewModel.input.setSmsAuthInfo(confirmSms, phoneNoVo)

                        // Must follow setSmsAuthInfo, since replaceKey reads smsConfirmInfo and
                        // phoneNumberInfo from the view model.
                        replaceKey()

                    }
                }
            }
            // SMS authentication cancelled
            -2222 -> {
                WaltzToast.show("문자 인증 취소")
            }
            // SMS authentication failed
            9999 -> {
                WaltzDialog.Builder(context!!).setTitle(R.string.auth_faliure_title)
                        .setMessage(R.string.auth_faliure_sms_msg).show()
            }

        }
    }

}
