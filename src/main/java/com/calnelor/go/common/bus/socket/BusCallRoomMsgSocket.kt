package com.calnelor.go.common.bus.socket

/**
 * A raw message line the chat socket received, handed to the open chat room.
 */
data class BusCallRoomMsgSocket(val msg: String)
