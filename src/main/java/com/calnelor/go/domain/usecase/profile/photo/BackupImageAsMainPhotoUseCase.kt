/*
 * Asks the repository to make the backup image the main profile photo.
 */
package com.calnelor.go.domain.usecase.profile.photo

import com.calnelor.go.common.utils.AppSchedulerProvider
import com.calnelor.go.data.repository.ProfilePhotoRepositoryImpl
import com.calnelor.go.domain.usecase.SingleUseCase

class BackupImageAsMainPhotoUseCase : SingleUseCase<Boolean, Any?>(AppSchedulerProvider()) {

    /**
     * params is ignored, so callers may pass null.
     */
    override fun buildUseCaseSingle(params: Any?)
        = ProfilePhotoRepositoryImpl().updateMainProfileImage()
}
