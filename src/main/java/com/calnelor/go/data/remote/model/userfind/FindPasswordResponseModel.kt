/*
 * Gson response model made of three string fields.
 */
package com.calnelor.go.data.remote.model.userfind

import com.google.gson.annotations.SerializedName

data class FindPasswordResponseModel (
        val findUserYn: String,
        @SerializedName(value = "replaceKey")
        val replaceKey: String,
        @SerializedName(value = "dormantState")
        val dormantState: String
)
