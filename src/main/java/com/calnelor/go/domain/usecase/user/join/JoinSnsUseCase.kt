/*
 * Registers through a social service via JoinRepositoryImpl.joinForSns. On success it stores the
 * emitted login key, the social service name as the connection type and the SOCIAL login type,
 * then emits true.
 */
package com.calnelor.go.domain.usecase.user.join

import com.calnelor.go.common.enum_.LoginType
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.AppSchedulerProvider
import com.calnelor.go.data.repository.JoinRepositoryImpl
import com.calnelor.go.domain.model.vo.JoinInputDataVo
import com.calnelor.go.domain.usecase.SingleUseCase

import io.reactivex.Single

class JoinSnsUseCase : SingleUseCase<Boolean, JoinInputDataVo>(AppSchedulerProvider()) {
    override fun buildUseCaseSingle(params: JoinInputDataVo): Single<Boolean> {
        return JoinRepositoryImpl().joinForSns(params).map {
            AppPreferences.loginKey = it
            // Unlike the email join, this path saves no email.
            AppPreferences.setSocialConnectionType(params.socialInfoVo.serviceName)
            AppPreferences.setLoginType(LoginType.SOCIAL)
            true
        }
    }
}
