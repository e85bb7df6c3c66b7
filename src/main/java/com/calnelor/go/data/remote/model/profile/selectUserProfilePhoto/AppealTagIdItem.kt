/*
 * Gson-mapped pair of an appeal tag id and its photo count, both nullable strings.
 */
package com.calnelor.go.data.remote.model.profile.selectUserProfilePhoto

import com.google.gson.annotations.SerializedName

data class AppealTagIdItem(
    @SerializedName("appealTagId") val appealTagId: String?,
    @SerializedName("photoCount") val photoCount: String?
)
