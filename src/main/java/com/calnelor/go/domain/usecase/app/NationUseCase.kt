/*
 * Fetches the nation code list through a new AppDataRepositoryImpl, with threading applied by
 * SingleUseCase.get.
 */
package com.calnelor.go.domain.usecase.app

import com.calnelor.go.common.utils.AppSchedulerProvider
import com.calnelor.go.data.repository.AppDataRepositoryImpl
import com.calnelor.go.domain.model.entity.NationEntity
import com.calnelor.go.domain.usecase.SingleUseCase

import io.reactivex.Single

import java.util.ArrayList

class NationUseCase : SingleUseCase<ArrayList<NationEntity>, Any>(AppSchedulerProvider()){
    /**
     * The params value is ignored, so callers may pass any object, such as Unit.
     */
    override fun buildUseCaseSingle(params: Any): Single<ArrayList<NationEntity>>
         = AppDataRepositoryImpl().getNationCode()
}
