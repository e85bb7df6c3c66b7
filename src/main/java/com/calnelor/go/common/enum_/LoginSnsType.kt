/*
 * Maps a login provider string to its type; the match is case-sensitive, and unmatched values give
 * NONE.
 */
package com.calnelor.go.common.enum_

enum class LoginSnsType(val value: String) {

    NONE(""),
    GOOGLE("google"),
    FACEBOOK("facebook"),
    APPLE("apple"),
    KAKAO("kakao");

    companion object {
        fun getItem(value: String): LoginSnsType {
            return values().firstOrNull { it.value == value } ?: NONE
        }
    }
}
