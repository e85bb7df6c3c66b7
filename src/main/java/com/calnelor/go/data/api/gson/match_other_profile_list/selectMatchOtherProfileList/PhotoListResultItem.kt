/*
 * One photo entry parsed from JSON by Gson, where a missing photoUrl stays empty and the other
 * missing keys stay null.
 */
package com.calnelor.go.data.api.gson.match_other_profile_list.selectMatchOtherProfileList

import com.google.gson.annotations.SerializedName

/**
 * photoItemKey is an Int, so a non-numeric JSON value makes Gson fail the parse.
 */
data class PhotoListResultItem(
    @SerializedName("photoUrl") val photoUrl: String = "",
    @SerializedName("photoItemKey") val photoItemKey: Int? = null,
    @SerializedName("appealTagId") val appealTagId: String? = null,
    @SerializedName("appealTagName") val appealTagName: String? = null,
    @SerializedName("photoCategory") val photoCategory: String? = null,
)
