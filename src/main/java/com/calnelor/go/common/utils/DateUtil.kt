/*
 * Produces the current Unix time in seconds and formats millisecond timestamps as text.
 */
package com.calnelor.go.common.utils

import java.sql.Timestamp
import java.text.SimpleDateFormat
import java.util.Date

object DateUtil {
    fun getTimeStamp(): String {
        // Integer division drops the milliseconds: 12345 ms gives "12".
        return (System.currentTimeMillis() / 1000).toString()
    }

    fun getTimeToCustomPattern(timestamp: Long, pattern: String = "yyyy-MM-dd HH:mm"): String {
        // SimpleDateFormat uses the default locale and time zone; timestamp is read as
        // milliseconds since the epoch.
        val sdf = SimpleDateFormat(pattern)
        val netDate = Date(Timestamp(timestamp).time)
        return sdf.format(netDate)
    }
}
