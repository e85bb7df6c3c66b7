/*
 * Deletes one profile photo, identified by its category, appeal tag code and photo key.
 */
package com.calnelor.go.domain.usecase.profile.photo

import com.calnelor.go.common.utils.AppSchedulerProvider
import com.calnelor.go.data.repository.ProfilePhotoRepositoryImpl
import com.calnelor.go.domain.model.vo.ProfileImageVo
import com.calnelor.go.domain.usecase.SingleUseCase

import io.reactivex.Single

class DeleteProfilePhotoUseCase : SingleUseCase<Boolean, ProfileImageVo>(AppSchedulerProvider()) {

    /**
     * The repository instance is created first, but it is used only when photoKey is non-null. A
     * null key falls through the elvis operator to Single.just(false), with no request made.
     */
    override fun buildUseCaseSingle(params: ProfileImageVo)
        = ProfilePhotoRepositoryImpl().let { impl ->
            params.photoKey?.let {
                impl.deleteProfileImage(params.photoCategory.category, params.appealTagCode, it)
            }
        } ?: Single.just(false)
}
