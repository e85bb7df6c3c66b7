/*
 * Changes the appeal tag on one photo, using the code from the metadata and the key from the
 * image.
 */
package com.calnelor.go.domain.usecase.profile.photo

import com.calnelor.go.common.utils.AppSchedulerProvider
import com.calnelor.go.data.repository.ProfilePhotoRepositoryImpl
import com.calnelor.go.domain.model.vo.MetadataVo
import com.calnelor.go.domain.model.vo.ProfileImageVo
import com.calnelor.go.domain.usecase.SingleUseCase

import io.reactivex.Single

class ChangeAppealTagUseCase : SingleUseCase<Boolean, Pair<MetadataVo, ProfileImageVo>>(AppSchedulerProvider()) {

    /**
     * If photoKey is null, the repository is never called and the Single emits false straight
     * away. Otherwise the repository's own Single is returned as it is.
     */
    override fun buildUseCaseSingle(params: Pair<MetadataVo, ProfileImageVo>)
        = params.second.photoKey?.let {
            ProfilePhotoRepositoryImpl().updateAppealTag(params.first.code, it)
        } ?: Single.just(false)
}
