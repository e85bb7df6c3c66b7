/*
 * Holds the phoneAuthYn flag string that Gson reads from JSON.
 */
package com.calnelor.go.data.remote.model.auth

import com.google.gson.annotations.SerializedName

data class SelectResUserPhoneCheck(
    @SerializedName("phoneAuthYn")
    val phoneAuthYn: String
)
