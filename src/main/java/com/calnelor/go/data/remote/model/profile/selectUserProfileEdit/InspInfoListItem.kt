/*
 * Gson maps one inspection-info entry from JSON onto this class by its SerializedName keys.
 */
package com.calnelor.go.data.remote.model.profile.selectUserProfileEdit

import com.google.gson.annotations.SerializedName

/**
 * Missing keys keep the defaults, such as "n" for editableYn and 0 for certBadgeVisibleState.
 */
data class InspInfoListItem(
    @SerializedName("subInspValue") val subInspValue: String? = null,
    @SerializedName("inspValue") val inspValue: String = "",
    @SerializedName("inspState") val inspState: String = "",
    @SerializedName("profileCategory") val profileCategory: String = "",
    @SerializedName("inspTypeCode") val inspTypeCode: String = "",
    @SerializedName("certBadgeVisibleState") val certBadgeVisibleState: Int? = 0,
    @SerializedName("editableYn") val editableYn: String = "n"
)
