/*
 * Gson reads the response's "updateYn" key into this password-setting update result.
 */
package com.calnelor.go.data.remote.model.usersetting.updateUserCfgPassword

import com.google.gson.annotations.SerializedName

data class UpdateUserCfgPassword(
    @SerializedName("updateYn")
    val updateYn: String
)
