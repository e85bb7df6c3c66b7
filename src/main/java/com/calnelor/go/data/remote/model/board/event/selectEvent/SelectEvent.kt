/*
 * Gson-mapped event detail: content image URL, content text, a moveViewCode with an optional
 * moveViewCodeRno, and a buttonVisibleYn flag, all defaulting to empty strings.
 */
package com.calnelor.go.data.remote.model.board.event.selectEvent

import com.google.gson.annotations.SerializedName

data class SelectEvent(
    @SerializedName("eventRno") val eventRno: String = "",
    @SerializedName("eventContentImageUrl") val eventContentImageUrl: String = "",
    @SerializedName("eventContent") val eventContent: String = "",
    @SerializedName("moveViewCode") val moveViewCode: String = "",
    @SerializedName("moveViewCodeRno") val moveViewCodeRno: String? = null,
    @SerializedName("buttonVisibleYn") val buttonVisibleYn: String = ""
)
