package com.calnelor.go.data.api.gson.eval_grade.udpateMatchEvalCard

import com.google.gson.annotations.SerializedName

/**
 * 평가카드 결과 업데이트 완료 API
 */
data class UpdateMatchEvalCard(
    @SerializedName("messageInfo")
    val messageInfo: MessageInfo? = null,   // (필수) 메세지 정보
    @SerializedName("rewardHeartQty")
    val rewardHeartQty: String? = null,     // (필수) 소정의 하트 리워드 갯수
    @SerializedName("allEvalCardCount")
    val allEvalCardCount: String = "",      // (필수) 전체 평가카드 갯수
    @SerializedName("evalCardCount")
    val evalCardCount: String = "",         // (필수) 남은 평가카드 갯수
    @SerializedName("updateYn")
    val updateYn: String,                   // (필수) 업데이트 결과 성공 : Y, 실패 : N
)
