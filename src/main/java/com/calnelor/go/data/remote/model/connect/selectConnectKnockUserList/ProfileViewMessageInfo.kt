/*
 * Holds a message type and text as Gson-mapped strings, each defaulting to empty.
 */
package com.calnelor.go.data.remote.model.connect.selectConnectKnockUserList

import com.google.gson.annotations.SerializedName

data class ProfileViewMessageInfo (
    @SerializedName("messageType")
    val messageType: String = "",
    @SerializedName("message")
    val message: String = "")
