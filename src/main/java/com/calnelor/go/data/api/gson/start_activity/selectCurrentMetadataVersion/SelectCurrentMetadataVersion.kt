/*
 * Gson fills this pair from JSON, keeping both languageCode and version as text.
 */
package com.calnelor.go.data.api.gson.start_activity.selectCurrentMetadataVersion

import com.google.gson.annotations.SerializedName

data class SelectCurrentMetadataVersion(
    @SerializedName("languageCode")
    val languageCode: String,
    @SerializedName("version")
    val version: String
)
