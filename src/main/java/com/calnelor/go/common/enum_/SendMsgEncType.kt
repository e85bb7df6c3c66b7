/*
 * Reads "1" as IS_ENC; every other string, including "0", gives NORMAL.
 */
package com.calnelor.go.common.enum_

enum class SendMsgEncType(val value: String) {
    NORMAL("0"), IS_ENC("1");

    companion object {
        fun getItem(value: String) = values().find { it.value == value } ?: NORMAL
    }
}
