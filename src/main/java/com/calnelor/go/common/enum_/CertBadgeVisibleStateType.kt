/*
 * Maps an integer code to the state of a certificate badge's visibility.
 */
package com.calnelor.go.common.enum_

enum class CertBadgeVisibleStateType(val code: Int) {
    HIDDEN(0),
    NO_CERT(1),
    YES_CERT(2);

    companion object {
        fun getItem(value: Int): CertBadgeVisibleStateType {
            // Unknown integers, e.g. 5 or -1, fall back to HIDDEN.
            return values().firstOrNull { it.code == value } ?: HIDDEN
        }
    }
}
