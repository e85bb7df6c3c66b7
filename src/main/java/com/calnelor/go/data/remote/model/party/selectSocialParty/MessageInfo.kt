package com.calnelor.go.data.remote.model.party.selectSocialParty

import com.google.gson.annotations.SerializedName

/**
 * 파티 상세 정보 조회 시 안내 팝업
 *
 * @param messageType
 * 메시지 형태
 * 1. 신청(참가)자 상태
 * 2. 파티 승인 요청을 한적 없는 유저
 * 3. 파티 승인 요청을 한 유저
 * @param inspState
 * 0: 대기
 * 1: 승인
 * 2: 반려
 * 3: 취소
 * 4: 시간초과
 *
 * @param message
 * 메시지 텍스트
 *
 * @param rejectComment
 * 반려 사유
 *
 * */
data class MessageInfo(
    @SerializedName("messageType")
    val messageType: String? = null,
    @SerializedName("inspState")
    val inspState: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("rejectComment")
    val rejectComment: String? = null,
)
