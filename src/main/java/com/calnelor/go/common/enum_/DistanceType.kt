/*
 * Maps a distance unit code to KM or MILE.
 */
package com.calnelor.go.common.enum_

enum class DistanceType(val value: String) {
    KM("km"),
    MILE("mile");

    companion object {
        fun getItem(value: String):DistanceType {
            // Unknown units fall back to KM.
            return DistanceType.values().firstOrNull { it.value == value } ?: KM
        }
    }
}
