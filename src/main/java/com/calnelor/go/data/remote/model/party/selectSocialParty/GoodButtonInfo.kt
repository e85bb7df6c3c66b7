package com.calnelor.go.data.remote.model.party.selectSocialParty

import com.google.gson.annotations.SerializedName

/**
 * 파티 상세 정보 조회 시 굿 버튼 영역 정보
 *
 * @param visibleYn
 *  자신이 만든 파티가 아닌 경우만 존재하게 될 굿트럭 관련 정보
 * @param enableYn
 * 자신이 만든 파티가 아닌 경우만 존재하게 될 굿트럭 관련 정보
 * @param goodCount
 * 파티 좋아요 개수
 * @param choiceYn
 * 파티 좋아요 여부
 * */
data class GoodButtonInfo(
    @SerializedName("visibleYn")
    val visibleYn: String = "",
    @SerializedName("enableYn")
    val enableYn: String = "",
    @SerializedName("goodCount")
    var goodCount: String,
    @SerializedName("choiceYn")
    var choiceYn: String = "",
)
