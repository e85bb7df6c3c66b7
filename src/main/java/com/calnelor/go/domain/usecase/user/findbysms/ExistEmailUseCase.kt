/*
 * Wraps LoginRepositoryImpl.existEmail as a use case: the given string goes straight to the
 * repository, and its Boolean Single is returned unchanged.
 */
package com.calnelor.go.domain.usecase.user.findbysms

import com.calnelor.go.common.utils.AppSchedulerProvider
import com.calnelor.go.data.repository.LoginRepositoryImpl
import com.calnelor.go.domain.usecase.SingleUseCase

import io.reactivex.Single

class ExistEmailUseCase : SingleUseCase<Boolean, String>(AppSchedulerProvider()) {
    override fun buildUseCaseSingle(params: String): Single<Boolean> {
        return LoginRepositoryImpl().existEmail(params)
    }
}
