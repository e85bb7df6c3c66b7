/*
 * Holds a Gson-deserialized profile photo response in which every field may be null, and converts
 * it into the domain ProfilePhotoInfoVo. The conversion reads only the edit state and the main,
 * selfie and appeal photo groups.
 */
package com.calnelor.go.data.remote.model.profile.selectUserProfilePhoto

import com.google.gson.annotations.SerializedName
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.domain.model.vo.ProfileImageVo
import com.calnelor.go.domain.model.vo.ProfilePhotoInfoVo

/**
 * Each property is bound to JSON by its SerializedName key, so renaming a Kotlin property keeps
 * the mapping; adVideoUrl defaults to null when built in code.
 */
data class SelectUserProfilePhoto(
    @SerializedName("photoEditState")
    val photoEditState : String?,
    @SerializedName("photoInfoList")
    val photoInfoList : List<PhotoInfoItem>?,
    @SerializedName("mainPhotoList")
    val mainPhotoList : List<PhotoListItem>?,
    @SerializedName("selfiePhotoList")
    val selfiePhotoList : List<PhotoListItem>?,
    @SerializedName("appealPhotoList")
    val appealPhotoList : List<PhotoListItem>?,
    @SerializedName("adVideoUrl")
    val adVideoUrl : String? = null,
) {
    /**
     * Fills a new ProfilePhotoInfoVo inside apply, where this@SelectUserProfilePhoto separates the
     * response's lists from the same-named value-object properties.
     */
    fun mapperToProfilePhotoInfoVo(): ProfilePhotoInfoVo {
        return ProfilePhotoInfoVo().apply {
            // The raw photoEditState string becomes the isEditPhoto flag through isBoolean.
            this.isEditPhoto = this@SelectUserProfilePhoto.photoEditState.isBoolean()
            // Each photo group is mapped item by item into ProfileImageVo; a missing group maps to
            // an empty list.
            this.appealPhotoList = this@SelectUserProfilePhoto.appealPhotoList.orEmpty().map { it.mapperProfileImageVo() } as ArrayList<ProfileImageVo>
            this.mainPhotoList = this@SelectUserProfilePhoto.mainPhotoList.orEmpty().map { it.mapperProfileImageVo() } as ArrayList<ProfileImageVo>
            this.selfiePhotoList = this@SelectUserProfilePhoto.selfiePhotoList.orEmpty().map { it.mapperProfileImageVo() } as ArrayList<ProfileImageVo>
        }
    }
}
