/*
 * Gson model with one string field, chatRoomOutYn, defaulting to empty.
 */
package com.calnelor.go.data.remote.model.msg

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so Kotlin adds a no-arg constructor and an absent key stays empty.
 */
data class UpdateChatRoomClose(
    @SerializedName("chatRoomOutYn") val chatRoomOutYn: String = ""
)
