/*
 * Carries the form settings for a feed: a tag limit and several flag-like values kept as nullable
 * Strings exactly as the JSON sends them, plus a nested reward policy.
 */
package com.calnelor.go.data.remote.model.party.selectSocialPartyForm

import com.google.gson.annotations.SerializedName

data class SelectFeedForm(
    @SerializedName("maxSocialTagCount"     ) val maxSocialTagCount    : String?           = null,
    @SerializedName("defaultSecretProfileYn") val defaultSecretProfileYn: String?          = null,
    @SerializedName("defaultJobPublicYn"    ) val defaultJobPublicYn   : String?           = null,
    @SerializedName("defaultStoryYn"        ) val defaultStoryYn       : String?           = null,
    @SerializedName("rewardGoodPolicy"      ) val rewardGoodPolicy     : RewardGoodPolicy? = null
)
