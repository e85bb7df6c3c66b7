/*
 * Checks join status by SMS: it takes an AuthVo.ConfirmSms and a phone number as a pair and calls
 * a new AuthRepositoryImpl.
 */
package com.calnelor.go.domain.usecase.auth

import com.calnelor.go.common.utils.AppSchedulerProvider
import com.calnelor.go.data.repository.AuthRepositoryImpl
import com.calnelor.go.domain.model.vo.AuthVo
import com.calnelor.go.domain.model.vo.JoinStateResultVo
import com.calnelor.go.domain.model.vo.PhoneNumberVo
import com.calnelor.go.domain.usecase.SingleUseCase

import io.reactivex.Single

class JoinUserCheckForSmsUseCase : SingleUseCase<JoinStateResultVo, kotlin.Pair<AuthVo.ConfirmSms, PhoneNumberVo>>(AppSchedulerProvider()) {
    /**
     * Only authCode is read from the first element, and the phone number passes through unchanged;
     * for example, Pair(sms, phone) becomes checkJoinUserForSms(sms.authCode, phone).
     */
    override fun buildUseCaseSingle(
        params: kotlin.Pair<AuthVo.ConfirmSms, PhoneNumberVo>
    ): Single<JoinStateResultVo>
         = AuthRepositoryImpl().checkJoinUserForSms(
                                            authCode = params.first.authCode,
                                            phoneNumberInfo = params.second)
}
