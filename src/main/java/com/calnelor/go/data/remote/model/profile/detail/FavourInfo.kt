/*
 * Gson-mapped profile detail data: a score and several Yn flags, each kept as a string.
 */
package com.calnelor.go.data.remote.model.profile.detail

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor and fields absent from
 * the JSON keep these defaults, such as score "0".
 */
data class FavourInfo(
    /**
     * 점수
     */
    @SerializedName("score")
    var score: String = "0",

    @SerializedName("scoreBarVisibleYn")
    val scoreBarVisibleYn: String? = null,

    @SerializedName("giveScoreEnableYn")
    var giveScoreEnableYn: String? = null,

    @SerializedName("rcvHighScoreYn")
    var rcvHighScoreYn: String = "",

    @SerializedName("giveHeartPolicyYn")
    var giveHeartPolicyYn: String? = null,

    @SerializedName("tooltipFavourYn")
    var tooltipFavourYn: String? = null,

    @SerializedName("tooltipFavourMessage")
    var tooltipFavourMessage: String = "",
)
