/*
 * Gson model for a message's type and text; both default to empty strings.
 */
package com.calnelor.go.data.remote.model.msg

import com.google.gson.annotations.SerializedName

data class ProfileViewMessageInfo(
    @SerializedName("messageType")
    val messageType: String = "",

    @SerializedName("message")
    val message: String = ""
)
