/*
 * Maps the identity-check codes "sms" and "ci" to enum constants.
 */
package com.calnelor.go.common.enum_

enum class AuthIdentityType(val value: String) {
    SMS("sms"),
    CI("ci");

    companion object {
        fun getItem(value: String):AuthIdentityType {
            // Matching is exact and case-sensitive, so any other code resolves to SMS.
            return AuthIdentityType.values().firstOrNull { it.value == value } ?: SMS
        }
    }
}
