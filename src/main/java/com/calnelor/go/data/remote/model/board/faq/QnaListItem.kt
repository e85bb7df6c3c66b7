/*
 * One FAQ question-and-answer entry, where isOpen is a mutable flag with no SerializedName
 * annotation, unlike the other fields.
 */
package com.calnelor.go.data.remote.model.board.faq

import com.google.gson.annotations.SerializedName

data class QnaListItem(
	var isOpen: Boolean = false,

	@SerializedName("qnaId")
	val qnaId: String = "",

	@SerializedName("question")
	val question: String = "",

	@SerializedName("answer")
	val answer: String = ""
)
