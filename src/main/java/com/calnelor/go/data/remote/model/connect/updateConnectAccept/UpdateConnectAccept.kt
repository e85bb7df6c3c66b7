/*
 * Gson decodes an object holding an updateYn string beside a nested ConnectInfo object.
 */
package com.calnelor.go.data.remote.model.connect.updateConnectAccept

import com.google.gson.annotations.SerializedName

data class UpdateConnectAccept(
    @SerializedName("updateYn") val updateYn: String,
    @SerializedName("connectInfo") val connectInfo: ConnectInfo
)
