/*
 * Gson response model carrying email, name and replaceKey strings, each mapped through
 * @SerializedName to the same-named JSON key.
 */
package com.calnelor.go.data.remote.model.userfind

import com.google.gson.annotations.SerializedName

data class FindLoginInfoCiResponseModel (
        @SerializedName(value = "email")
        val email: String,
        @SerializedName(value = "name")
        val name: String,
        @SerializedName(value = "replaceKey")
        val replaceKey: String
)
