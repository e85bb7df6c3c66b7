/*
 * Checks join status from CI data by passing it straight to a new AuthRepositoryImpl; results
 * arrive through SingleUseCase.get on the main thread.
 */
package com.calnelor.go.domain.usecase.auth

import com.calnelor.go.common.utils.AppSchedulerProvider
import com.calnelor.go.data.repository.AuthRepositoryImpl
import com.calnelor.go.domain.model.vo.AuthVo
import com.calnelor.go.domain.model.vo.JoinCiInfoVo
import com.calnelor.go.domain.model.vo.JoinStateResultVo
import com.calnelor.go.domain.usecase.SingleUseCase

import io.reactivex.Single

import kotlin.Pair

class JoinUserCheckForCiUseCase : SingleUseCase<Pair<JoinStateResultVo, JoinCiInfoVo>, AuthVo.Ci>(AppSchedulerProvider()) {
    override fun buildUseCaseSingle(params: AuthVo.Ci): Single<Pair<JoinStateResultVo, JoinCiInfoVo>>
         = AuthRepositoryImpl().checkJoinUserForCi(params)
}
