/*
 * Holds the updateYn string that Gson reads from JSON, null when absent.
 */
package com.calnelor.go.data.remote.model.login

import com.google.gson.annotations.SerializedName

data class UpdateLogout(
    @SerializedName("updateYn")
    val updateYn: String? = null,
)
