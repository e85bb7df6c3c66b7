/*
 * Holds the type and text nested under a MatchListItem, both empty when absent.
 */
package com.calnelor.go.data.api.gson.card.selectMatchTodayCardList

import com.google.gson.annotations.SerializedName

data class ProfileViewMessageInfo (
    @SerializedName("messageType")
    val messageType: String="",
    @SerializedName("message")
    val message: String=""
)
