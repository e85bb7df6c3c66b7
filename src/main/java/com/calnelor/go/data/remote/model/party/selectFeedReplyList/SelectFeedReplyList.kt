/*
 * Gson fills this model from the JSON keys readCnt, readMoreYn and replyList, and each field stays
 * null when its key is missing.
 */
package com.calnelor.go.data.remote.model.party.selectFeedReplyList

import com.google.gson.annotations.SerializedName
import com.calnelor.go.data.remote.model.party.reply.ReplyItem

/**
 * The list holds ReplyItem entries, and its other fields have the same shape as SelectFeedList.
 */
data class SelectFeedReplyList(
    @SerializedName("readCnt") val readCnt: Int? = null,
    @SerializedName("readMoreYn") val readMoreYn: String? = null,
    @SerializedName("replyList") val replyList: ArrayList<ReplyItem>? = null
)
