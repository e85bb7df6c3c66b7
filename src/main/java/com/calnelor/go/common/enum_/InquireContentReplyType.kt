/*
 * Maps the author of an inquiry reply, admin or user, to constants.
 */
package com.calnelor.go.common.enum_

enum class InquireContentReplyType(val value: String) {
    NONE(""),
    ADMIN("admin"),
    USER("user");

    companion object {
        fun getItem(value: String):InquireContentReplyType {
            // An empty or unknown author code gives NONE, whose value is the empty string.
            return InquireContentReplyType.values().firstOrNull { it.value == value } ?: InquireContentReplyType.NONE
        }
    }
}
