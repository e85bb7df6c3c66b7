/*
 * Holds one Gson-parsed page of chat messages plus read-count and paging markers; only the nested
 * items are Parcelable.
 */
package com.calnelor.go.data.remote.model.msg

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * messageList defaults to null, not an empty list, so callers must null-check it before iterating.
 */
data class SelectChatMessageList(
    @SerializedName("readCnt")
    val readCnt: String = "",

    @SerializedName("readMoreYn")
    val readMoreYn: String = "",

    @SerializedName("lastMessageNo")
    val lastMessageNo: String = "",

    @SerializedName("messageList")
    val messageList: List<MessageListItem>? = null
) {

    /**
     * Every field is a string, including the millisecond timestamp and message number, so it must
     * be parsed before numeric use.
     */
    @Parcelize
    data class MessageListItem(
        @SerializedName("messageDateMs")
        val messageDateMs: String = "",

        @SerializedName("messageNo")
        val messageNo: String = "",

        @SerializedName("fromUserId")
        val fromUserId: String = "",

        @SerializedName("toUserId")
        val toUserId: String = "",

        @SerializedName("message")
        val message: String = ""
        ) : Parcelable

}
