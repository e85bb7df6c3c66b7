/*
 * Holds the single updateYn string that Gson reads from the add-card update response.
 */
package com.calnelor.go.data.remote.model.match.updateAddMatchRealtimeCard

import com.google.gson.annotations.SerializedName

data class UpdateAddMatchRealtimeCard(
    @SerializedName("updateYn")
    val updateYn: String
)
