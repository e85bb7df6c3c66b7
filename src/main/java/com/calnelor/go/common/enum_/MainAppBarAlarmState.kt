/*
 * Maps app bar alarm state strings to states; the match is case-sensitive, and unknown values fall
 * back to NORMAL.
 */
package com.calnelor.go.common.enum_

enum class MainAppBarAlarmState(val value: String) {
    NORMAL("normal"),
    DISABLE("disable"),
    IS_ALARM("isAlarm");

    companion object {
        fun getItem(value: String): MainAppBarAlarmState {
            return values().firstOrNull { it.value == value } ?: NORMAL
        }
    }
}
