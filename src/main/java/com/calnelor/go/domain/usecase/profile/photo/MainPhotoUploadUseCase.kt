/*
 * Uploads a local image file as the main profile photo and emits the first image from the
 * repository's result list.
 */
package com.calnelor.go.domain.usecase.profile.photo

import com.calnelor.go.common.enum_.PhotoType
import com.calnelor.go.common.utils.AppSchedulerProvider
import com.calnelor.go.data.repository.ProfilePhotoRepositoryImpl
import com.calnelor.go.domain.model.vo.ProfileImageVo
import com.calnelor.go.domain.usecase.SingleUseCase

import io.reactivex.Single

import java.io.File

class MainPhotoUploadUseCase : SingleUseCase<ProfileImageVo, String>(AppSchedulerProvider()) {

    /**
     * params is a file path. The appeal tag code is passed as null because main photos carry no
     * tag.
     */
    override fun buildUseCaseSingle(params: String): Single<ProfileImageVo> {
        return ProfilePhotoRepositoryImpl()
            .uploadProfileImage(PhotoType.MAIN.category, null, File(params))
            .map { it[0] }
    }
}
