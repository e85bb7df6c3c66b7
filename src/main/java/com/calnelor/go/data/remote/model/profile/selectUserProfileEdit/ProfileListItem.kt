/*
 * Gson maps one profile entry from JSON onto this class by its SerializedName keys.
 */
package com.calnelor.go.data.remote.model.profile.selectUserProfileEdit

import com.google.gson.annotations.SerializedName

/**
 * Missing keys keep the defaults: "n" for editableYn and 0 for certBadgeVisibleState.
 */
data class ProfileListItem(
    @SerializedName("profileValue") val profileValue: String = "",
    @SerializedName("profileCategory") val profileCategory: String = "",
    @SerializedName("subProfileValue") val subProfileValue: String? = null,
    @SerializedName("certBadgeVisibleState") val certBadgeVisibleState: Int? = 0,
    @SerializedName("editableYn") val editableYn: String = "n"
)
