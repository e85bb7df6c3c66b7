/*
 * Maps SMS purpose codes to constants.
 */
package com.calnelor.go.common.enum_

enum class AuthSmsType(val value: String) {
    JOIN("join"),
    INFO_CHANGE("info_change"),
    RE_AUTH("re_auth"),
    ADMIN("admin");

    companion object {
        fun getItem(value: String): AuthSmsType {
            // Matching is exact, so an unknown code becomes JOIN instead of failing, and a typo is
            // silently treated as a join request.
            return AuthSmsType.values().firstOrNull { it.value == value } ?: JOIN
        }
    }
}
