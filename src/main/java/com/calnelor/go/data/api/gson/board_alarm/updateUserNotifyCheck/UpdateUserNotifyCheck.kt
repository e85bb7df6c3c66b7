package com.calnelor.go.data.api.gson.board_alarm.updateUserNotifyCheck

import com.google.gson.annotations.SerializedName

/**
 * 알림 읽음 처리 응답
 */
data class UpdateUserNotifyCheck(
    // 업데이트 여부
    @SerializedName("updateYn") val updateYn: String,
    // 신규 메인 노티 여부
    @SerializedName("newMainNotificationYn") val newMainNotificationYn: String,
)
