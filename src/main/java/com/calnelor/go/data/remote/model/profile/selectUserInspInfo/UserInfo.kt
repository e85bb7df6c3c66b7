/*
 * Holds a user's state flags and nation and language codes, parsed by Gson from JSON keys of the
 * same names. Every field has a default, so a missing key leaves null, or an empty string for
 * profileEditState.
 */
package com.calnelor.go.data.remote.model.profile.selectUserInspInfo

import com.google.gson.annotations.SerializedName

data class UserInfo(

	@field:SerializedName("punishState")
	val punishState: String? = null,

	@field:SerializedName("gender")
	val gender: String? = null,

	@field:SerializedName("withdrawState")
	val withdrawState: String? = null,

	@field:SerializedName("profileEditState")
	val profileEditState: String = "",

	@field:SerializedName("locationLiveNationCode")
	val locationLiveNationCode: String? = null,

	@field:SerializedName("languageCode")
	val languageCode: String? = null,

	@field:SerializedName("nationCode")
	val nationCode: String? = null,

	@field:SerializedName("dormantState")
	val dormantState: String? = null
)
