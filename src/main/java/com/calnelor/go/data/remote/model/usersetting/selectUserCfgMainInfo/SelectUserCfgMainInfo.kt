/*
 * Carries a user's settings summary as Gson reads it from JSON, with each property bound to the
 * key of the same name.
 */
package com.calnelor.go.data.remote.model.usersetting.selectUserCfgMainInfo

import com.google.gson.annotations.SerializedName

/**
 * Every field is a nullable String defaulting to null, so a missing key stays null. Properties
 * ending in Yn stay plain strings, so callers must compare the text themselves.
 */
data class SelectUserCfgMainInfo(
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("passwordInputYn")
    val passwordInputYn: String? = null,
    @SerializedName("loginSnsType")
    val loginSnsType: String? = null,
    @SerializedName("locationLiveNationCode")
    val locationLiveNationCode: String? = null,
    @SerializedName("phonenoNationCode")
    val phonenoNationCode: String? = null,
    @SerializedName("phonenoNationNo")
    val phonenoNationNo: String? = null,
    @SerializedName("phoneno")
    val phoneno: String? = null,
    @SerializedName("autoMatchPhotoChangeYn")
    val autoMatchPhotoChangeYn: String? = null,
    @SerializedName("distanceUnit")
    val distanceUnit: String? = null,
    @SerializedName("appUpdateYn")
    val appUpdateYn: String? = null,
    @SerializedName("reqWithdrawYn")
    val reqWithdrawYn: String? = null,
    @SerializedName("reAuthUserId")
    val reAuthUserId: String? = null,
)
