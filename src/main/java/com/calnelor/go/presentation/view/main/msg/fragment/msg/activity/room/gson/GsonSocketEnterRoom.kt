/*
 * Gson model of the enter-room socket message. Every field is nullable and defaults to null, so
 * keys missing from the JSON stay null; reqDate is read as an Int here.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.msg.activity.room.gson

import com.google.gson.annotations.SerializedName

data class GsonSocketEnterRoom(
    @SerializedName("method") val method: String? = null,
    @SerializedName("chatId") val chatId: String? = null,
    @SerializedName("reqDate") val reqDate: Int? = null,
    @SerializedName("lastMessageNo") val lastMessageNo: String? = null,
    @SerializedName("clientDateMs") val clientDateMs: String? = null,
    @SerializedName("resultCode") val resultCode: String? = null,
    @SerializedName("resultMsg") val resultMsg: String? = null
)
