/*
 * Wraps a story feed response: a read count, a readMoreYn string and a nullable list of
 * FeedListItem entries.
 */
package com.calnelor.go.data.remote.model.party.selectStoryList

import com.google.gson.annotations.SerializedName

data class SelectStoryList(
    @SerializedName("readCnt") val readCnt: Int,
    @SerializedName("readMoreYn") val readMoreYn: String,
    @SerializedName("feedList") val feedList: List<FeedListItem>? = null
)
