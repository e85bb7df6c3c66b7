/*
 * Holds one notification entry that Gson fills from JSON, each property bound by @SerializedName
 * to the key of the same name; every value, dates and their Ms forms included, stays a String.
 */
package com.calnelor.go.data.api.gson.board_alarm.selectUserNotifyList

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so keys absent from the JSON leave empty strings; only notifyTitle
 * and userCheckDateMs are var, so they can be changed after parsing.
 */
data class NotifyListItem(
    @SerializedName("indexId")
    val indexId: String = "",

    @SerializedName("notifyType")
    val notifyType: String = "",

    @SerializedName("messageGroup")
    val messageGroup: String = "",

    @SerializedName("messageId")
    val messageId: String = "",

    @SerializedName("languageCode")
    val languageCode: String = "",

    @SerializedName("notifyTitle")
    var notifyTitle: String = "",

    @SerializedName("notifyContent")
    val notifyContent: String = "",

    @SerializedName("moveViewCode")
    val moveViewCode: String = "",

    @SerializedName("moveViewCodeRno")
    val moveViewCodeRno: String = "",

    @SerializedName("pushMessageSendFlag")
    val pushMessageSendFlag: String = "",

    @SerializedName("pushMessageDevice")
    val pushMessageDevice: String = "",

    @SerializedName("userCheckDate")
    val userCheckDate: String = "",

    @SerializedName("userCheckDateMs")
    var userCheckDateMs: String = "",

    @SerializedName("notifyDate")
    val notifyDate: String = "",

    @SerializedName("notifyDateMs")
    val notifyDateMs: String = ""
)
