/*
 * Gson-mapped event list entry whose fields and JSON keys match EndedEventListItem exactly; every
 * field defaults to an empty string.
 */
package com.calnelor.go.data.remote.model.board.event.selectEventList

import com.google.gson.annotations.SerializedName

data class EventListItem(
    @SerializedName("eventRno") val eventRno: String = "",
    @SerializedName("eventBannerImageUrl") val eventBannerImageUrl: String = "",
    @SerializedName("eventTitle") val eventTitle: String = "",
    @SerializedName("startDate") val startDate: String = "",
    @SerializedName("startDateMs") val startDateMs: String = "",
    @SerializedName("endDate") val endDate: String = "",
    @SerializedName("endDateMs") val endDateMs: String = ""
)
