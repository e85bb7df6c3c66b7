/*
 * Holds favour score data read by Gson, with Yn flags for the score bar, giving a score or hearts,
 * a high score and a tooltip, plus the tooltip text.
 */
package com.calnelor.go.data.api.gson.match_other_profile_list.selectMatchOtherProfileList

import com.google.gson.annotations.SerializedName

/**
 * Most properties are var, so they can be reassigned after parsing; score defaults to the string
 * "0" rather than an empty string.
 */
data class FavourInfo(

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
    var tooltipFavourMessage: String = ""
) {}
