/*
 * Gson response model whose single updateYn field may be null, defaulting to null.
 */
package com.calnelor.go.data.remote.model.party.updateLoungeRewardRegist

import com.google.gson.annotations.SerializedName

data class UpdateLoungeRewardRegist(
    @SerializedName("updateYn") val updateYn: String? = null
)
