/*
 * Groups a page of FeedListItem entries with readCnt and readMoreYn.
 */
package com.calnelor.go.data.remote.model.party.selectMySocialPartyBookmarkList

import com.google.gson.annotations.SerializedName

data class SelectMySocialPartyBookmarkList(
    @SerializedName("readCnt") val readCnt: Int,
    @SerializedName("readMoreYn") val readMoreYn: String,
    @SerializedName("feedList") val partyList: List<FeedListItem>
)
