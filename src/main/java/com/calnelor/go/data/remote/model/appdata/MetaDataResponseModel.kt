/*
 * Gson maps each JSON codeId and codeValue pair onto id and value strings.
 */
package com.calnelor.go.data.remote.model.appdata

import com.google.gson.annotations.SerializedName

data class MetaDataResponseModel(
    @SerializedName("codeId")
    val id: String,
    @SerializedName("codeValue")
    val value: String
)
