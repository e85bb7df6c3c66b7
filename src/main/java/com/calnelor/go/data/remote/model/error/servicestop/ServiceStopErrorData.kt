/*
 * Holds a service-stop error body that Gson reads from JSON by the serialized key names.
 */
package com.calnelor.go.data.remote.model.error.servicestop

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a key missing from the JSON leaves its field null.
 */
data class ServiceStopErrorData(
    @SerializedName("serviceStopType")
    val serviceStopType: Int? = null,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("content")
    val content: String? = null,

    @SerializedName("timeRemaining")
    val timeRemaining: Long? = null
)
