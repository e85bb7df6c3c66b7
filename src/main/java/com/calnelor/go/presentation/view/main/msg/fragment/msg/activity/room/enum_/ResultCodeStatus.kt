/*
 * Maps a result code string to a status; any code other than SUCCESS's yields NONE.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.msg.activity.room.enum_

enum class ResultCodeStatus (val code: String) {
    NONE("")
    , SUCCESS("000000")
    ;

    companion object {
        fun getItem(value: String): ResultCodeStatus {
            return values().find { it.code == value } ?: NONE
        }
    }
}
