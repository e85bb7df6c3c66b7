/*
 * Maps store product type codes to constants, "1" for Heart and "2" for Package; any other code
 * gives NONE.
 */
package com.calnelor.go.common.enum_

enum class StoreProductType(val code: String) {
    NONE(""),
    Heart("1"),
    Package("2"),
    ;
    companion object {
        fun getItem(type: String): StoreProductType {
            StoreProductType.values().forEach {
                if(it.code == type) {
                    return it
                }
            }
            return StoreProductType.NONE
        }
    }
}
