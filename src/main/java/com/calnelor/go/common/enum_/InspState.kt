/*
 * Maps inspection status codes to states, and each state to an icon and a text color; getTextColor
 * derives its color from getIconResource, so the two always agree.
 */
package com.calnelor.go.common.enum_

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.calnelor.go.R

enum class InspState(val code: String) {
    UNREGISTERED("0"),
    // 승인대기
    INSPECTION_WAIT("11"),
    // 승인
    APPROVED("12"),
    // 거부
    APPROVED_REJECT("13"),
    // 승인보류
    INSPECION_HOLD("14"),
    // 인증대기
    CERTIFICATION_WAIT("21"),
    // 인증
    CERTIFICATION("22"),
    // 인증거부
    CERTIFICATION_REJECT("23"),
    // 인증보류
    CERTIFICATION_HOLD("24"),
    // 인증삭제
    CERTIFICATION_DELETE("25"),
    // 인증만료
    CERTIFICATION_EXPIRY("26");

    companion object {
        fun getItem(code: String): InspState {
            // Any code that matches no entry falls back to UNREGISTERED.
            return values().firstOrNull { it.code == code } ?: UNREGISTERED
        }
    }

    @DrawableRes
    fun getIconResource(): Int {
        // States not listed, such as APPROVED or CERTIFICATION, get 0, meaning no icon.
        return when(this) {
            INSPECTION_WAIT, INSPECION_HOLD, CERTIFICATION_WAIT, CERTIFICATION_HOLD -> R.drawable.ic_wait
            APPROVED_REJECT, CERTIFICATION_REJECT -> R.drawable.ic_refuse
            else -> 0
        }
    }

    @ColorRes
    fun getTextColor(): Int {
        // Red only for APPROVED_REJECT and CERTIFICATION_REJECT, the two states mapped to
        // ic_refuse; for example, APPROVED gives main_black.
        return if (getIconResource() == R.drawable.ic_refuse) R.color.point_red else R.color.main_black
    }
}
