/*
 * Gson response model whose updateYn stays empty when the key is missing.
 */
package com.calnelor.go.data.api.gson.card.updateAddMatchTodayCard

import com.google.gson.annotations.SerializedName

data class UpdateAddMatchCard (
    @SerializedName("updateYn")
    val updateYn: String = ""
)
