/*
 * Gson fills the single nullable updateYn field, left null when the key is absent.
 */
package com.calnelor.go.data.remote.model.profile.deleteUserInsp

import com.google.gson.annotations.SerializedName

data class DeleteUserInsp(
    @SerializedName("updateYn")
    val updateYn: String?
)
