/*
 * Changes the password and, on success, saves the new login session into AppPreferences as an
 * email login.
 */
package com.calnelor.go.domain.usecase.user.findbyci

import com.calnelor.go.common.enum_.LoginType
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.AppSchedulerProvider
import com.calnelor.go.data.repository.LoginRepositoryImpl
import com.calnelor.go.domain.usecase.SingleUseCase

class ChangePWUseCase : SingleUseCase<Boolean, Pair<Pair<String, String>, Pair<String, String>>>(AppSchedulerProvider()) {

    /**
     * The arguments are params.first.first, params.first.second and params.second.second.
     * params.second.first is never sent and is only stored as the email.
     */
    override fun buildUseCaseSingle(params: Pair<Pair<String, String>, Pair<String, String>>)
        = LoginRepositoryImpl()
        .changePassword(params.first.first, params.first.second, params.second.second)
        .map {
            // These writes run inside map, so they happen only after the call succeeds. An error
            // passes through and leaves the stored preferences untouched.
            AppPreferences.loginKey = it.loginKey
            AppPreferences.setEmail(params.second.first)
            AppPreferences.setLoginType(LoginType.EMAIL)
            AppPreferences.setGender(it.gender)
            // On success the result is always true. Failures arrive as errors, not as false.
            true
        }
}
