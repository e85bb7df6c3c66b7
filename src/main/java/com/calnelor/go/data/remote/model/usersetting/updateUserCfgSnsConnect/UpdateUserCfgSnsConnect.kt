/*
 * Gson reads the response's "updateYn" key into this SNS-connect update result.
 */
package com.calnelor.go.data.remote.model.usersetting.updateUserCfgSnsConnect

import com.google.gson.annotations.SerializedName

data class UpdateUserCfgSnsConnect(
    @SerializedName("updateYn")
    val updateYn: String
)
