/*
 * Maps knock status strings to types, each with a lock icon resource; unmatched strings give NONE.
 */
package com.calnelor.go.common.enum_

import androidx.annotation.DrawableRes
import com.calnelor.go.R

enum class KnockType(val value: String, @DrawableRes val drawableId: Int) {
    NONE("", 0),
    REQ("req",  R.drawable.ic_knock_lock_req),
    REJECT("reject", R.drawable.ic_knock_lock_reject),
    ACCEPT("accept", R.drawable.ic_knock_lock_accept),
    /**
     * Like NONE, OPEN has drawableId 0, so it has no icon.
     */
    OPEN("open", 0);

    companion object {
        fun getItem(value: String): KnockType {
            return values().firstOrNull { it.value == value } ?: NONE
        }
    }
}
