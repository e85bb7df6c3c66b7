/*
 * Maps phone-block setting codes "1" and "2" to constants.
 */
package com.calnelor.go.common.enum_

enum class BlockPhoneNoType(val value: String) {
    NONE(""),
    ALL("1"),
    NORMAL("2");

    companion object {
        fun getItem(value: String):BlockPhoneNoType {
            // An empty or unknown code gives NONE, whose own value is the empty code.
            return BlockPhoneNoType.values().firstOrNull { it.value == value } ?: BlockPhoneNoType.NONE
        }
    }
}
