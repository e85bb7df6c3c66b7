/*
 * Carries the Gson-parsed result of paying hearts for a chat room; all values are strings, and
 * keys absent from the JSON keep these defaults.
 */
package com.calnelor.go.data.remote.model.msg

import com.google.gson.annotations.SerializedName

data class UpdateChatRoomHeartPayment(
    /*채팅 유효기간(만료시간)*/
    @SerializedName("chatExpireSec")
    val chatExpireSec: String = "",

    /*결제 여부[Y|N]*/
    @SerializedName("paymentYn")
    val paymentYn: String = "",

    /*하트결제 보상종류*/
    @SerializedName("rewardItemType")
    val rewardItemType: String? = null,

    /*하트결제 보상수량*/
    @SerializedName("rewardHeartQty")
    val rewardHeartQty: String = ""
)
