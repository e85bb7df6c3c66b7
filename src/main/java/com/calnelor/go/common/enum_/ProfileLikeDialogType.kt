/*
 * Maps like-dialog key strings to constants; getItem returns NONE for any string that matches no
 * value exactly.
 */
package com.calnelor.go.common.enum_

enum class ProfileLikeDialogType(val value: String) {
    NONE(""),
    LIKE_DIALOG1("like_dialog1"),
    LIKE_DIALOG2("like_dialog2"),
    LIKE_DIALOG3("like_dialog3"),
    LIKE_DIALOG4("like_dialog4");

    companion object {
        fun getItem(value: String) = values().find { it.value == value } ?: NONE
    }
}
