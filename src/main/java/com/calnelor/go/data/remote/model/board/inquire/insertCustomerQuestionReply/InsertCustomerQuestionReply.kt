/*
 * Reply to inserting a customer question, carrying only the updateYn string from the response.
 */
package com.calnelor.go.data.remote.model.board.inquire.insertCustomerQuestionReply

import com.google.gson.annotations.SerializedName

data class InsertCustomerQuestionReply(
	@SerializedName("updateYn")
	val updateYn: String = ""
)
