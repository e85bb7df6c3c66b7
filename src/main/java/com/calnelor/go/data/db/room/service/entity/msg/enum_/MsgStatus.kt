/*
 * Maps a stored integer back to its message status; any value with no matching entry falls back to
 * FAIL.
 */
package com.calnelor.go.data.db.room.service.entity.msg.enum_

enum class MsgStatus(val value: Int) {
    OK(0),
    LOADING(1),
    FAIL(2);

    companion object{
        fun getItem(status : Int): MsgStatus {
            for (msg in values()) {
                if(msg.value == status){
                    return msg
                }
            }
            return FAIL
        }
    }
}
