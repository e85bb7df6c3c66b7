/*
 * Gson model that maps the JSON key updateYn to a single string field.
 */
package com.calnelor.go.data.remote.model.profile.updateUserProfile

import com.google.gson.annotations.SerializedName

data class UpdateUserProfile(
	@SerializedName("updateYn")
	val updateYn: String
)
