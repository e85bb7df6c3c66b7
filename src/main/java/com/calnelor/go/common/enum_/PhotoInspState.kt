/*
 * Maps photo inspection codes to states; unknown codes fall back to NOT_REGISTERED, the same state
 * as code "0".
 */
package com.calnelor.go.common.enum_

enum class PhotoInspState(val value: String) {
    NOT_REGISTERED("0"),
    STANDBY("1"),
    APPROVAL("2"),
    REJECT("3");

    companion object {
        fun getItem(value: String): PhotoInspState {
            return values().firstOrNull { it.value == value}?: NOT_REGISTERED
        }
    }
}
