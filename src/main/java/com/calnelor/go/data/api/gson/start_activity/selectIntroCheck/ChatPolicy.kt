/*
 * Gson reads chat settings from JSON into nullable strings that stay null when a key is absent.
 */
package com.calnelor.go.data.api.gson.start_activity.selectIntroCheck

import com.google.gson.annotations.SerializedName

/**
 * Counts and flags arrive as text and must be parsed before use.
 */
data class ChatPolicy(
    @SerializedName("portList") val portList: List<String>? = null,
    @SerializedName("fgNotibarEnableYn") val fgNotibarEnableYn: String? = null,
    @SerializedName("fgNotibarChatRoomCount") val fgNotibarChatRoomCount: String? = null,
)
