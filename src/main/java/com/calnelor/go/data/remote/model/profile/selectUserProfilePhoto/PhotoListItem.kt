/*
 * Gson-mapped photo entry from the profile photo response, converted by mapperProfileImageVo into
 * the domain ProfileImageVo. The mapping picks an inspection state, resolves category and state
 * codes through PhotoType and PhotoInspState lookups, copies the item key, the three URL variants
 * and the appeal tag fields, and maps any nested MessageInfo through its own mapper.
 */
package com.calnelor.go.data.remote.model.profile.selectUserProfilePhoto

import com.google.gson.annotations.SerializedName
import com.calnelor.go.common.enum_.PhotoInspState
import com.calnelor.go.common.enum_.PhotoType
import com.calnelor.go.common.utils.StringUtil
import com.calnelor.go.domain.model.vo.ProfileImageVo

/**
 * pPhotoUrl, tPhotoUrl and sPhotoUrl become the base, thumbnail and symbol image URLs of the VO
 * respectively.
 */
data class PhotoListItem(
    @SerializedName("photoCategory")
    val photoCategory: String?,
    @SerializedName("mainPhotoBackup")
    val mainPhotoBackup: String?,
    @SerializedName("appealTagId")
    val appealTagId: String?,
    @SerializedName("appealTagIdName")
    val appealTagIdName: String?,
    @SerializedName("inspState")
    val inspState: String = "",
    @SerializedName("photoItemKey")
    val photoItemKey: String?,
    @SerializedName("pPhotoUrl")
    val pPhotoUrl: String?,
    @SerializedName("tPhotoUrl")
    val tPhotoUrl: String?,
    @SerializedName("sPhotoUrl")
    val sPhotoUrl: String?,
    @SerializedName("messageInfo")
    val messageInfo: MessageInfo?
) {

    fun mapperProfileImageVo(): ProfileImageVo {
        // Fall back to the message's inspection state when none is set on the item
        val mInspState = when {
            // Example: an item with inspState "" and a message whose inspState is set takes the
            // message value; if messageInfo is also null, PhotoInspState.getItem receives "".
            !StringUtil.isNullOrEmpty(this.inspState) -> this.inspState
            messageInfo != null -> messageInfo.inspState
            else -> ""
        }
        // filePath is always null here; a null category is passed to getItem as "", and only the
        // exact string "1" marks a main-photo backup.
        return ProfileImageVo(
            photoCategory = PhotoType.getItem(this.photoCategory ?: ""),
            inspState = PhotoInspState.getItem(mInspState),
            filePath = null,
            photoKey = this.photoItemKey,
            imgUrlForBase = this.pPhotoUrl,
            imgUrlForThumbnail = this.tPhotoUrl,
            imgUrlForSymbol = this.sPhotoUrl,
            mainPhotoBackup = "1" == this.mainPhotoBackup,
            appealTagCode = this.appealTagId,
            appealTagName = this.appealTagIdName,
            messageInfo = this.messageInfo?.mapperMessageInfoVo()
        )
    }
}
