/*
 * Makes the same login-info request as FindLoginInfoUseCase, but emits only the replaceKey field
 * of the result.
 */
package com.calnelor.go.domain.usecase.user.findbyci

import com.calnelor.go.common.utils.AppSchedulerProvider
import com.calnelor.go.data.repository.LoginRepositoryImpl
import com.calnelor.go.domain.usecase.SingleUseCase

class ReplaceKeyUseCase : SingleUseCase<String, String>(AppSchedulerProvider()) {

    override fun buildUseCaseSingle(params: String) = LoginRepositoryImpl().getLoginInfo(params)
        .map { it.replaceKey }
}
