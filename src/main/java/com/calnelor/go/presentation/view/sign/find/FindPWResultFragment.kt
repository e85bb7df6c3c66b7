/*
 * Lets the user set a new password once SMS verification is done, using the replace key passed in
 * its arguments. The email and the SMS and phone info come from the activity-scoped FindViewModel
 * filled in by FindPWFragment. The login button is enabled only at 10 or more characters. Its
 * click checks isSmsAuthCompleted, then sends the key, the email and password, and the SMS info to
 * ChangePWUseCase. On success the keyboard is hidden and loginCompleted is reported to the view
 * model.
 */
package com.calnelor.go.presentation.view.sign.find

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.calnelor.go.R
import com.calnelor.go.common.extension.isPassword
import com.calnelor.go.common.extension.setFocus
import com.calnelor.go.common.utils.DeviceUtil
import com.calnelor.go.domain.usecase.user.findbysms.ChangePWUseCase
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.widget.WaltzToast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.fragment_find_pw_result.*
import java.util.concurrent.TimeUnit

class FindPWResultFragment : BaseFragment() {

    companion object {
        /**
         * The key is kept in the arguments Bundle under "replaceKey", which the framework restores
         * if the fragment is recreated.
         */
        fun newInstance(replaceKey: String) =
                FindPWResultFragment().apply {
                    arguments = Bundle().apply {
                        putString("replaceKey", replaceKey)
                    }
                }
    }

    override fun currentFragmentName() = javaClass.simpleName

    private val replaceUseCase = ChangePWUseCase()

    private val disposables = CompositeDisposable()

    private val parentViewModel: FindViewModel by lazy {
        ViewModelProviders.of(activity!!).get(FindViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        fragmentRootView = inflater.inflate(R.layout.fragment_find_pw_result, container, false)
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onStart() {
        super.onStart()
        initTitle()
    }

    fun initTitle() {
        setToolbar(R.string.title_password_reset)
        // Passes 0 and null in place of the email-lookup button that FindPWFragment puts on the
        // toolbar.
        parentViewModel.input.setRightButton(0, null)
    }

    fun initViews() {

        layoutRoot.let {
            setKeyboardHideEventAtView(it)
        }

        tvTitle.let {
            setKeyboardHideEventAtView(it)
        }

        tvEmail.text = parentViewModel.output.findUserVo.email

        etPassword.isPassword = true
        etPassword.maxLength(30)
        etPassword.editText.setFocus()
        // The button is enabled from 10 characters on: 9 keeps it off, 10 turns it on, and
        // maxLength caps input at 30.
        etPassword.editText.textChanges().subscribe {
            btnLogin.isEnabled = it.toString().length >= 10
        }
        DeviceUtil.showKeyboard(activity!!)

        // textChanges emits the current text as soon as it is subscribed, so this explicit false
        // is set after that first emission.
        btnLogin.isEnabled =false

        btnLogin.clicks().subscribe {
            // Nothing happens if SMS auth is not completed. The elvis branch runs when arguments
            // is null or has no "replaceKey", since the inner let then yields null.
            if(parentViewModel.output.isSmsAuthCompleted) {
                arguments?.let {
                    it.getString("replaceKey")?.let { replaceKey ->
                        changePassword(replaceKey)

                    }
                }?:also {
                    WaltzToast.show("replace Key is not")
                }
            }
        }

        layoutCs.apply {
            findViewById<TextView>(R.id.btnCs).clicks().throttleFirst(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe {
                (activity as BaseActivity).callCustomerAddBoard()
            }
        }
    }

    private fun changePassword(replaceKey: String) {
        // A password that fails isPassword returns silently with no message, even though the
        // button is enabled by length alone.
        if(!etPassword.message.isPassword()) return
        // The Triple holds the key, then an email-to-password pair, then an SMS-info-to-phone-info
        // pair.
        disposables.add(replaceUseCase.get(Triple(replaceKey,
        parentViewModel.output.findUserVo.email to etPassword.message,
        parentViewModel.output.smsConfirmInfo to parentViewModel.output.phoneNumberInfo)).subscribe({
            DeviceUtil.hideKeyboard(activity!!)
            parentViewModel.input.loginCompleted()
        },{
            WaltzToast.show("비밀번호 변경 실패")
        }))
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun reloadFragment() {
        // do nothing
    }
}
