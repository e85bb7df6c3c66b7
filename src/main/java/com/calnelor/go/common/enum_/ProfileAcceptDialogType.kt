/*
 * Maps accept-dialog key strings to constants; getItem returns NONE for any string that matches no
 * value exactly.
 */
package com.calnelor.go.common.enum_

enum class ProfileAcceptDialogType(val value: String) {
    NONE(""),
    ACCEPT_DIALOG1("accept_dialog1"),
    ACCEPT_DIALOG2("accept_dialog2"),
    ACCEPT_DIALOG3("accept_dialog3");

    companion object {
        fun getItem(value: String) = values().find { it.value == value } ?: NONE
    }
}
