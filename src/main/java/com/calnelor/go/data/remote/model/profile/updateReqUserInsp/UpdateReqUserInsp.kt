/*
 * Single-key Gson model like the one above, but updateYn is declared non-null.
 */
package com.calnelor.go.data.remote.model.profile.updateReqUserInsp

import com.google.gson.annotations.SerializedName

data class UpdateReqUserInsp(
    @SerializedName("updateYn")
    val updateYn : String,
)
