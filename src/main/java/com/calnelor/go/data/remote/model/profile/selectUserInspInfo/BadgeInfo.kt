/*
 * Gson model for badge details; every field is a nullable String defaulting to null, so callers
 * must null-check each value before use.
 */
package com.calnelor.go.data.remote.model.profile.selectUserInspInfo

import com.google.gson.annotations.SerializedName

data class BadgeInfo(
    @SerializedName("badgeGuideVisibleYn")
    val badgeGuideVisibleYn : String? = null,
    @SerializedName("badgeNationCode")
    val badgeNationCode : String? = null,
    @SerializedName("badgeType")
    val badgeType : String? = null,
    @SerializedName("badgeName")
    val badgeName : String? = null,
    @SerializedName("badgeDesc")
    val badgeDesc : String? = null
)
