/*
 * Holds one reply from a question's replyList, read by Gson under each annotated JSON key.
 */
package com.calnelor.go.data.remote.model.board.inquire.selectCustomerQuestion

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to an empty string rather than null, unlike SelectCustomerQuestion's
 * fields, and writeDateMs stays a string.
 */
data class ReplyListItem(

	@field:SerializedName("userSPhotoUrl")
	val userSPhotoUrl: String = "",

	@field:SerializedName("replyType")
	val replyType: String = "",

	@field:SerializedName("nic")
	val nic: String = "",

	@field:SerializedName("replyId")
	val replyId: String = "",

	@field:SerializedName("writeDate")
	val writeDate: String = "",

	@field:SerializedName("writeDateMs")
	val writeDateMs: String = "",

	@field:SerializedName("reply")
	val reply: String = ""
)
