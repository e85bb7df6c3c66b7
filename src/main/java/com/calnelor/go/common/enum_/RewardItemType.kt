/*
 * Maps reward item strings such as "heart_manner" to constants; getItem returns NONE for any
 * string that matches no value.
 */
package com.calnelor.go.common.enum_

enum class RewardItemType(val value: String) {
    NONE("none"),
    HEART("heart"),
    HEART_MANNER("heart_manner"),
    ITEM_LIKE_NORMAL("item_like_normal"),
    ITEM_LIKE_MANNER("item_like_manner");

    companion object {
        fun getItem(value: String) = values().find { it.value == value } ?: NONE
    }
}
