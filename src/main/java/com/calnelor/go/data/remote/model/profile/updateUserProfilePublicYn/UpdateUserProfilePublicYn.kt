/*
 * Gson model with the same shape as UpdateUserProfile: a single updateYn string.
 */
package com.calnelor.go.data.remote.model.profile.updateUserProfilePublicYn

import com.google.gson.annotations.SerializedName

data class UpdateUserProfilePublicYn(
	@SerializedName("updateYn")
	val updateYn: String
)
