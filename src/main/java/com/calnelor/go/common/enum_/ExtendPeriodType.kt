/*
 * Maps package extension-state codes to constants.
 */
package com.calnelor.go.common.enum_

enum class ExtendPeriodType(val code: String) {
    NONE(""),
    SHOW_DATE("0"),
    FREE("1"),
    FREE_FINISH("9");

    companion object {
        fun getItem(packageState: String): ExtendPeriodType {
            // Compares packageState with code exactly: "9" gives FREE_FINISH, "2" or "" give NONE.
            return ExtendPeriodType.values().firstOrNull { it.code == packageState } ?: NONE
        }
    }
}
