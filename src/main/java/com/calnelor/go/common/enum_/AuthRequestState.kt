/*
 * Maps one-letter request-state codes from text to enum constants.
 */
package com.calnelor.go.common.enum_

enum class AuthRequestState(val value: String) {
    NONE("n"),
    WAIT("w"),
    YES("y");

    companion object {
        fun getItem(value: String): AuthRequestState {
            // Any unmatched code resolves to NONE, including "Y", because matching is
            // case-sensitive.
            return AuthRequestState.values().firstOrNull { it.value == value } ?: NONE
        }
    }
}
