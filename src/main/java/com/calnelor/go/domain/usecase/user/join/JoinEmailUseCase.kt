/*
 * Registers an email account through JoinRepositoryImpl.joinForEmail. Once that succeeds, it keeps
 * the emitted login key, the entered email and the EMAIL login type in AppPreferences, then emits
 * true.
 */
package com.calnelor.go.domain.usecase.user.join

import com.calnelor.go.common.enum_.LoginType
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.AppSchedulerProvider
import com.calnelor.go.data.repository.JoinRepositoryImpl
import com.calnelor.go.domain.model.vo.JoinInputDataVo
import com.calnelor.go.domain.usecase.SingleUseCase

import io.reactivex.Single

class JoinEmailUseCase : SingleUseCase<Boolean, JoinInputDataVo>(AppSchedulerProvider()) {
    override fun buildUseCaseSingle(params: JoinInputDataVo): Single<Boolean> {
        return JoinRepositoryImpl().joinForEmail(params).map {
            // The repository emits the login key itself, so it is stored as is.
            AppPreferences.loginKey = it
            AppPreferences.setEmail(params.email)
            AppPreferences.setLoginType(LoginType.EMAIL)
            true
        }
    }
}
