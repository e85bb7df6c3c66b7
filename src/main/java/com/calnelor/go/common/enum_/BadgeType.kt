/*
 * Maps badge codes to badge kinds and picks the drawable shown for each.
 */
package com.calnelor.go.common.enum_

import com.calnelor.go.R

enum class BadgeType(val value: String) {
    NONE(""),
    JOB("job"),
    ANNUAL_INCOME("annual_income"),
    PROPERTY("property"),
    PARENT_PROPERTY("parents_property");

    companion object {
        fun getItem(value: String): BadgeType {
            // Unmatched codes and the empty code both resolve to NONE.
            return values().firstOrNull { it.value == value } ?: NONE
        }
    }

    fun getIconResource(): Int {
        // The when covers every constant, so a new constant won't compile until it gets an icon
        // here.
        return when (this) {
            // 0 is never a valid Android resource ID, so it marks "no icon" and must be checked
            // before loading.
            NONE -> 0
            JOB -> R.drawable.badge_job
            ANNUAL_INCOME -> R.drawable.badge_salary
            PROPERTY -> R.drawable.badge_assets
            PARENT_PROPERTY -> R.drawable.badge_houseassets
        }
    }
}
