/*
 * Write side of the find view model: screens record user data, verification results and
 * right-button setup, and signal that login has finished.
 */
package com.calnelor.go.presentation.view.sign.find

import com.calnelor.go.domain.model.vo.AuthVo
import com.calnelor.go.domain.model.vo.FindUserVo
import com.calnelor.go.domain.model.vo.PhoneNumberVo
import com.calnelor.go.presentation.view._base.Input

interface FindViewModelInput : Input {
    fun loginCompleted()
    fun setUserEmail(email: String)
    fun setFindUserInfo(userInfo: FindUserVo)
    fun setSmsAuthInfo(smsInfo: AuthVo.ConfirmSms, phoneNumberVo: PhoneNumberVo)
    fun setTxSeqInfo(ciInfo: AuthVo.Ci)
    fun setRightButton(rightBtn: Int, func: (() -> Any)?)
}
