/*
 * Models a JSON object that Gson deserializes by mapping each key named in a @SerializedName
 * annotation onto the matching constructor property, with nested objects parsed into their own
 * types.
 */
package com.calnelor.go.data.api.gson.card.selectMatchTodayCardList

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can call.
 * Gson then sets only the keys present in the JSON, so absent keys keep their defaults, such as -1
 * for userHeartQty and addCardHeartQty and an empty addCardPeople. Only nextMatchTime is a var and
 * can be reassigned after parsing. noticeOpenInfo and noticeOpenInfo2 share the NoticeOpenInfo
 * type.
 */
data class SelectMatchCardList(
    @SerializedName("matchDate")
    val matchDate: String? = null,
    @SerializedName("addCardPeople")

    val addCardPeople: String = "",
    @SerializedName("messageInfo")
    val messageInfo: MessageInfo? = null,
    @SerializedName("nextMatchTime")
    var nextMatchTime: String? = null,
    @SerializedName("matchList")
    val matchList: List<MatchListItem>? = null,
    @SerializedName("userHeartQty")
    val userHeartQty: Int = -1,
    @SerializedName("addCardHeartQty")
    val addCardHeartQty: Int = -1,
    @SerializedName("profileCompleteYn")
    val profileCompleteYn: String? = null,
    @SerializedName("selfPhotoInspState")
    val selfPhotoInspState: String? = null,
    @SerializedName("mainPhotoInspState")
    val mainPhotoInspState: String? = null,

    @SerializedName("userAllServiceStop")
    val userAllServiceStop: String? = null,
    @SerializedName("userPartServiceStop")
    val userPartServiceStop: String? = null,

    @SerializedName("tooltipNewBestCardYn")
    val tooltipNewBestCardYn: String? = null,
    @SerializedName("tooltipNewBestCardMessage")
    val tooltipNewBestCardMessage: String? = null,
    @SerializedName("openProfileCheckApiYn")
    val openProfileCheckApiYn: String? = null,

    @SerializedName("readCnt")
    val readCnt: String? = null,
    @SerializedName("readMoreYn")
    val readMoreYn: String? = null,

    @SerializedName("chargeDailyMessageInfo")
    val chargeDailyMessageInfo: ChargeDailyMessageInfo? = null,


    @SerializedName("noticeOpenInfo")
    val noticeOpenInfo: NoticeOpenInfo? = null,

    @SerializedName("noticeOpenInfo2")
    val noticeOpenInfo2: NoticeOpenInfo? = null,


)
