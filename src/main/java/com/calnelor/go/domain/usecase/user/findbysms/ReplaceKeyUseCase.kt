/*
 * Asks LoginRepositoryImpl.getReplaceKey for a String, passing the triple's first string, the
 * ConfirmSms auth code and the phone number, in that order. Unlike ChangePWUseCase, it stores
 * nothing locally and leaves the result to the caller.
 */
package com.calnelor.go.domain.usecase.user.findbysms

import com.calnelor.go.common.utils.AppSchedulerProvider
import com.calnelor.go.data.repository.LoginRepositoryImpl
import com.calnelor.go.domain.model.vo.AuthVo
import com.calnelor.go.domain.model.vo.PhoneNumberVo
import com.calnelor.go.domain.usecase.SingleUseCase

import io.reactivex.Single

import kotlin.Triple

class ReplaceKeyUseCase : SingleUseCase<String, Triple<String, AuthVo.ConfirmSms, PhoneNumberVo>>(
    AppSchedulerProvider()) {
    override fun buildUseCaseSingle(params: Triple<String, AuthVo.ConfirmSms, PhoneNumberVo>): Single<String> {
        return LoginRepositoryImpl().getReplaceKey(params.first, params.second.authCode, params.third)
    }
}
