/*
 * Gson model pairing an updateYn flag string with a required, nested ConnectInfo object.
 */
package com.calnelor.go.data.remote.model.connect.insertConnectLike

import com.google.gson.annotations.SerializedName

data class InsertConnectLike(
    @SerializedName("updateYn") val updateYn: String,
    @SerializedName("connectInfo") val connectInfo: ConnectInfo,
)
