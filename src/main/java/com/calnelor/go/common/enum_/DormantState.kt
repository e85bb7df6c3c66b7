/*
 * Maps account dormancy codes "1" and "2" to constants.
 */
package com.calnelor.go.common.enum_

enum class DormantState(val value: String) {
    NOT_DORMANT("1"),
    DORMANT("2");

    companion object {
        fun getItem(value: String): DormantState {
            // Unknown codes are treated as not dormant.
            return DormantState.values().firstOrNull { it.value == value } ?: NOT_DORMANT
        }
    }
}
