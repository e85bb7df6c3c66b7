/*
 * Maps the kind of board post being added to its text code.
 */
package com.calnelor.go.common.enum_

enum class BoardAddType(val value: String) {
    NONE(""),
    /**
     * Codes contain a space, so "public_inquire" or trimmed variants won't match and give NONE.
     */
    PUBLIC_INQUIRE("public inquire"),
    PRIVATE_INQUIRE("private inquire"),
    IDEA("idea");

    companion object {
        fun getItem(value: String): BoardAddType {
            return values().firstOrNull { it.value == value } ?: NONE
        }
    }
}
