/*
 * Gson model for one inspected profile value with its state, type code and flags.
 */
package com.calnelor.go.data.remote.model.profile.selectUserProfileEdit

import com.google.gson.annotations.SerializedName

/**
 * Missing keys keep the defaults: empty inspValue and inspTypeCode, certBadgeVisibleState 0,
 * editableYn "n".
 */
data class AdvanceInspInfoListItem(

	@SerializedName("subInspValue")
	val subInspValue: String? = null,

	@SerializedName("inspValue")
	val inspValue: String = "",

	@SerializedName("inspState")
	val inspState: String? = null,

	@SerializedName("inspTypeCode")
	val inspTypeCode: String = "",

	@SerializedName("certBadgeVisibleState")
	val certBadgeVisibleState: Int? = 0,

	@field:SerializedName("editableYn")
	val editableYn: String = "n"
)
