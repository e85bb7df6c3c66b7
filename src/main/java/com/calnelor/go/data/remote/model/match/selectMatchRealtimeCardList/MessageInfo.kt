package com.calnelor.go.data.remote.model.match.selectMatchRealtimeCardList

import com.google.gson.annotations.SerializedName

/**
 * 정보 전달 메시지
 *
 * @property message 정보 전달 메시지
 */
data class MessageInfo(
    // 정보 전달 메시지
    @SerializedName("message")
    val message: String = "",
)
