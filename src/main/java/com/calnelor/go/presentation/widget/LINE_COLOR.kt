package com.calnelor.go.presentation.widget

import com.calnelor.go.R

/**
 * Maps an input line state to the colour resource set as the underline background.
 */
enum class LINE_COLOR(val value: Int) {
    NORMAL(R.color.line_1),
    FOCUS(R.color.main_blue),
    ERROR(R.color.point_red)
}
