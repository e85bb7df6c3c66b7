/*
 * Gson model that holds one string, read from or written to the JSON key "updateYn".
 */
package com.calnelor.go.data.remote.model.party.deleteSocialParty

import com.google.gson.annotations.SerializedName

data class DeleteFeed (
    @SerializedName("updateYn") val updateYn: String
)
