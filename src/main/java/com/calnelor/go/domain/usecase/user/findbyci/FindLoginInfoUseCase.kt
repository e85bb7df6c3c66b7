/*
 * Looks up login information for the given string and passes the repository's FindUserVo through
 * unchanged.
 */
package com.calnelor.go.domain.usecase.user.findbyci

import com.calnelor.go.common.utils.AppSchedulerProvider
import com.calnelor.go.data.repository.LoginRepositoryImpl
import com.calnelor.go.domain.model.vo.FindUserVo
import com.calnelor.go.domain.usecase.SingleUseCase

class FindLoginInfoUseCase : SingleUseCase<FindUserVo, String>(AppSchedulerProvider()) {

    override fun buildUseCaseSingle(params: String) = LoginRepositoryImpl().getLoginInfo(params)
}
