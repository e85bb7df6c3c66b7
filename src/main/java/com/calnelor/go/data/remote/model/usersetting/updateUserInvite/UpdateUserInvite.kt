/*
 * Gson reads the response's "updateYn" key into this invite update result.
 */
package com.calnelor.go.data.remote.model.usersetting.updateUserInvite

import com.google.gson.annotations.SerializedName

data class UpdateUserInvite(
    @SerializedName("updateYn")
    val updateYn: String
)
