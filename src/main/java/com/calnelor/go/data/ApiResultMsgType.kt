/*
 * Maps a one-letter message-type code to its constant; getItem returns NONE for a null code or any
 * code that matches no entry.
 */
package com.calnelor.go.data

enum class ApiResultMsgType(val value: String) {
    NONE(""),
    TOAST("t"),
    SNACK_BAR("s"),
    DIALOG("d");

    companion object {
        fun getItem(msgTypeValue : String?) : ApiResultMsgType {
            for (item in values()) {
                if (item.value == msgTypeValue)
                    return item
            }
            return NONE
        }
    }
}
