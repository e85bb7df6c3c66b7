package com.calnelor.go.data.api.gson.board_alarm.updateUserNotifyAllCheck

import com.google.gson.annotations.SerializedName

/**
 * 전체 알람 읽음 처리 응답
 */
data class UpdateUserNotifyAllCheck(
    // 업데이트 여부
    @SerializedName("updateYn") val updateYn: String,
)
