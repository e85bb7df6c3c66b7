/*
 * Gson model for a response that carries a single optional update flag.
 */
package com.calnelor.go.data.remote.model.party.updateFeed

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so a key missing from the JSON stays null.
 */
data class UpdateFeed(
    @SerializedName("updateYn")
    val updateYn: String? = null
)
