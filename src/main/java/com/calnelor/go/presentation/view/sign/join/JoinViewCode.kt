/*
 * Turns the view code string from a join-state result into an enum constant by exact string match
 * against each constant's viewCode.
 */
package com.calnelor.go.presentation.view.sign.join

enum class JoinViewCode(val viewCode: String) {
    UJJA(""),
    UJEU_1("UJEU-1"),
    UJEU_2("UJEU-2"),
    UJEU_3("UJEU-3"),
    UJJU_2("UJJU-2"),
    UJJU_3("UJJU-3"),
    UJJU_4("UJJU-4");

    companion object {
        // 알 수 없는 코드는 UJJU_4 로 처리
        fun getItem(code: String): JoinViewCode {
            return values().firstOrNull { it.viewCode == code } ?: UJJU_4
        }
    }
}
