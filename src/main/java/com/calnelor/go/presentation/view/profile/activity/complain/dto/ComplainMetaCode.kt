package com.calnelor.go.presentation.view.profile.activity.complain.dto

/**
 * Parceling stores the constant name rather than metaCode, and restores it with valueOf.
 */
enum class ComplainMetaCode(val metaCode: String) {
    COMPLAIN_PROFILE("complain_profile"), // 프로필보기에서 신고했을 경우
    COMPLAIN_CHAT_ROOM("complain_chatroom") // 채팅방에서 신고했을 경우
}
