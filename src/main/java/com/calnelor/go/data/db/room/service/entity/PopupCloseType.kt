/*
 * Close options for a popup, mapped to and from their stored text.
 */
package com.calnelor.go.data.db.room.service.entity

enum class PopupCloseType(private val type: String) {

    NONE("NONE"),
    FOREVER("FOREVER"),
    ONE_DAY("ONE_DAY");

    fun getType() : String = type

    companion object {
        /**
         * The match is exact and case-sensitive, so unknown text such as "forever" yields NONE.
         */
        fun getItem(type: String) : PopupCloseType {
            return PopupCloseType.values().firstOrNull{ it.getType() == type } ?: NONE
        }
    }
}
