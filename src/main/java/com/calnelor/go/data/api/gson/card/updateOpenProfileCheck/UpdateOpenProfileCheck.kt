/*
 * Gson response model whose updateYn stays empty when the key is missing.
 */
package com.calnelor.go.data.api.gson.card.updateOpenProfileCheck

import com.google.gson.annotations.SerializedName

data class UpdateOpenProfileCheck (
    @SerializedName("updateYn")
    val updateYn: String = ""
)
