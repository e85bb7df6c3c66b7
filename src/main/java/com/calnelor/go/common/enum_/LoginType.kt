/*
 * Maps login method strings to types; there is no NONE entry, so unknown values default to EMAIL.
 */
package com.calnelor.go.common.enum_

enum class LoginType(val value: String) {

    EMAIL("email"),
    SOCIAL("sns"),
    PHONE_NUMBER("phoneno");

    companion object {
        fun getItem(value: String): LoginType {
            return values().firstOrNull { it.value == value } ?: EMAIL
        }
    }
}
