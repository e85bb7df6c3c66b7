/*
 * Maps text display states to color resource IDs.
 */
package com.calnelor.go.presentation.widget

import com.calnelor.go.R

enum class FONT_COLOR(val value: Int) {
    NORMAL(R.color.main_black),
    HINT(R.color.font_grey_2),
    /**
     * HINT and READONLY share the same color.
     */
    READONLY(R.color.font_grey_2)
}
