/*
 * Uploads a local image file in the selfie category, with no tag code, and emits the first image
 * returned.
 */
package com.calnelor.go.domain.usecase.profile.photo

import com.calnelor.go.common.enum_.PhotoType
import com.calnelor.go.common.utils.AppSchedulerProvider
import com.calnelor.go.data.repository.ProfilePhotoRepositoryImpl
import com.calnelor.go.domain.model.vo.ProfileImageVo
import com.calnelor.go.domain.usecase.SingleUseCase

import java.io.File

class SelfiePhotoUploadUseCase : SingleUseCase<ProfileImageVo, String>(AppSchedulerProvider()) {

    /**
     * The only change from the main photo upload is PhotoType.SELFIE.category.
     */
    override fun buildUseCaseSingle(params: String)
        = ProfilePhotoRepositoryImpl()
        .uploadProfileImage(PhotoType.SELFIE.category, null, File(params))
        .map { it[0] }
}
