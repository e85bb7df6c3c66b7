/*
 * Gson fills ConnectInfo from a JSON object with the three keys named below, each held as a
 * non-null String.
 */
package com.calnelor.go.data.remote.model.connect.updateConnectAccept

import com.google.gson.annotations.SerializedName

data class ConnectInfo(
    @SerializedName("connectYn") val connectYn: String,
    @SerializedName("myTMainPhotoUrl") val myTMainPhotoUrl: String,
    @SerializedName("otherTMainPhotoUrl") val otherTMainPhotoUrl: String
)
