/*
 * Maps notice dialog button action strings to types; the match is exact, so unknown or differently
 * cased strings give NONE.
 */
package com.calnelor.go.common.enum_

enum class NoticeDialogBtnType(val value: String) {
    NONE(""),
    CLOSE("close"),
    NO_MORE_OPEN("noMoreOpen"),
    MOVE("move");

    companion object {
        fun getItem(value: String): NoticeDialogBtnType {
            return values().firstOrNull { it.value == value } ?: NONE
        }
    }
}
