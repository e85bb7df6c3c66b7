/*
 * Immutable value pairing a message text with its MessageType, InspState and a nullable reject
 * comment.
 */
package com.calnelor.go.domain.model.vo

import com.calnelor.go.common.enum_.InspState
import com.calnelor.go.common.enum_.MessageType

data class MessageInfoVo(
    val messageType: MessageType,
    val inspState: InspState,
    val message: String,
    val rejectComment: String?,
)
