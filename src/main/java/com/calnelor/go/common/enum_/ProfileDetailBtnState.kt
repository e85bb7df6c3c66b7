/*
 * Converts button-state strings to constants by exact, case-sensitive match, and getItem falls
 * back to NONE, so "Like" or "LIKE" yields NONE while "like" yields LIKE.
 */
package com.calnelor.go.common.enum_

enum class ProfileDetailBtnState(val value: String) {
    NONE(""),
    OPEN_PROFILE_REJECT("openProfileReject"),
    OPEN_PROFILE_ACCEPT("openProfileAccept"),
    PASS("pass"),
    LIKE("like"),
    LIKE_M("like_m"),
    REJECT("reject"),
    ACCEPT("accept");

    companion object {
        fun getItem(value: String) = values().find { it.value == value } ?: NONE
    }

}
