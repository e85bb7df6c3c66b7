/*
 * Maps knock and like status strings to constants, and the knock states pass a drawable for their
 * lock icon.
 */
package com.calnelor.go.common.enum_

import androidx.annotation.DrawableRes
import com.calnelor.go.R

enum class _CopyBase(val value: String, @DrawableRes knockIcon: Int = 0) {
    NONE(""),
    //KNOCK
    REQ("req", R.drawable.ic_knock_lock_req),//신청
    REJECT("reject", R.drawable.ic_knock_lock_reject),//거절
    ACCEPT("accept", R.drawable.ic_knock_lock_accept),//열람중
    //LIKE
    OPEN("open");//열기
    companion object {
        /**
         * Returns the first entry whose value equals the string exactly, else NONE; for example,
         * "accept" gives ACCEPT.
         */
        fun getItem(value: String): _CopyBase {
            _CopyBase.values().forEach {
                if(it.value == value) {
                    return it
                }
            }
            return _CopyBase.NONE
        }
    }
}
