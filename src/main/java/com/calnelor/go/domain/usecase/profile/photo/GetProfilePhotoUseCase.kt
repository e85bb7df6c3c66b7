/*
 * Loads profile photo information for a list of keys, sent to the repository as one comma-joined
 * string.
 */
package com.calnelor.go.domain.usecase.profile.photo

import com.calnelor.go.common.utils.AppSchedulerProvider
import com.calnelor.go.data.repository.ProfilePhotoRepositoryImpl
import com.calnelor.go.domain.model.vo.ProfilePhotoInfoVo
import com.calnelor.go.domain.usecase.SingleUseCase

import io.reactivex.Single

class GetProfilePhotoUseCase : SingleUseCase<ProfilePhotoInfoVo, ArrayList<String>>(AppSchedulerProvider()) {

    override fun buildUseCaseSingle(params: ArrayList<String>): Single<ProfilePhotoInfoVo> {
        // For example, ["a","b"] becomes "a,b". Each element is used as it stands, with no
        // escaping, so an element that contains a comma cannot be told apart from two keys.
        return ProfilePhotoRepositoryImpl().getUserProfileImage(params.joinToString(separator = ","))
    }
}
