/*
 * Lets callers read colors, booleans, integers, formatted strings and arrays by resource id
 * without holding an Android context directly.
 */
package com.calnelor.go.common.utils

import androidx.annotation.ArrayRes
import androidx.annotation.BoolRes
import androidx.annotation.ColorRes
import androidx.annotation.IntegerRes
import androidx.annotation.StringRes

interface ResourceProvider {
    fun getColor(@ColorRes resourceIdentifier: Int): Int

    fun getBoolean(@BoolRes resourceIdentifier: Int): Boolean

    @IntegerRes
    fun getInteger(@IntegerRes resourceIdentifier: Int): Int

    /**
     * Format arguments default to none, so plain strings need only the id.
     */
    fun getString(@StringRes resourceIdentifier: Int, vararg arguments: Any = arrayOf()): String

    fun getIntegerArray(@ArrayRes resourceIdentifier:Int): Array<Int>

    fun getStringArray(@ArrayRes resourceIdentifier:Int): Array<String>
}
