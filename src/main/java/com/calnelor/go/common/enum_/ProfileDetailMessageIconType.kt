/*
 * Resolves icon-type strings to constants through getIconTypeValue; an unknown string and "none"
 * itself both give NONE.
 */
package com.calnelor.go.common.enum_

enum class ProfileDetailMessageIconType(val value: String) {
    NONE("none"),
    YELLOW_STAR("yellowStar"),
    BLUE_STAR("blueStar"),
    RED_HEART("redHeart");

    companion object {
        fun getIconTypeValue(value: String)= values().find { it.value == value } ?: NONE
    }


}
