/*
 * Maps "identity" and "marriage" to check states; getItem returns NONE for anything else.
 */
package com.calnelor.go.common.enum_

enum class ServiceCheckState(val value: String) {
    NONE(""), IDENTITY("identity"), MARRIAGE("marriage");

    companion object {
        fun getItem(value: String) = values().find { it.value == value } ?: NONE
    }

}
