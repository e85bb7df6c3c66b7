/*
 * Gson maps each badge JSON object onto these four nullable fields, and every field defaults to
 * null, so any missing key stays null.
 */
package com.calnelor.go.data.remote.model.profile.detail

import com.google.gson.annotations.SerializedName

data class BadgeListItem(
    @SerializedName("badgeDesc")
    val badgeDesc: String? = null,
    @SerializedName("badgeType")
    val badgeType: String? = null,
    @SerializedName("badgeId")
    val badgeId: String? = null,
    @SerializedName("badgeName")
    val badgeName: String? = null
)
