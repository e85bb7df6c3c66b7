/*
 * A message and its type, both defaulting to empty strings, which gives Kotlin a no-arg
 * constructor for Gson.
 */
package com.calnelor.go.data.remote.model.connect.selectConnectInterestUserList

import com.google.gson.annotations.SerializedName

data class ProfileViewMessageInfo(
    @SerializedName("messageType") val messageType: String = "",
    @SerializedName("message") val message: String = "",
)
