/*
 * Holds state shared by the screens of a find flow: screens push user details, CI and SMS
 * verification results and the toolbar right-button setup through the input object, and read them
 * back through the output object. The lateinit verification fields double as completion flags for
 * isCiAuthCompleted and isSmsAuthCompleted, so reading ciInfo, smsConfirmInfo or phoneNumberInfo
 * before the matching setter has run throws. Navigation to the main screen and right-button
 * changes reach observers as LiveData.
 */
package com.calnelor.go.presentation.view.sign.find

import androidx.lifecycle.MutableLiveData

import com.calnelor.go.domain.model.vo.AuthVo
import com.calnelor.go.domain.model.vo.FindUserVo
import com.calnelor.go.domain.model.vo.PhoneNumberVo
import com.calnelor.go.presentation.view._base.BaseViewModel

import kotlin.Pair

class FindViewModel : BaseViewModel() {
    /**
     * setFindUserInfo replaces this whole object, while setUserEmail changes whichever instance is
     * current, so an email set before setFindUserInfo is lost.
     */
    private var userVo = FindUserVo()

    private lateinit var txSeqInfo: AuthVo.Ci
    private lateinit var smsConfirmInfo: AuthVo.ConfirmSms
    private lateinit var phoneNumberVo: PhoneNumberVo

    /**
     * Pairs a button value with an optional click action, where a null action means no handler;
     * postValue lets callers on any thread post, and posts made close together may reach observers
     * as only the last one.
     */
    private val rightBtnState = MutableLiveData<Pair<Int, (() -> Any)?>>()

    private val goMainActivity = MutableLiveData<Boolean>()

    val input = object : FindViewModelInput {
        override fun loginCompleted() {
            goMainActivity.postValue(true)
        }

        override fun setUserEmail(email: String) {
            userVo.email = email
        }

        override fun setFindUserInfo(userInfo: FindUserVo) {
            userVo = userInfo
        }

        override fun setSmsAuthInfo(smsInfo: AuthVo.ConfirmSms, phoneNumberVo: PhoneNumberVo) {
            this@FindViewModel.smsConfirmInfo = smsInfo
            this@FindViewModel.phoneNumberVo = phoneNumberVo
        }

        override fun setTxSeqInfo(ciInfo: AuthVo.Ci) {
            txSeqInfo = ciInfo
        }

        override fun setRightButton(rightBtn: Int, func: (() -> Any)?) {
            rightBtnState.postValue(rightBtn to func)
        }
    }

    val output = object : FindViewModelOutput {
        override fun goMainActivity() = goMainActivity

        override val findUserVo: FindUserVo
            get() = userVo

        override val ciInfo: AuthVo.Ci
            get() = txSeqInfo

        override val smsConfirmInfo: AuthVo.ConfirmSms
            get() = this@FindViewModel.smsConfirmInfo

        override val phoneNumberInfo: PhoneNumberVo
            get() = phoneNumberVo

        // Becomes true once setTxSeqInfo has run and has no way back to false.
        override val isCiAuthCompleted: Boolean
            get() = ::txSeqInfo.isInitialized

        // Both fields are set together by setSmsAuthInfo, so this turns true after its first call.
        override val isSmsAuthCompleted: Boolean
            get() = this@FindViewModel::smsConfirmInfo.isInitialized && ::phoneNumberVo.isInitialized

        override fun rightButton(): MutableLiveData<Pair<Int, (() -> Any)?>> = rightBtnState
    }
}
