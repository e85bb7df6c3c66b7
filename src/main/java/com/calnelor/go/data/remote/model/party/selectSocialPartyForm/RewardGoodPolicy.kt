/*
 * Describes a reward policy decoded by Gson, in which the required good count and the quantity
 * arrive as nullable Strings that callers must parse before doing any arithmetic.
 */
package com.calnelor.go.data.remote.model.party.selectSocialPartyForm

import com.google.gson.annotations.SerializedName

data class RewardGoodPolicy(
    @SerializedName("rewardItemType"         ) val rewardItemType        : String? = null,
    @SerializedName("rewardRequireGoodCount" ) val rewardRequireGoodCount: String? = null,
    @SerializedName("rewardQty"              ) val rewardQty             : String? = null,
    @SerializedName("rewardGoodMessage"      ) val rewardGoodMessage     : String? = null
)
