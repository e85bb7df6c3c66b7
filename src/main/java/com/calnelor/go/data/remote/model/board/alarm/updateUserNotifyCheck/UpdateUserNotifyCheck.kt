/*
 * Gson-mapped model pairing updateYn with newMainNotificationYn, both non-null Kotlin strings with
 * no defaults.
 */
package com.calnelor.go.data.remote.model.board.alarm.updateUserNotifyCheck

import com.google.gson.annotations.SerializedName

data class UpdateUserNotifyCheck(
    @SerializedName("updateYn") val updateYn : String,
    @SerializedName("newMainNotificationYn") val newMainNotificationYn : String
)
