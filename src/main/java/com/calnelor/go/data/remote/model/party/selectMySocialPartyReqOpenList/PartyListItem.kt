package com.calnelor.go.data.remote.model.party.selectMySocialPartyReqOpenList

import com.google.gson.annotations.SerializedName

/**
 * Gson fills this without the Kotlin constructor, so a field missing from the JSON stays null
 * despite its non-null type. badgeCount is a string, so parse it before doing arithmetic.
 */
data class PartyListItem(

    /** 소셜 || S, 카드 || C */
    @SerializedName(value = "indexId")
    val indexId: String? = null,

    /** 파티번호 */
    @SerializedName(value = "serviceRno")
    val serviceRno: String,

    /** 태그 */
    @SerializedName(value = "tagId")
    val tagId: String,

    /** 태그 */
    @SerializedName(value = "tagNameList")
    val tagNameList: ArrayList<String>? = null,

    /** 제목 */
    @SerializedName(value = "title")
    val title: String,

    /** 등급 코드 */
    @SerializedName(value = "gradeCode")
    val gradeCode: String,

    /** 프로필 비공개 여부. Y:비공개, N: 공개 */
    @SerializedName(value = "secretProfileYn")
    val secretProfileYn: String,

    /** 프로필 사진 */
    @SerializedName(value = "tPhotoUrl")
    val tPhotoUrl: String,

    /** 프로필 오픈 요청 상태 코드. N:신청전, R:요청함, C:취소됨, S:성사됨, D:거절됨 */
    @SerializedName(value = "reqOpenProfileState")
    val reqOpenProfileState: String,

    /** 입장요청 수 */
    @SerializedName(value = "badgeCount")
    val badgeCount: String
)
