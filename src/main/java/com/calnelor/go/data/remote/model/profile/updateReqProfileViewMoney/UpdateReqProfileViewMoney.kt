/*
 * Gson model holding a nullable updateYn string, read from the "updateYn" JSON key.
 */
package com.calnelor.go.data.remote.model.profile.updateReqProfileViewMoney

import com.google.gson.annotations.SerializedName

data class UpdateReqProfileViewMoney(
    @SerializedName("updateYn")
    val updateYn : String?,
)
