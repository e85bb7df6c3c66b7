package com.calnelor.go.data.remote.model.party.selectMyFeedHome

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Gson keeps "", "n" or "0" for missing keys, while an explicit
 * JSON null can still be stored.
 */
data class SelectMyFeedHome(
    @SerializedName("nic") val nic: String = "",
    @SerializedName("mainSPhotoUrl") val mainSPhotoUrl: String = "",
    @SerializedName("profileCompleteYn") val profileCompleteYn: String = "n",
    @SerializedName("feedCount") val feedCount: String = "0",
    @SerializedName("bookmarkCount") val bookmarkCount: String = "0",
    @SerializedName("replyCount") val replyCount: String = "0",
)
