package com.calnelor.go.presentation.widget

/**
 * Callback a JobItemAdapter uses to report the tapped JobItem.
 */
interface ItemClickListener {
    fun onClick(item: JobItem)
}
