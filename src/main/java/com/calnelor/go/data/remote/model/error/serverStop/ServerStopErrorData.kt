/*
 * Gson model of five nullable strings, each defaulting to null so an absent JSON key stays null;
 * remainingDateMs is text and must be parsed before any numeric use.
 */
package com.calnelor.go.data.remote.model.error.serverStop

import com.google.gson.annotations.SerializedName

data class ServerStopErrorData(
    @SerializedName("errorMessageType")
    val errorMessageType: String? = null,
    @SerializedName("errorMessageCode")
    val errorMessageCode: String? = null,
    @SerializedName("serverErrorTitle")
    val serverErrorTitle: String? = null,
    @SerializedName("serverErrorContent")
    val serverErrorContent: String? = null,
    @SerializedName("remainingDateMs")
    val remainingDateMs: String? = null
)
