/*
 * Maps a one-letter code to how a message is shown; unknown codes give NONE.
 */
package com.calnelor.go.common.enum_

enum class MessageType(val code: String) {
    NONE(""),
    DIALOG("d"),
    TOAST("t"),
    SNACKBAR("s");

    companion object {
        fun getItem(code: String): MessageType {
            return values().firstOrNull { it.code == code}?: NONE
        }
    }
}
