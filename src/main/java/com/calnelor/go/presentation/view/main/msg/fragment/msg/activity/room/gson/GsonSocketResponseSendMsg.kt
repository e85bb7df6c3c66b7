/*
 * Gson reads a socket reply for a sent chat message into these fields, carrying its number,
 * sender, timestamps and text.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.msg.activity.room.gson

import com.google.gson.annotations.SerializedName

/**
 * The millisecond timestamps are strings defaulting to "0", unlike reqDate, a nullable Int;
 * message alone is a var, so it can be replaced after parsing.
 */
data class GsonSocketResponseSendMsg(
  @SerializedName("messageNo") val messageNo: Int = 0,
  @SerializedName("method") val method: String? = null,
  @SerializedName("reqDate") val reqDate: Int? = null,
  @SerializedName("messageDateMs") val messageDateMs: String = "0",
  @SerializedName("fromUserId") val fromUserId: String? = null,
  @SerializedName("clientDateMs") val clientDateMs: String = "0",
  @SerializedName("resultCode") val resultCode: String? = null,
  @SerializedName("message") var message: String = "",
  @SerializedName("resultMsg") val resultMsg: String? = null,
  @SerializedName("encType") val encType: String = ""
)
