/*
 * Gson response model of choiceYn, count and updateYn, all strings, so count needs parsing before
 * arithmetic.
 */
package com.calnelor.go.data.remote.model.party.updateSocialPartyGood

import com.google.gson.annotations.SerializedName

data class UpdateSocialPartyGood(
    @SerializedName("choiceYn") val choiceYn: String,
    @SerializedName("count") val count: String,
    @SerializedName("updateYn") val updateYn: String
)
