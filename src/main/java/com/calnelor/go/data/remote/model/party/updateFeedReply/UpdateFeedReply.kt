/*
 * Gson model for a reply update response: an update flag, the reply count as a string, and one
 * reply item.
 */
package com.calnelor.go.data.remote.model.party.updateFeedReply

import com.google.gson.annotations.SerializedName
import com.calnelor.go.data.remote.model.party.reply.ReplyItem

/**
 * Every field defaults to null, so keys missing from the JSON stay null.
 */
data class UpdateFeedReply(
    @SerializedName("updateYn")
    val updateYn: String? = null,
    @SerializedName("replyCount")
    val replyCount: String? = null,
    @SerializedName("replyInfo")
    val replyInfo: ReplyItem? = null
)
