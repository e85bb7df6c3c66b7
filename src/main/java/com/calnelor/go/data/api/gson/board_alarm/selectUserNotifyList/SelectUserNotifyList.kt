/*
 * Gson-parsed notification list response: readCnt and readMoreYn stay strings, and notifyList is
 * null when its key is absent.
 */
package com.calnelor.go.data.api.gson.board_alarm.selectUserNotifyList

import com.google.gson.annotations.SerializedName

data class SelectUserNotifyList(
    @SerializedName("readCnt")
    val readCnt: String = "",

    @SerializedName("readMoreYn")
    val readMoreYn: String = "",

    @SerializedName("notifyList")
    val notifyList: List<NotifyListItem>? = null
)
