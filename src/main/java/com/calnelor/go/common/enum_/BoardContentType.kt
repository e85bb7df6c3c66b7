/*
 * Maps a board body's format code to TEXT or HTML.
 */
package com.calnelor.go.common.enum_

enum class BoardContentType(val value: String) {
    TEXT("text"),
    HTML("html");

    companion object {
        fun getItem(value: String): BoardContentType {
            // Unknown formats fall back to TEXT, so the body is rendered as plain text.
            return values().firstOrNull { it.value == value } ?: TEXT
        }
    }
}
