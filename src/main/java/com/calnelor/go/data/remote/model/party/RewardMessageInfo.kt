/*
 * Pairs a message type with its text, both nullable, for nesting inside a party reward response.
 */
package com.calnelor.go.data.remote.model.party

import com.google.gson.annotations.SerializedName

data class RewardMessageInfo(
    /**메시지구분 */
    @SerializedName("messageType")
    val messageType : String? = null,
    /**메시지 */
    @SerializedName("message")
    val message : String? = null
)
