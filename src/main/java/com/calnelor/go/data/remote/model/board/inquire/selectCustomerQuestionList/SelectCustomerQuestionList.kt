/*
 * Gson model for one page of customer questions: the paging counters and flags arrive as strings,
 * and list stays null when the response has no list key.
 */
package com.calnelor.go.data.remote.model.board.inquire.selectCustomerQuestionList

import com.google.gson.annotations.SerializedName

data class SelectCustomerQuestionList(
    @SerializedName("readCnt")
    val readCnt: String = "",
    @SerializedName("readMoreYn")
    val readMoreYn: String = "",
    @SerializedName("totalCount")
    val totalCount: String = "",
    @SerializedName("list")
    val list: List<ListItem>? = null
)
