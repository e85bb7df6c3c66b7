/*
 * Gson model of the socket login message; unlike the enter-room model, it has no chat fields and
 * reads reqDate as a Long.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.msg.activity.room.gson

import com.google.gson.annotations.SerializedName

data class GsonSocketLogin(
    @SerializedName("method") val method: String? = null,
    @SerializedName("reqDate") val reqDate: Long? = null,
    @SerializedName("clientDateMs") val clientDateMs: String? = null,
    @SerializedName("resultCode") val resultCode: String? = null,
    @SerializedName("resultMsg") val resultMsg: String? = null
)
