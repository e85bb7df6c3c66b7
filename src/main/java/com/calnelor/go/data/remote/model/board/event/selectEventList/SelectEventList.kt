/*
 * Gson response body that holds current events and ended events as two separate lists, either of
 * which may be null.
 */
package com.calnelor.go.data.remote.model.board.event.selectEventList

import com.google.gson.annotations.SerializedName

data class SelectEventList(
    @SerializedName("eventList")
    val eventList: List<EventListItem>? = null,
    @SerializedName("endedEventList")
    val endedEventList: List<EndedEventListItem>? = null,
)
