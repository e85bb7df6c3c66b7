/*
 * Pairs two JSON strings, each left empty when Gson finds no matching key.
 */
package com.calnelor.go.data.remote.model.match.selectAfterMatchCardList

import com.google.gson.annotations.SerializedName

data class ProfileViewMessageInfo(
    @SerializedName("messageType") val messageType: String = "",
    @SerializedName("message") val message: String = ""
)
