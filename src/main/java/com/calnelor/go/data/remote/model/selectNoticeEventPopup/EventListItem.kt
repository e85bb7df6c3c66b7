/*
 * Gson model for one eventList entry. It holds an image URL, the moveViewCode fields, and the
 * creation time as two strings, createDate and createDateMs.
 */
package com.calnelor.go.data.remote.model.selectNoticeEventPopup

import com.google.gson.annotations.SerializedName

data class EventListItem(
    @SerializedName("moveViewCode")
    val moveViewCode: String = "",

    @SerializedName("moveViewCodeRno")
    val moveViewCodeRno: String? = null,

    @SerializedName("imageUrl")
    val imageUrl: String = "",

    @SerializedName("eventRno")
    val eventRno: String = "",

    @SerializedName("createDate")
    val createDate: String = "",

    @SerializedName("createDateMs")
    val createDateMs: String = ""
)
