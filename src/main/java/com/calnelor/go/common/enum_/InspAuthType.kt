/*
 * Maps verification method codes "1" to "3" to constants.
 */
package com.calnelor.go.common.enum_

enum class InspAuthType(val value: String) {
    DOCUMENT("1"),
    TELECOM("2"),
    AGENCY("3");

    companion object {
        fun getItem(value: String): InspAuthType {
            // Unknown codes fall back to DOCUMENT, not a separate none value.
            return values().firstOrNull { it.value == value } ?: DOCUMENT
        }
    }
}
