/*
 * Wraps the interview items being edited and the profile edit state; omitted JSON keys stay null.
 */
package com.calnelor.go.data.remote.model.profile.selectUserInterviewEdit

import com.google.gson.annotations.SerializedName

data class SelectUserInterviewEdit(

	@field:SerializedName("interviewList")
	val interviewList: List<InterviewListItem>? = null,

	@field:SerializedName("profileEditState")
	val profileEditState: String? = null
)
