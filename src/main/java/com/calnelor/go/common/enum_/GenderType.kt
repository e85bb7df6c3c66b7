/*
 * Maps gender codes to constants and the string shown for each.
 */
package com.calnelor.go.common.enum_

import androidx.annotation.StringRes
import com.calnelor.go.R

/**
 * resStringId is a string resource ID, read through getTitleResId.
 */
enum class GenderType(val value: String, @StringRes val resStringId: Int) {
    /**
     * Unlike most NONE fallbacks here, this one has a real string resource, so its title can
     * always be displayed.
     */
    NONE("", R.string.none),
    MAN("m", R.string.man),
    WOMAN("f", R.string.woman);

    companion object {
        fun getItem(value: String): GenderType {
            // Codes are lowercase; "M" or "F" give NONE.
            return GenderType.values().firstOrNull { it.value == value } ?: GenderType.NONE
        }
    }

    fun getTitleResId(): Int {
        return resStringId
    }
}
