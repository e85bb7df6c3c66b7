/*
 * Gson model with one string field bound to the JSON key updateYn.
 */
package com.calnelor.go.data.remote.model.usersetting.updateUserBlockEmailDomain

import com.google.gson.annotations.SerializedName

data class UpdateUserBlockEmailDomain(
    @SerializedName("updateYn") val updateYn: String
)
