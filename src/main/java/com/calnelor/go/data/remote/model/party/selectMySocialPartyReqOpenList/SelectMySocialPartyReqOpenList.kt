package com.calnelor.go.data.remote.model.party.selectMySocialPartyReqOpenList

import com.google.gson.annotations.SerializedName

/**
 * 나의 소셜 파티 리스트(입장요청한 소셜) 조회 데이터
 */
data class SelectMySocialPartyReqOpenList(

    /** 다음에 읽을 카운트 */
    @SerializedName(value = "readCnt")
    val readCnt: Int,

    /** 더보기 여부. Y:다음 페이지가 있다, N: 읽을거 없음 */
    @SerializedName(value = "readMoreYn")
    val readMoreYn: String,

    /**
     * 소셜 파티 리스트
     */
    @SerializedName(value = "partyList")
    val partyList: List<PartyListItem>
)
