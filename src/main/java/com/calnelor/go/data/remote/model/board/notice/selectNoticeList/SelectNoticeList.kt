/*
 * Wraps the notice response; if the noticeList key is missing, the list stays null, not empty.
 */
package com.calnelor.go.data.remote.model.board.notice.selectNoticeList

import com.google.gson.annotations.SerializedName

data class SelectNoticeList(
    @SerializedName("noticeList")
    val noticeList: List<NoticeListItem>? = null
)
