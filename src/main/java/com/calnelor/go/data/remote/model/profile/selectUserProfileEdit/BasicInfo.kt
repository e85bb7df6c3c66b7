/*
 * Gson maps one JSON object onto these six fields by their SerializedName keys.
 */
package com.calnelor.go.data.remote.model.profile.selectUserProfileEdit

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so keys missing from the JSON keep empty strings or null.
 */
data class BasicInfo(
    @SerializedName("inspStateInfo") val inspStateInfo: String? = null,
    @SerializedName("mainTPhotoUrl") val mainTPhotoUrl: String = "",
    @SerializedName("nic") val nic: String? = null,
    @SerializedName("profileEditState") val profileEditState: String? = null,
    @SerializedName("gradeCode") val gradeCode: String = "",
    @SerializedName("nicChangeableYn") val nicChangeableYn: String? = null
)
