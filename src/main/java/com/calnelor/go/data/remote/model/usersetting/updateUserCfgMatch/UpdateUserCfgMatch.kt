/*
 * Gson reads "updateYn" into this match-setting update result, and a missing key leaves the
 * default "".
 */
package com.calnelor.go.data.remote.model.usersetting.updateUserCfgMatch

import com.google.gson.annotations.SerializedName

data class UpdateUserCfgMatch(
    @SerializedName("updateYn")
    val updateYn: String = ""
)
