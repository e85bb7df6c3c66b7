/*
 * Wraps one optional notice message string from the JSON response.
 */
package com.calnelor.go.data.api.gson.eval_grade.selectMatchEvalCardList

import com.google.gson.annotations.SerializedName

data class MessageInfo(
	/**
	 안내 메시지
	 */
	@SerializedName("message")
	val message: String? = null
)
