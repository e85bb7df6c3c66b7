/*
 * Gson-mapped profile photo payloads are turned into domain value objects here.
 * ProfileResponse.mapperToProfilePhotoInfoVo fills a new ProfilePhotoInfoVo with the edit flag and
 * three photo lists, converting each entry through PhotoItemModel.mapperProfileImageVo. That item
 * mapper resolves category and inspection state through the enum lookups, copies the URLs, tag
 * fields and nested message info across, and leaves filePath null. Response only holds its raw
 * update flag and list and has no mapper.
 */
package com.calnelor.go.data.remote.model.profile

import com.google.gson.annotations.SerializedName
import com.calnelor.go.common.enum_.PhotoInspState
import com.calnelor.go.common.enum_.PhotoType
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.utils.StringUtil
import com.calnelor.go.data.remote.model.inspection.MessageInfoModel
import com.calnelor.go.domain.model.vo.ProfileImageVo
import com.calnelor.go.domain.model.vo.ProfilePhotoInfoVo

sealed class ProfilePhotoModel {
    data class Response(
        val updateYn: String,
        val photoList: ArrayList<PhotoItemModel>
    ) : ProfilePhotoModel()

    data class ProfileResponse(
        @SerializedName("photoEditState") val editYn: String,
        @SerializedName("mainPhotoList") val mainPhotoList: ArrayList<PhotoItemModel>?,
        @SerializedName("selfiePhotoList") val selfiePhotoList: ArrayList<PhotoItemModel>?,
        @SerializedName("appealPhotoList") val appealPhotoList: ArrayList<PhotoItemModel>?
    ) {
        /**
         * A list the server leaves out (null) becomes an empty list rather than null, so all three
         * lists on the value object are assigned.
         */
        fun mapperToProfilePhotoInfoVo(): ProfilePhotoInfoVo {
            val volume = ProfilePhotoInfoVo()
            volume.isEditPhoto = editYn.isBoolean()
            volume.appealPhotoList = appealPhotoList.orEmpty().map {
                it.mapperProfileImageVo()
            } as ArrayList<ProfileImageVo>
            volume.mainPhotoList = mainPhotoList.orEmpty().map {
                it.mapperProfileImageVo()
            } as ArrayList<ProfileImageVo>
            volume.selfiePhotoList = selfiePhotoList.orEmpty().map {
                it.mapperProfileImageVo()
            } as ArrayList<ProfileImageVo>
            return volume
        }
    }

    /**
     * One photo entry as sent by the server; the three URL fields are copied one-to-one into
     * ProfileImageVo.
     */
    data class PhotoItemModel(
        @SerializedName("photoCategory") val photoCategory: String,
        // 검수 상태
        @SerializedName("inspState") val inspState: String?,
        @SerializedName("appealTagId") val appealTagId: String?,
        @SerializedName("appealTagIdName") val appealTagName: String?,
        @SerializedName("photoItemKey") val imageKey: String,
        @SerializedName("mainPhotoBackup") val mainPhotoBackup: String?,
        @SerializedName("pPhotoUrl") val imgUrlBase: String,
        @SerializedName("tPhotoUrl") val imgUrlThumbnail: String,
        @SerializedName("sPhotoUrl") val imgUrlSymbol: String,
        @SerializedName("messageInfo") val messageInfo: MessageInfoModel?
    ) {
        fun mapperProfileImageVo() = ProfileImageVo(
            photoCategory = PhotoType.getItem(photoCategory),
            inspState = PhotoInspState.getItem(if (!StringUtil.isNullOrEmpty(inspState)) inspState!! else messageInfo?.inspState ?: ""),
            filePath = null,
            photoKey = imageKey,
            imgUrlForBase = imgUrlBase,
            imgUrlForThumbnail = imgUrlThumbnail,
            imgUrlForSymbol = imgUrlSymbol,
            mainPhotoBackup = "1" == mainPhotoBackup,
            appealTagCode = appealTagId,
            appealTagName = appealTagName,
            messageInfo = messageInfo?.mapperMessageInfoVo()
        )
    }
}
