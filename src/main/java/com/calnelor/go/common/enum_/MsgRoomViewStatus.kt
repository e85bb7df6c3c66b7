/*
 * Maps message room view codes to statuses by exact string match.
 */
package com.calnelor.go.common.enum_

enum class MsgRoomViewStatus(val viewCode: String) {
    /**
     * NONE's code "0" has a different form from the UCCR- codes, and any unmatched code also
     * yields NONE.
     */
    NONE("0"),
    UCCR_0("UCCR-0"),
    UCCR_1("UCCR-1"),
    UCCR_2("UCCR-2"),
    UCCR_3("UCCR-3"),
    UCCR_4("UCCR-4"),
    UCCR_5("UCCR-5"),
    UCCR_6("UCCR-6"),
    UCCR_7("UCCR-7"),
    UCCR_8("UCCR-8"),
    UCCR_9("UCCR-9");

    companion object {
        fun getItem(state: String): MsgRoomViewStatus {
            return values().firstOrNull { it.viewCode == state } ?: NONE
        }
    }
}
