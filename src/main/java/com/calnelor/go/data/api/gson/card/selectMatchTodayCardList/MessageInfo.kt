/*
 * Holds one JSON message string, empty when the key is absent.
 */
package com.calnelor.go.data.api.gson.card.selectMatchTodayCardList

import com.google.gson.annotations.SerializedName

data class MessageInfo (
    @SerializedName("message")
    val message: String=""
)
