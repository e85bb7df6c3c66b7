/*
 * Carries an existing user's account state from the server. punishState and punishReleaseDate are
 * read into stopState and stopReleaseDate.
 */
package com.calnelor.go.data.remote.model.userjoin

import com.google.gson.annotations.SerializedName

/**
 * Only stopReleaseDate, loginType, loginSnsType and email reach JoinStateResultVo.
 */
data class UserInfo (
        @SerializedName("dormantState") val dormantState: String,
        @SerializedName("dormantDate") val dormantDate: String,
        @SerializedName("punishState") val stopState: String,
        @SerializedName("punishReleaseDate") val stopReleaseDate: String,
        @SerializedName("loginType") val loginType: String?,
        @SerializedName("loginSnsType") val loginSnsType: String?,
        @SerializedName("email") val email: String?
)
