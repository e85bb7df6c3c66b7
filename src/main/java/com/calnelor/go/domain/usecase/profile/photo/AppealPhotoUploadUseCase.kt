/*
 * Uploads a local image file as an appeal photo under the tag code given at construction, then
 * returns the first uploaded image with the tag title copied onto it.
 */
package com.calnelor.go.domain.usecase.profile.photo

import com.calnelor.go.common.enum_.PhotoType
import com.calnelor.go.common.utils.AppSchedulerProvider
import com.calnelor.go.data.repository.ProfilePhotoRepositoryImpl
import com.calnelor.go.domain.model.vo.ProfileImageVo
import com.calnelor.go.domain.usecase.SingleUseCase

import java.io.File

class AppealPhotoUploadUseCase(
    val tagCode: String?,
    val tagTitle: String?) : SingleUseCase<ProfileImageVo, String>(AppSchedulerProvider()) {

    /**
     * The params string is a file path. The repository returns a list, only element 0 is kept, and
     * apply sets appealTagName on that same object before emitting it.
     */
    override fun buildUseCaseSingle(params: String)
        = ProfilePhotoRepositoryImpl()
        .uploadProfileImage(PhotoType.APPEAL.category, tagCode, File(params))
        .map { it[0].apply { appealTagName = tagTitle } }
}
