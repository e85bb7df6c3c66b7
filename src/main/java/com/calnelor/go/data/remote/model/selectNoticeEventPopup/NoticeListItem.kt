/*
 * Gson model for one noticeList entry. Its buttons are nested as ButtonListItem objects, and
 * imageUrl sits beside a separate imageList of strings.
 */
package com.calnelor.go.data.remote.model.selectNoticeEventPopup

import com.google.gson.annotations.SerializedName

/**
 * buttonList and imageList default to null rather than empty lists, so callers must null-check
 * both before iterating.
 */
data class NoticeListItem(
    @SerializedName("buttonCase")
    val buttonCase: String = "",

    @SerializedName("noticeRno")
    val noticeRno: String = "",

    @SerializedName("buttonList")
    val buttonList: List<ButtonListItem>? = null,

    @SerializedName("title")
    val title: String = "",

    @SerializedName("content")
    val content: String = "",

    @SerializedName("contentType")
    val contentType: String = "",

    @SerializedName("imageUrl")
    val imageUrl: String = "",

    @SerializedName("imageList")
    val imageList: List<String>? = null,

    @SerializedName("createDate")
    val createDate: String = "",

    @SerializedName("createDateMs")
    val createDateMs: String = ""
)
