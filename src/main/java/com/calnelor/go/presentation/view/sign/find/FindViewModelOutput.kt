/*
 * Read side of the find view model: LiveData for navigation and the right button, getters for
 * stored user and verification data, and flags telling whether each verification step has
 * finished.
 */
package com.calnelor.go.presentation.view.sign.find

import androidx.lifecycle.LiveData

import com.calnelor.go.domain.model.vo.AuthVo
import com.calnelor.go.domain.model.vo.FindUserVo
import com.calnelor.go.domain.model.vo.PhoneNumberVo
import com.calnelor.go.presentation.view._base.Output

import kotlin.Pair

interface FindViewModelOutput : Output {
    fun goMainActivity(): LiveData<Boolean>
    fun rightButton(): LiveData<Pair<Int, (() -> Any)?>>

    val findUserVo: FindUserVo
    val ciInfo: AuthVo.Ci
    val smsConfirmInfo: AuthVo.ConfirmSms
    val phoneNumberInfo: PhoneNumberVo
    val isCiAuthCompleted: Boolean
    val isSmsAuthCompleted: Boolean
}
