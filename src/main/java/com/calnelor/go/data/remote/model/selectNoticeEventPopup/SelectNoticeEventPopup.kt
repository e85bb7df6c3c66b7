/*
 * Root Gson model holding noticeList and eventList; each defaults to null when its key is absent.
 */
package com.calnelor.go.data.remote.model.selectNoticeEventPopup

import com.google.gson.annotations.SerializedName

data class SelectNoticeEventPopup(
    @SerializedName("noticeList")
    val noticeList: List<NoticeListItem>? = null,

    @SerializedName("eventList")
    val eventList: List<EventListItem>? = null
)
