/*
 * Carries notice details parsed from JSON; each field is a nullable string, left null when its key
 * is missing.
 */
package com.calnelor.go.data.api.gson.card.selectMatchTodayCardList

import com.google.gson.annotations.SerializedName

data class NoticeOpenInfo (
    @SerializedName("noticeOpenYn")
    val noticeOpenYn: String? = null,
    @SerializedName("noticeTitle")
    val noticeTitle: String? = null,
    @SerializedName("noticeRno")
    val noticeRno: String? = null,
    @SerializedName("tooltipMessage")
    val tooltipMessage: String? = null
)
