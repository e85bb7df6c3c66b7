/*
 * Maps notification view codes to types; each entry's code equals its name, and unknown codes give
 * NONE.
 */
package com.calnelor.go.common.enum_

enum class NotifyViewCodeType(val viewCode: String) {
    NONE(""),
    UCCL("UCCL"),
    UCRL("UCRL"),
    UCIU("UCIU"),
    UUNV("UUNV"),
    RESTART("RESTART");

    companion object {
        fun getItem(viewCode: String): NotifyViewCodeType {
            return values().firstOrNull { it.viewCode == viewCode } ?: NONE
        }
    }
}
