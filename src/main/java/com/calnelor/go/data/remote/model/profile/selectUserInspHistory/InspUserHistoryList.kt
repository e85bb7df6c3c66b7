/*
 * Maps one history entry from JSON through Gson onto String fields; all parameters have defaults,
 * so a missing key leaves that field as empty text.
 */
package com.calnelor.go.data.remote.model.profile.selectUserInspHistory

import com.google.gson.annotations.SerializedName

/**
 * All values, including inspDateMs, stay raw strings that callers must convert themselves.
 */
data class InspUserHistoryList(
    @SerializedName("inspTypeCode")
    val inspTypeCode: String = "",

    @SerializedName("inspValue")
    val inspValue: String = "",

    @SerializedName("subInspValue")
    val subInspValue: String = "",

    @SerializedName("inspDate")
    val inspDate: String = "",

    @SerializedName("inspDateMs")
    val inspDateMs: String = "",

    @SerializedName("inspState")
    val inspState: String = "",

    @SerializedName("inspStateName")
    val inspStateName: String = ""
)
