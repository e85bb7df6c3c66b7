/*
 * Gson-mapped summary of one photo category, holding its photo count and per-appeal-tag counts as
 * AppealTagIdItem entries.
 */
package com.calnelor.go.data.remote.model.profile.selectUserProfilePhoto

import com.google.gson.annotations.SerializedName

data class PhotoInfoItem(
    @SerializedName("photoCategory")
    val photoCategory: String?,
    @SerializedName("photoCount")
    val photoCount: String?,
    @SerializedName("appealTagIdList")
    val appealTagIdList: List<AppealTagIdItem>?
)
