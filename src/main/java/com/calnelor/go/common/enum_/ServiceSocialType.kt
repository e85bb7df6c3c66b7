/*
 * Maps social service key strings to constants, and getItem turns a server string back into its
 * constant.
 */
package com.calnelor.go.common.enum_

enum class ServiceSocialType(val value: String) {
    NONE(""),
    LOUNGE("lounge"),//라운지
    SELF("self"),//셀프소개
    STORY("story"),//프로필스토리
    ;
    companion object {
        fun getItem(value: String): ServiceSocialType {
            ServiceSocialType.values().forEach {
                if(it.value == value) {
                    return it
                }
            }
            // Any unmatched string, case differences included, yields NONE.
            return ServiceSocialType.NONE
        }
    }
}
