/*
 * Gson deserializes a response whose single field is the updateYn string.
 */
package com.calnelor.go.data.api.gson.setting_alarm.updateUserCfgMessage

import com.google.gson.annotations.SerializedName

data class UpdateUserCfgMessage(
    @SerializedName("updateYn") val updateYn: String
)
