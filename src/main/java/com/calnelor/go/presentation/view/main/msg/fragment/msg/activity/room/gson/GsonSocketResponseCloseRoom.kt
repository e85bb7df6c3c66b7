/*
 * Gson reads a socket reply about a closed chat room into these fields, including who closed it,
 * the reason and any heart reward.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.msg.activity.room.gson

import com.google.gson.annotations.SerializedName

/**
 * Every field except moveViewCode is nullable and defaults to null, while moveViewCode falls back
 * to an empty string; reward quantity and flag arrive as strings.
 */
data class GsonSocketResponseCloseRoom(
  @SerializedName("chatId") val chatId: String? = null,
  @SerializedName("method") val method: String? = null,
  @SerializedName("reqDate") val reqDate: Long? = null,
  @SerializedName("resultCode") val resultCode: String? = null,
  @SerializedName("closeUserId") val closeUserId: String? = null,
  @SerializedName("resultMsg") val resultMsg: String? = null,
  @SerializedName("rewardHeartQty") val rewardHeartQty: String? = null,
  @SerializedName("rewardHeartYn") val rewardHeartYn: String? = null,
  @SerializedName("moveViewCode") val moveViewCode: String = "",
  @SerializedName("rewardItemType") val rewardItemType: String? = null,
  @SerializedName("chatRoomOutReason") val chatRoomOutReason: String? = null
)
