/*
 * Maps an intro check code to the view to show; unknown codes give NONE.
 */
package com.calnelor.go.common.enum_

enum class IntroApiCheckTypeState(val value: String) {
    NONE(""),
    SHOW_SERVICE_CHECK_VIEW("1"),
    SHOW_UPDATE_VIEW("2");

    companion object {
        fun getItem(value: String): IntroApiCheckTypeState {
            return values().firstOrNull { it.value == value } ?: NONE
        }
    }
}
