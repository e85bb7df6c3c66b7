/*
 * Gson-mapped model holding one updateYn string under the same JSON key.
 */
package com.calnelor.go.data.remote.model.board.alarm.updateUserNotifyAllCheck

import com.google.gson.annotations.SerializedName

data class UpdateUserNotifyAllCheck(
    @SerializedName("updateYn") val updateYn : String
)
