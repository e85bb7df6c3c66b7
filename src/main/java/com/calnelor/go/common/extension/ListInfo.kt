/*
 * Snapshot of a list's laid-out child count, last visible position and item count.
 */
package com.calnelor.go.common.extension

data class ListInfo(
    val visibleItemCount: Int,
    val lastVisibleItemPosition: Int,
    val totalItemCount: Int
)
