/*
 * Holds one message list row's chat id, display flags, thumbnail URL, nickname and message.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.msg.rv

data class MsgListItemDTO(
    var chatId: String,
    var hasNewMsg: Boolean,
    var isNeedHart: Boolean,
    var isOutChatRoom: Boolean,
    var thumbnailUrl: String,
    var nicName: String,
    var msg: String,
)
