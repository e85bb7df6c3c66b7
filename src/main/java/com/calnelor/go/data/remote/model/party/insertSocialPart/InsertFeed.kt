/*
 * Gson model with one "updateYn" string, declared nullable so an absent or null JSON value is
 * allowed.
 */
package com.calnelor.go.data.remote.model.party.insertSocialPart

import com.google.gson.annotations.SerializedName

data class InsertFeed (
    @SerializedName("updateYn") val updateYn: String?
)
