/*
 * Maps evaluation scores on an even 0 to 10 scale to grades.
 */
package com.calnelor.go.common.enum_

enum class EvalGrade(val gradeValue: Int) {
    GREAT(10),
    GOOD(8),
    NORMAL(6),
    BAD_4(4),
    BAD_2(2),
    NONE(0);

    companion object {
        fun getItem(gradeValue: Int): EvalGrade {
            // Only exact scores match, so 7 or 11 give NONE rather than the nearest grade.
            return EvalGrade.values().firstOrNull { it.gradeValue == gradeValue } ?: NONE
        }
    }
}
