/*
 * Gson-mapped result holding a single updateYn string with no default value.
 */
package com.calnelor.go.data.remote.model.connect

import com.google.gson.annotations.SerializedName

data class InsertConnectPass(
    @SerializedName("updateYn")
    val updateYn: String
)
