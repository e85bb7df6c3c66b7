/*
 * Looks up an email from an SMS confirmation. Only the auth code is taken from the ConfirmSms; it
 * goes with the phone number to LoginRepositoryImpl.findEmail, whose String result passes through
 * unmapped.
 */
package com.calnelor.go.domain.usecase.user.findbysms

import com.calnelor.go.common.utils.AppSchedulerProvider
import com.calnelor.go.data.repository.LoginRepositoryImpl
import com.calnelor.go.domain.model.vo.AuthVo
import com.calnelor.go.domain.model.vo.PhoneNumberVo
import com.calnelor.go.domain.usecase.SingleUseCase

import io.reactivex.Single

import kotlin.Pair

class FindEmailUseCase : SingleUseCase<String, Pair<AuthVo.ConfirmSms, PhoneNumberVo>>(
    AppSchedulerProvider()) {
    override fun buildUseCaseSingle(params: Pair<AuthVo.ConfirmSms, PhoneNumberVo>): Single<String> {
        return LoginRepositoryImpl().findEmail(params.first.authCode, params.second)
    }
}
