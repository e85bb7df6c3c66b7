/*
 * Gson model of the auto-login response, carrying the user's identity, jwtId, privateKey and
 * account state flags. Every parameter has a default, so any key missing from the JSON stays an
 * empty string.
 */
package com.calnelor.go.data.api.gson.comm.selectAutoLogin

import com.google.gson.annotations.SerializedName

/**
 * dormantState, punishState and withdrawState stay raw strings, and nothing here turns them into
 * Booleans.
 */
data class SelectAutoLogin (
    @SerializedName("nationCode")
    val nationCode: String = "",
    @SerializedName("userId")
    val userId: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("gender")
    val gender: String = "",
    @SerializedName("jwtId")
    val jwtId: String = "",
    @SerializedName("privateKey")
    val privateKey: String = "",
    @SerializedName("dormantState")
    val dormantState: String = "", //휴먼계정 여부(Y 휴먼계정, N 일반계정)
    @SerializedName("punishState")
    val punishState: String = "", //제제계정 여부(Y 제제계정, N 아닌 경우)
    @SerializedName("withdrawState")
    val withdrawState: String = "",
)
