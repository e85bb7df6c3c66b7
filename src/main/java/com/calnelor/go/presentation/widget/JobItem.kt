package com.calnelor.go.presentation.widget

/**
 * One row of the job picker. A category holds its jobs in items; a job has no items. isSelected
 * marks an expanded category or the chosen job. A plain class, so rows compare by identity.
 */
class JobItem(
    val code: String,
    val title: String,
    val items: ArrayList<JobItem>?,
    var isSelected: Boolean = false
)
