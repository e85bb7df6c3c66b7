/*
 * Gson reads the response's "updateYn" key into this email-setting update result.
 */
package com.calnelor.go.data.remote.model.usersetting.updateUserCfgEmail

import com.google.gson.annotations.SerializedName

data class UpdateUserCfgEmail(
    @SerializedName("updateYn")
    val updateYn: String
)
