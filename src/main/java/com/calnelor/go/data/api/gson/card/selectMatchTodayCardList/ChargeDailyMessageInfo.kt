package com.calnelor.go.data.api.gson.card.selectMatchTodayCardList

import com.google.gson.annotations.SerializedName

/**
 * 충전, 일일 메시지 정보
 */
data class ChargeDailyMessageInfo(
    //메시지 유형
    @SerializedName("messageType") val messageType: String? = null,
    //하트 충전 완료
    @SerializedName("chargeHeart") val chargeHeart: String? = null,
    //톡 충전 완료
    @SerializedName("chargeLikeNormal") val chargeLikeNormal: String? = null,
    // 매너톡 충전 완료
    @SerializedName("chargeLikeManner") val chargeLikeManner: String? = null,
    //메시지
    @SerializedName("message") val message: String? = null,
)
