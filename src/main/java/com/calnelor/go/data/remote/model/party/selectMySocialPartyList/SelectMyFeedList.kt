/*
 * Wraps a list of MyFeedListItem entries with an Int count and a string flag, all mapped by Gson.
 */
package com.calnelor.go.data.remote.model.party.selectMySocialPartyList

import com.google.gson.annotations.SerializedName

data class SelectMyFeedList(
		@SerializedName("readCnt") val readCnt: Int,
		@SerializedName("readMoreYn") val readMoreYn: String,
		@SerializedName("feedList") val feedList: List<MyFeedListItem>)
