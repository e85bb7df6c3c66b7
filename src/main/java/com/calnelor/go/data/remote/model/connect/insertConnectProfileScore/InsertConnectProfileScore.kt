/*
 * Gson model that holds only an updateYn flag string.
 */
package com.calnelor.go.data.remote.model.connect.insertConnectProfileScore

import com.google.gson.annotations.SerializedName

data class InsertConnectProfileScore(
    @SerializedName("updateYn") val updateYn: String
)
