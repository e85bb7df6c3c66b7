/*
 * Maps the account stop state codes "1" to "4" to constants.
 */
package com.calnelor.go.common.enum_

enum class UseStopState(val value: String) {
    NORMAL("1"),//정상
    ETERNITY_STOP("2"),//영구정지
    MANAGER_TEMPORARY_STOP("3"),//운영자 임의정지
    PAUSE("4")//일시정지
    ;
    companion object {
        fun getItem(value: String): UseStopState {
            UseStopState.values().forEach {
                if(it.value == value) {
                    return it
                }
            }
            // With no match, the first entry, NORMAL, is returned, so unknown codes read as a
            // normal account.
            return UseStopState.values()[0]
        }
    }
}
