/*
 * Gson model of a like-list response that maps the JSON key "list" onto selectConnectLikeList.
 */
package com.calnelor.go.data.api.gson.receive_like.selectConnectLikeList

import com.google.gson.annotations.SerializedName

/**
 * Unset fields fall back to -1 for readCnt, 0 for userHeartQty and null for the item list.
 */
data class SelectConnectLikeList(
    @SerializedName("readCnt")
    val readCnt: Int = -1,
    @SerializedName("readMoreYn")
    val readMoreYn: String = "",
    @SerializedName("list")
    val selectConnectLikeList: List<SelectConnectLikeListItem>? = null,
    @SerializedName("userHeartQty")
    val userHeartQty: Int = 0
)
