package com.calnelor.go.common.utils

import android.util.Log
import com.calnelor.go.BuildConfig

/**
 * Debug log: writes to logcat only in a debug build.
 */
object Dlog {
    private const val TAG = "Waltz"

    fun e(message: String) {
        if (BuildConfig.DEBUG) Log.e(TAG, message)
    }

    fun d(message: String) {
        if (BuildConfig.DEBUG) Log.d(TAG, message)
    }
}
