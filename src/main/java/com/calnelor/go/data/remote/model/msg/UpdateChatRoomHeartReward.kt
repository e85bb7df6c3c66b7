/*
 * Gson-mapped reply stating whether a chat room heart reward was granted.
 */
package com.calnelor.go.data.remote.model.msg

import com.google.gson.annotations.SerializedName

data class UpdateChatRoomHeartReward(
    /*보상 여부[Y|N]*/
    @SerializedName("rewardYn")
    val rewardYn: String = ""
)
