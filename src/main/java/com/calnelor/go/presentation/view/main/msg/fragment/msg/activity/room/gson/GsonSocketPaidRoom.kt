/*
 * Gson fills these fields from a socket payload about a paid chat room, matching each key named in
 * @SerializedName.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.msg.activity.room.gson

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a key missing from the JSON keeps it: reqDate becomes 0 and
 * chatExpireSec stays the string "0".
 */
data class GsonSocketPaidRoom(
  @SerializedName("makeUserId") val makeUserId: String? = null,
  @SerializedName("moveViewCode") val moveViewCode: String? = null,
  @SerializedName("chatId") val chatId: String? = null,
  @SerializedName("method") val method: String? = null,
  @SerializedName("reqDate") val reqDate: Long = 0,
  @SerializedName("resultCode") val resultCode: String? = null,
  @SerializedName("chatExpireSec") val chatExpireSec: String = "0",
  @SerializedName("resultMsg") val resultMsg: String? = null
)
