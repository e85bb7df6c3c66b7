/*
 * Gson fills this model from the JSON keys readCnt, readMoreYn and feedList, and each field stays
 * null when its key is missing.
 */
package com.calnelor.go.data.remote.model.party.selectFeedList

import com.google.gson.annotations.SerializedName
import com.calnelor.go.data.remote.model.party.selectSocialParty.SelectFeed

/**
 * The list holds SelectFeed items and is an ArrayList, so callers may change it in place.
 */
data class SelectFeedList(
    @SerializedName("readCnt") val readCnt: Int? = null,
    @SerializedName("readMoreYn") val readMoreYn: String? = null,
    @SerializedName("feedList") val feedList: ArrayList<SelectFeed>? = null
)
