/*
 * Popup kinds stored as text. getItem maps any unmatched string, including lowercase text, to
 * NONE.
 */
package com.calnelor.go.data.db.room.service.entity

enum class PopupType(private val type: String) {

    NONE("NONE"),
    NOTICE("NOTICE"),
    EVENT("EVENT");

    fun getType() : String = type

    companion object {
        fun getItem(type: String) : PopupType {
            return PopupType.values().firstOrNull{ it.getType() == type } ?: NONE
        }
    }
}
