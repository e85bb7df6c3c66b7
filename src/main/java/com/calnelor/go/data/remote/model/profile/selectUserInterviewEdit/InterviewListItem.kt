/*
 * Gson model pairing an interview code with its answer values; omitted keys stay null.
 */
package com.calnelor.go.data.remote.model.profile.selectUserInterviewEdit

import com.google.gson.annotations.SerializedName

data class InterviewListItem(

	@field:SerializedName("interviewCode")
	val interviewCode: String? = null,

	@field:SerializedName("interviewValues")
	val interviewValues: List<String>? = null
)
