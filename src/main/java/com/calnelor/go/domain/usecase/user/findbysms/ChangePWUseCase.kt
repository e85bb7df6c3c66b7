/*
 * Changes the account password through LoginRepositoryImpl, passing the triple's first string,
 * both strings of the middle pair, the SMS auth code and the phone number. On success it saves the
 * returned login session to AppPreferences and emits true.
 */
package com.calnelor.go.domain.usecase.user.findbysms

import com.calnelor.go.common.enum_.LoginType
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.AppSchedulerProvider
import com.calnelor.go.data.repository.LoginRepositoryImpl
import com.calnelor.go.domain.model.vo.AuthVo
import com.calnelor.go.domain.model.vo.PhoneNumberVo
import com.calnelor.go.domain.usecase.SingleUseCase

import io.reactivex.Single

import kotlin.Pair
import kotlin.Triple

class ChangePWUseCase : SingleUseCase<Boolean, Triple<String, Pair<String, String>, Pair<AuthVo.ConfirmSms, PhoneNumberVo>>>(
    AppSchedulerProvider()) {
    override fun buildUseCaseSingle(params: Triple<String, Pair<String, String>, Pair<AuthVo.ConfirmSms, PhoneNumberVo>>): Single<Boolean> {
        return LoginRepositoryImpl().changePassword(params.first, params.second.first, params.second.second
            , params.third.first.authCode, params.third.second).map {
                // These writes run only after changePassword emits a value; on error they are
                // skipped and the error reaches the subscriber. The middle pair's first string is
                // saved as the email.
                AppPreferences.loginKey = it.loginKey
                AppPreferences.setEmail(params.second.first)
                AppPreferences.setLoginType(LoginType.EMAIL)
                AppPreferences.setGender(it.gender)
            true
        }
    }
}
