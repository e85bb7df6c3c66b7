/*
 * Wraps the notifyMenuList array, and the list stays null when the JSON omits it.
 */
package com.calnelor.go.data.remote.model.board.alarm.selectUserPushNotifyCheck

import com.google.gson.annotations.SerializedName

data class SelectUserPushNotifyCheck(

    @field:SerializedName("notifyMenuList")
    val notifyMenuList: List<NotifyMenuListItem>? = null,
)
