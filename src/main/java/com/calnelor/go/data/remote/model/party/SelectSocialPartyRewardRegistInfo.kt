/*
 * Describes a social party reward registration as Gson reads it: item type, quantity, state,
 * remaining time and an optional nested message. Only rewardState is a var, so callers can change
 * it in place after parsing.
 */
package com.calnelor.go.data.remote.model.party

import com.google.gson.annotations.SerializedName

data class SelectSocialPartyRewardRegistInfo(
    /**보상종류 */
    @SerializedName("rewardItemType")
    val rewardItemType: String = "",

    /**보상수량 */
    @SerializedName("rewardQty")
    val rewardQty: String = "",

    /**리워드 상태값 */
    @SerializedName("rewardState")
    var rewardState: String = "",

    /**리워드지급 예약시간 */
    @SerializedName("rewardTimeRemaining")
    val rewardTimeRemaining: String = "",

    /**리워드 메시지객체 */
    @SerializedName("rewardMessageInfo")
    val rewardMessageInfo: RewardMessageInfo? = null,

)
