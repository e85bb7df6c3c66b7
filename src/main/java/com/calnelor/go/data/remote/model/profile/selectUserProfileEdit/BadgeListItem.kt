/*
 * Gson model describing one badge by id, type, name and description; any key missing from the JSON
 * leaves an empty string.
 */
package com.calnelor.go.data.remote.model.profile.selectUserProfileEdit

import com.google.gson.annotations.SerializedName

data class BadgeListItem(

	@field:SerializedName("badgeDesc")
	val badgeDesc: String = "",

	@field:SerializedName("badgeType")
	val badgeType: String = "",

	@field:SerializedName("badgeId")
	val badgeId: String = "",

	@field:SerializedName("badgeName")
	val badgeName: String = ""
)
