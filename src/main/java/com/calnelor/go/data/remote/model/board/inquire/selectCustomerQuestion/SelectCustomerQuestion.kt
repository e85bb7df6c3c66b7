package com.calnelor.go.data.remote.model.board.inquire.selectCustomerQuestion

import com.google.gson.annotations.SerializedName

/** 1:1문의사항 조회 */
data class SelectCustomerQuestion(

	@field:SerializedName("photoList")
	val photoList: List<PhotoListItem>? = null,

	@field:SerializedName("questionId") /**문의 고유 번호*/
	val questionId: String? = null,

	@field:SerializedName("question") /**문의 내용*/
	val question: String? = null,

	@field:SerializedName("answerState")
	val answerState: String? = null,

	@field:SerializedName("writeDate") /**문의 작성일*/
	val writeDate: String? = null,

	@field:SerializedName("writeDateMs")
	val writeDateMs: String? = null,

	@field:SerializedName("replyList")
	val replyList: List<ReplyListItem>? = null,

	@field:SerializedName("questionType")
	val questionType: String? = null
)
