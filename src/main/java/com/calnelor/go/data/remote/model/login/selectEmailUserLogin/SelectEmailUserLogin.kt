package com.calnelor.go.data.remote.model.login.selectEmailUserLogin

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a no-arg constructor exists for Gson to use; response keys
 * that are missing stay empty strings.
 */
data class SelectEmailUserLogin(
    @SerializedName("nationCode") val nationCode: String = "",
    @SerializedName("userId") val userId: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("gender") val gender: String = "",
    @SerializedName("jwtId") val jwtId: String = "",
    @SerializedName("privateKey") val privateKey: String = "",
    @SerializedName("dormantState") val dormantState: String = "",
    @SerializedName("punishState") val punishState: String = "",
    @SerializedName("withdrawState") val withdrawState: String = ""
)
