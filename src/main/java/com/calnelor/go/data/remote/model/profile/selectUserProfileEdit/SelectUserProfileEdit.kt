/*
 * Gson builds this top-level profile-edit response from JSON, filling the basic info object and
 * four entry lists, with each element mapped by its own class.
 */
package com.calnelor.go.data.remote.model.profile.selectUserProfileEdit

import com.google.gson.annotations.SerializedName

/**
 * Each field is null when its key is absent from the JSON.
 */
data class SelectUserProfileEdit(
    @SerializedName("profileList") val profileList: List<ProfileListItem>? = null,
    @SerializedName("advanceInspInfoList") val advanceInspInfoList: List<AdvanceInspInfoListItem>? = null,
    @SerializedName("badgeList") val badgeList: List<BadgeListItem>? = null,
    @SerializedName("basicInfo") val basicInfo: BasicInfo? = null,
    @SerializedName("inspInfoList") val inspInfoList: List<InspInfoListItem>? = null
)
