/*
 * Saves a new order for appeal photos by sending the given keys to the repository as one
 * comma-joined string.
 */
package com.calnelor.go.domain.usecase.profile.photo

import com.calnelor.go.common.utils.AppSchedulerProvider
import com.calnelor.go.data.repository.ProfilePhotoRepositoryImpl
import com.calnelor.go.domain.usecase.SingleUseCase

import io.reactivex.Single

class AppealSortUseCase : SingleUseCase<Boolean, ArrayList<String>>(AppSchedulerProvider()) {

    /**
     * The list order is the order sent, so ["k1","k2","k3"] is sent as "k1,k2,k3".
     */
    override fun buildUseCaseSingle(
        params: java.util.ArrayList<String>
    ): Single<Boolean> {
        return ProfilePhotoRepositoryImpl()
            .updateAppealIndex(params.joinToString(separator = ","))
    }
}
