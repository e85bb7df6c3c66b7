/*
 * Maps payment state strings to states by exact match.
 */
package com.calnelor.go.common.enum_

enum class PaymentState(val value: String) {

    NONE("none"),
    FREE("free"),
    ITEM_NOT_PAID("itemNotPaid"),
    ITEM_PAID("itemPaid"),
    HEART_NOT_PAID("heartNotPaid"),
    HEART_PAID("heartPaid");

    companion object {
        /**
         * A null value matches no entry and so returns NONE, the same result as "none".
         */
        fun getItem(value: String?): PaymentState {
            return values().firstOrNull { it.value == value }?: NONE
        }
    }
}
