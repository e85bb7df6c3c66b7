/*
 * Holds one notice row that Gson parses, reading each field from the JSON key of the same name.
 */
package com.calnelor.go.data.remote.model.board.notice.selectNoticeList

import com.google.gson.annotations.SerializedName

/**
 * Every field is a string that defaults to empty when its key is missing.
 */
data class NoticeListItem(
    @SerializedName("noticeRno")
    val noticeRno: String = "",
    @SerializedName("noticeTitle")
    val noticeTitle: String = "",
    @SerializedName("noticeDate")
    val noticeDate: String = "",
    @SerializedName("noticeDateMs")
    val noticeDateMs: String = "",
    @SerializedName("newYn")
    val newYn: String = ""
)
