/*
 * Gson model that reads the JSON field "updateYn" into one string.
 */
package com.calnelor.go.data.remote.model.match.updatePassMatchRealtimeCard

import com.google.gson.annotations.SerializedName

data class UpdatePassMatchRealtimeCard (
    @SerializedName("updateYn")
    val updateYn: String,
)
