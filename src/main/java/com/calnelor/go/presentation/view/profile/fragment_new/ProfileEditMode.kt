/*
 * Defines the two profile editing modes, and parses them from a string with INIT as the fallback.
 */
package com.calnelor.go.presentation.view.profile.fragment_new

enum class ProfileEditMode(val value: String) {
    INIT("INIT"), EDIT("EDIT");

    companion object {
        fun getItem(value: String) = values().firstOrNull { it.value == value } ?: INIT
    }
}
