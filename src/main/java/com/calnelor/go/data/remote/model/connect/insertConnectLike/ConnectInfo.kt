/*
 * Gson maps this connect result by JSON key: a Yn flag string and two optional main photo URLs.
 */
package com.calnelor.go.data.remote.model.connect.insertConnectLike

import com.google.gson.annotations.SerializedName

data class ConnectInfo(
    @SerializedName("connectYn") val connectYn: String,
    @SerializedName("myTMainPhotoUrl") val myTMainPhotoUrl: String? = null,
    @SerializedName("otherTMainPhotoUrl") val otherTMainPhotoUrl: String? = null
)
