/*
 * Carries the phone request key and its expiry date string as Gson parses them.
 */
package com.calnelor.go.data.remote.model.auth

import com.google.gson.annotations.SerializedName

data class SelectReqUserPhoneCheck(
    @SerializedName("phoneReqKey")
    val phoneReqKey: Int,
    @SerializedName("expireDate")
    val expireDate: String
)
