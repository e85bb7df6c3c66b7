/*
 * Gson-mapped result with the same single updateYn field as InsertConnectPass, kept as a separate
 * type.
 */
package com.calnelor.go.data.remote.model.connect

import com.google.gson.annotations.SerializedName

data class UpdateConnectReject(
    @SerializedName("updateYn")
    val updateYn: String
)
