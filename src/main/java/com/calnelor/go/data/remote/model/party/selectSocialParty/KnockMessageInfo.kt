package com.calnelor.go.data.remote.model.party.selectSocialParty

import com.google.gson.annotations.SerializedName

/**
 * 파티 상세 정보 조회 시 노크 메시지(버튼 아무도 없는 파티) 영역 정보
 *
 *  @param userHeartQty
 *  사용자가 보유한 노크 개수
 *  @param reqOpenProfileHeartQty
 *  노크 시 차감될 수량
 *  @param expireDay
 *  1. reqOpenProfileYn : N --> "%string_text_dday_text1%"
 *   2. reqOpenProfileYn : Y --> reqOpenProfileState : 0 --> "%string_text_dday_text2%"
 *   3. reqOpenProfileYn : Y --> reqOpenProfileState : 1 --> "%string_text_dday_text5%"
 *   4. reqOpenProfileYn : Y --> reqOpenProfileState : 2,3,4 --> "%string_text_dday_text4%"
 *  @param paymentState
 *  결제 상태
 *  @param reqOpenProfileYn
 *  노크(프로필 열람 요청) 여부
 *  @param newReqOpenProfileYn
 *  미열람 노크 존재 여부
 *  @param message
 *  1. reqOpenProfileYn : N --> "%string_text_ikmyou_text6%"
 *  2. reqOpenProfileYn : Y --> reqOpenProfileState : 1 --> "%string_dday_text5%"
 *  3. reqOpenProfileYn : Y --> reqOpenProfileState : 0,2,3,4 --> "%string_text_ikmyou_text8%"
 *  @param reqOpenProfileState
 *  0. 요청 없음 (버튼 있으면서 열람요청 가능)
 *  1. 요청 있으나 승낙 대기
 *  2. 요청 승낙 (열람요청 끝났기에, 버튼 없이 파티 입장도 불가능)
 *  3. 요청 거절 (버튼도 없고 파티 입장도 불가능)
 *  4. 요청 중지 (종료 전날~)
 *  @param reqPossibleYn
 *  요청 가능 여부
 * */
data class KnockMessageInfo(
    @SerializedName("userHeartQty")
    val userHeartQty: Int = 0,
    @SerializedName("reqOpenProfileHeartQty")
    val reqOpenProfileHeartQty: Int = 0,
    @SerializedName("expireDay")
    val expireDay: String = "",
    @SerializedName("paymentState")
    var paymentState: String = "",
    @SerializedName("reqOpenProfileYn")
    var reqOpenProfileYn: String = "",
    @SerializedName("newReqOpenProfileYn")
    var newReqOpenProfileYn: String = "",
    @SerializedName("message")
    var message: String = "",
    @SerializedName("reqOpenProfileState")
    val reqOpenProfileState: String = "",
    @SerializedName("reqPossibleYn")
    val reqPossibleYn: String = "",
)
