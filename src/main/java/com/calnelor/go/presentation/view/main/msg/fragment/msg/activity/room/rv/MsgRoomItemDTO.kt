/*
 * Mutable data holder for one chat-room message row: photo and dim flag, text, type, status, a
 * date string plus a millisecond timestamp, and a flag about the previous message.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.msg.activity.room.rv

import com.calnelor.go.data.db.room.service.entity.msg.enum_.MsgStatus
import com.calnelor.go.data.db.room.service.entity.msg.enum_.MsgType

/**
 * isBeforeMsgSameType defaults to false, so it stays false unless a caller sets it.
 */
data class MsgRoomItemDTO(
        var localTableIdx           : Long?,
        var sPhotoUrl               : String?,
        var isPhotoDim              : Boolean,
        var msg                     : String?,
        var msgType                 : MsgType,
        var msgStatus               : MsgStatus,
        var msgDate                : String?,
        var messageDateMs           : Long,
        var isBeforeMsgSameType     : Boolean = false
)
