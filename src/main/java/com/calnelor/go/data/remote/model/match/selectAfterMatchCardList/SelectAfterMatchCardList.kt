/*
 * Wraps a list of AfterMatchListItem entries with two string fields read by Gson.
 */
package com.calnelor.go.data.remote.model.match.selectAfterMatchCardList

import com.google.gson.annotations.SerializedName

/**
 * The JSON key matchList fills afterMatchList, which stays null when the key is absent.
 */
data class SelectAfterMatchCardList(
    @SerializedName("readCnt") val readCnt: String = "",
    @SerializedName("readMoreYn") val readMoreYn: String = "",
    @SerializedName("matchList") val afterMatchList: List<AfterMatchListItem>? = null
)
