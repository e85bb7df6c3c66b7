/*
 * Gson model for a bookmark update response that carries an update flag and a choice flag.
 */
package com.calnelor.go.data.remote.model.party.updateFeedBookmark

import com.google.gson.annotations.SerializedName

data class UpdateFeedBookmark(
    @SerializedName("updateYn")
    val updateYn: String,
    @SerializedName("choiceYn")
    val choiceYn: String
)
