/*
 * Describes one notification menu entry, with each value a string defaulting to empty.
 */
package com.calnelor.go.data.remote.model.board.alarm.selectUserPushNotifyCheck

import com.google.gson.annotations.SerializedName

data class NotifyMenuListItem(

    @field:SerializedName("notifyViewCode")
    val notifyViewCode: String = "",

    @field:SerializedName("notifyDateMs")
    val notifyDateMs: String = "",

    @SerializedName("newNotificationYn")
    val newNotificationYn: String = "",
)
