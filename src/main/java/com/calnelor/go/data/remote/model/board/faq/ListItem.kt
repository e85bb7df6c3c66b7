/*
 * One FAQ group read by Gson, made of a title, a view code and its question-and-answer entries.
 */
package com.calnelor.go.data.remote.model.board.faq

import com.google.gson.annotations.SerializedName

data class ListItem(
	@SerializedName("qnaList")
	val qnaList: List<QnaListItem>? = null,

	@SerializedName("title")
	val title: String = "",

	@SerializedName("viewCode")
	val viewCode: String = "",
)
