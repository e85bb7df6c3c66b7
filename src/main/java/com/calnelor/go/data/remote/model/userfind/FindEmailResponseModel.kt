/*
 * Gson response model holding an email string and a dormantState string.
 */
package com.calnelor.go.data.remote.model.userfind

import com.google.gson.annotations.SerializedName

data class FindEmailResponseModel(
        @SerializedName(value = "email")
        val email: String,
        @SerializedName(value = "dormantState")
        val dormantState: String
)
