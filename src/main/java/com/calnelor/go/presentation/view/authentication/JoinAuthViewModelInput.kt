/*
 * Lists the calls the activity makes on JoinAuthViewModel. authType must come first, because
 * clickAuth does nothing until the resulting state is set.
 */
package com.calnelor.go.presentation.view.authentication

import com.calnelor.go.common.enum_.AuthIdentityType
import com.calnelor.go.domain.model.vo.AuthVo
import com.calnelor.go.domain.model.vo.PhoneNumberVo
import com.calnelor.go.presentation.view._base.Input

interface JoinAuthViewModelInput : Input {
    fun clickAuth()

    fun authType(authIdentityType: AuthIdentityType)

    // CI 본인 인증 체크
    fun checkUserForCI(authInfo: AuthVo.Ci)

    // SMS 본인 인증 체크
    fun checkUserForSms(authInfo: AuthVo.ConfirmSms, phoneNumber: PhoneNumberVo)
}
