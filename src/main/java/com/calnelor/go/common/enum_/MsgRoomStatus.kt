/*
 * Maps numeric message room state strings to statuses; "0" and any unmatched string both give
 * NONE.
 */
package com.calnelor.go.common.enum_

enum class MsgRoomStatus(val state: String) {
    NONE("0"),
    NOT_CREATE("1"),
    CREATE("2"),
    OUT_ROOM("3"),
    CLOSE_ROOM("4");

    companion object {
        fun getItem(state: String): MsgRoomStatus {
            return values().firstOrNull { it.state == state } ?: NONE
        }
    }
}
