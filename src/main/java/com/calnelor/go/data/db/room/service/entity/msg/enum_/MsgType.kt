/*
 * Maps a stored integer back to its message type; any value with no matching entry falls back to
 * DATE.
 */
package com.calnelor.go.data.db.room.service.entity.msg.enum_

enum class MsgType(val value: Int) {
    // 나
    MY(0),

    // 상대방
    OTHER(1),

    // 날짜변경
    DATE(2),

    // 나가기
    EXIT(3);

    companion object{
        fun getItem(status : Int): MsgType {
            for (msg in values()) {
                if(msg.value == status){
                    return msg
                }
            }
            return DATE
        }
    }
}
