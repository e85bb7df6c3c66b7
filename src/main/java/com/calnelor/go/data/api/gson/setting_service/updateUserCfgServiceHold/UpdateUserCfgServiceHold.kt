/*
 * Gson maps a JSON object's updateYn text into this immutable holder.
 */
package com.calnelor.go.data.api.gson.setting_service.updateUserCfgServiceHold

import com.google.gson.annotations.SerializedName

data class UpdateUserCfgServiceHold (
    @SerializedName("updateYn")
    val updateYn: String
)
