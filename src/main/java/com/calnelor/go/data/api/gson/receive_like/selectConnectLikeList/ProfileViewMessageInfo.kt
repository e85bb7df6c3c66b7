/*
 * Gson model pairing a message type with its message text; both fields default to empty strings.
 */
package com.calnelor.go.data.api.gson.receive_like.selectConnectLikeList

import com.google.gson.annotations.SerializedName

data class ProfileViewMessageInfo(
        @SerializedName("messageType")
        val messageType: String = "",
        @SerializedName("message")
        val message: String = ""
)
