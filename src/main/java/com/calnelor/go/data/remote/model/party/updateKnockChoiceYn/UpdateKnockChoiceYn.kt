/*
 * Gson model for a knock choice update response that holds two required flag strings.
 */
package com.calnelor.go.data.remote.model.party.updateKnockChoiceYn

import com.google.gson.annotations.SerializedName

data class UpdateKnockChoiceYn(
    @SerializedName("choiceYn")
    val choiceYn: String,
    @SerializedName("updateYn")
    val updateYn: String
)
