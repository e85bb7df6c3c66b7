/*
 * Gson-mapped ended-event list entry with banner, title and start and end dates, each date carried
 * twice, as a date string and as a separate Ms string.
 */
package com.calnelor.go.data.remote.model.board.event.selectEventList

import com.google.gson.annotations.SerializedName

data class EndedEventListItem(
    @SerializedName("eventRno") val eventRno: String = "",
    @SerializedName("eventBannerImageUrl") val eventBannerImageUrl: String = "",
    @SerializedName("eventTitle") val eventTitle: String = "",
    @SerializedName("startDate") val startDate: String = "",
    @SerializedName("startDateMs") val startDateMs: String = "",
    @SerializedName("endDate") val endDate: String = "",
    @SerializedName("endDateMs") val endDateMs: String = ""
)
