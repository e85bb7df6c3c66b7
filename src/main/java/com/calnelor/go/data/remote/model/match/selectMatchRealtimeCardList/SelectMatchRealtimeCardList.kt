/*
 * Maps a JSON response about realtime match cards onto one immutable Kotlin object through Gson,
 * where each SerializedName key names the JSON field that is read into the property declared
 * beneath it.
 */
package com.calnelor.go.data.remote.model.match.selectMatchRealtimeCardList

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor, and fields absent from
 * the JSON keep these defaults: -1 for the counts, empty strings, or null for messageInfo,
 * matchList and both service-stop values.
 */
data class SelectMatchRealtimeCardList(
    @SerializedName("matchDate")
    val matchDate: String = "",
    @SerializedName("addCardPeople")
    val addCardPeople: Int = -1,
    @SerializedName("messageInfo")
    val messageInfo: MessageInfo? = null,
    @SerializedName("nextMatchTime")
    val nextMatchTime: String = "",
    @SerializedName("matchList")
    val matchList: ArrayList<MatchListItem>? = null,
    @SerializedName("userHeartQty")
    val userHeartQty: Int = -1,
    @SerializedName("addCardHeartQty")
    val addCardHeartQty: Int = -1,
    @SerializedName("userAllServiceStop")
    val userAllServiceStop: String? = null,
    @SerializedName("userPartServiceStop")
    val userPartServiceStop: String? = null,
    @SerializedName("profileCompleteYn")
    val profileCompleteYn: String = "",
    @SerializedName("selfPhotoInspState")
    val selfPhotoInspState: String = "",
    @SerializedName("mainPhotoInspState")
    val mainPhotoInspState: String = "",
    @SerializedName("sampleMatchYn")
    val sampleMatchYn: String = ""
)
