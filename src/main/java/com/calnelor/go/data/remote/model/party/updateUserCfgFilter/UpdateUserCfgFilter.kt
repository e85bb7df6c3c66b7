/*
 * Gson response model whose lone nullable updateYn field is read from JSON.
 */
package com.calnelor.go.data.remote.model.party.updateUserCfgFilter

import com.google.gson.annotations.SerializedName

data class UpdateUserCfgFilter(
    @SerializedName("updateYn") val updateYn: String?,
)
