/*
 * Gson reads the response's "updateYn" key into this distance-unit update result.
 */
package com.calnelor.go.data.remote.model.usersetting.updateUserCfgDistanceUnit

import com.google.gson.annotations.SerializedName

data class UpdateUserCfgDistanceUnit(
    @SerializedName("updateYn")
    val updateYn: String
)
