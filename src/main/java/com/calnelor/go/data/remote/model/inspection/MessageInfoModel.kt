/*
 * Carries an inspection message as Gson reads it from JSON, and converts it into the domain
 * MessageInfoVo, turning the string type and state codes into enum items.
 */
package com.calnelor.go.data.remote.model.inspection

import com.google.gson.annotations.SerializedName
import com.calnelor.go.common.enum_.InspState
import com.calnelor.go.common.enum_.MessageType
import com.calnelor.go.domain.model.vo.MessageInfoVo

data class MessageInfoModel(
    @SerializedName("messageType")
    val messageType: String,
    @SerializedName("inspState")
    val inspState: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("rejectComment")
    val rejectComment: String?
) {
    /**
     * Only the two codes go through getItem lookups; message and rejectComment pass through
     * unchanged, so a null rejectComment stays null.
     */
    fun mapperMessageInfoVo(): MessageInfoVo =
        MessageInfoVo(
            messageType = MessageType.getItem(messageType),
            inspState = InspState.getItem(inspState),
            message = message,
            rejectComment = rejectComment
        )
}
