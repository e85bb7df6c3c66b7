/*
 * Gson model for one customer question entry; keys missing from the JSON keep the defaults here,
 * meaning empty strings and an answerState of 1.
 */
package com.calnelor.go.data.remote.model.board.inquire.selectCustomerQuestionList

import com.google.gson.annotations.SerializedName

data class ListItem(
    @SerializedName("indexId")
    val indexId: String = "",
    @SerializedName("questionId")
    val questionId: String = "",
    @SerializedName("question")
    val question: String = "",
    @SerializedName("writeDate")
    val writeDate: String = "",
    @SerializedName("writeDateMs")
    val writeDateMs: String = "",
    @SerializedName("answerState")
    val answerState: Int = 1,
    @SerializedName("answerCompleteDate")
    val answerCompleteDate: String = "",
    @SerializedName("answerCompleteMs")
    val answerCompleteMs: String = ""
)
