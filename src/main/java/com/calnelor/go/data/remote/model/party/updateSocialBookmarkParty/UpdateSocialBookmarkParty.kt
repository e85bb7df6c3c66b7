/*
 * Gson response model holding choiceYn and updateYn, each read from the identically named JSON
 * key.
 */
package com.calnelor.go.data.remote.model.party.updateSocialBookmarkParty

import com.google.gson.annotations.SerializedName

data class UpdateSocialBookmarkParty(
    @SerializedName("choiceYn") val choiceYn: String,
    @SerializedName("updateYn") val updateYn: String
)
