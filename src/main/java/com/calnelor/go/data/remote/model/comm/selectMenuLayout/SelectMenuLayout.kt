/*
 * Holds one Gson-parsed response that pairs a menu version and item list with account-state
 * details: withdrawal wait date, re-auth reason, suspension release date, reason and comment, and
 * a partial service stop code. It also carries three nested policy objects, an intro message and a
 * certification nation type.
 */
package com.calnelor.go.data.remote.model.comm.selectMenuLayout

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor that Gson can use; a
 * missing key keeps its default (certNationType becomes "1"), but an explicit JSON null overwrites
 * it with null.
 */
data class SelectMenuLayout(

    @SerializedName("menuVersion")
    val menuVersion: String? = null,

    @SerializedName("checkType")
    val checkType: String? = null,

    @SerializedName("reAuthUserId")
    val reAuthUserId: String? = null,

    // 탈퇴 대기
    @SerializedName("waitWithdrawDate")
    val waitWithdrawDate: String? = null,

    // reAuth 이유 코드
    @SerializedName("authReason")
    val authReason: String? = null,

    // 정지 해제 일
    @SerializedName("punishReleaseDate")
    val punishReleaseDate: String? = null,

    // 정지 코드
    @SerializedName("punishReason")
    val punishReason: String? = null,

    @SerializedName("punishComment")
    val punishComment: String? = null,

    @SerializedName("partServiceStopViewCode")
    val partServiceStopViewCode: String? = null,

    @SerializedName("list")
    val list: List<ListItem>? = null,

    @SerializedName("interestUserPolicy")
    val interestUserPolicy: InterestUserPolicy? = null,

    @SerializedName("knockUserPolicy")
    val knockUserPolicy: KnockUserPolicy? = null,

    @SerializedName("favourPolicy")
    val favourPolicy: FavourPolicy? = null,

    @SerializedName("startIntroMessage")
    val startIntroMessage: String? = null,

    // 인증 국가 타입
    @SerializedName("certNationType")
    val certNationType: String? = "1",
)
