/*
 * Models a JSON payload that Gson turns into a Kotlin data class, matching each property to the
 * key in its SerializedName annotation.
 */
package com.calnelor.go.data.api.gson.eval_grade.selectMatchEvalCardList

import com.google.gson.annotations.SerializedName

/**
 * Every property except messageInfo is nullable and defaults to null, so callers must handle
 * absent values. Counts and the Yn properties are held as strings, not numbers or booleans.
 * rewardHeartQty is the only var, so it alone can be reassigned after parsing.
 */
data class SelectMatchEvalCardList(
    @SerializedName("matchDate") val matchDate: String? = null
    , @SerializedName("messageInfo") val messageInfo: MessageInfo
    , @SerializedName("nextMatchTime") val nextMatchTime: String? = null
    , @SerializedName("rewardHeartQty") var rewardHeartQty: String? = null
    , @SerializedName("allEvalCardCount") val allEvalCardCount: String? = null
    , @SerializedName("evalCardCount") val evalCardCount: String? = null
    , @SerializedName("matchList") val matchList: ArrayList<MatchListItem>? = null
    , @SerializedName("profileCompleteYn") val profileCompleteYn: String? = null
    , @SerializedName("mainPhotoInspState") val mainPhotoInspState: String? = null
    , @SerializedName("openProfileCheckApiYn") val openProfileCheckApiYn: String? = null
    , @SerializedName("selfPhotoInspState") val selfPhotoInspState: String? = null
    , @SerializedName("sampleMatchYn") val sampleMatchYn: String? = null
    , @SerializedName("userAllServiceStop") val userAllServiceStop: String? = null
    , @SerializedName("userPartServiceStop") val userPartServiceStop: String? = null
)
