/*
 * Gson-deserialized inspection message for a photo, turned into a domain MessageInfoVo by
 * resolving its type and state code strings through enum lookups.
 */
package com.calnelor.go.data.remote.model.profile.selectUserProfilePhoto

import com.google.gson.annotations.SerializedName
import com.calnelor.go.common.enum_.InspState
import com.calnelor.go.common.enum_.MessageType
import com.calnelor.go.domain.model.vo.MessageInfoVo

data class MessageInfo(
    @SerializedName("messageType")
    val messageType: String,
    @SerializedName("inspState")
    val inspState: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("rejectComment")
    val rejectComment: String?
){
    /**
     * Only messageType and inspState go through getItem; the message text and the nullable reject
     * comment are copied unchanged into the VO.
     */
    fun mapperMessageInfoVo() = MessageInfoVo(
        messageType = MessageType.getItem(messageType),
        inspState = InspState.getItem(inspState),
        message = message,
        rejectComment = rejectComment
    )
}
