/*
 * Maps withdrawal status codes to states.
 */
package com.calnelor.go.common.enum_

enum class WithdrawState(val value: String) {
    NORMAL("1"),//정상
    WATING_LEAVE("2"),//탈퇴 대기
    DROP("3")//탈퇴
    ;
    companion object {
        fun getItem(value: String): WithdrawState {
            WithdrawState.values().forEach {
                if(it.value == value) {
                    return it
                }
            }
            // Unknown codes such as "9" fall back to NORMAL, since this enum has no separate none
            // value.
            return WithdrawState.NORMAL
        }
    }
}
