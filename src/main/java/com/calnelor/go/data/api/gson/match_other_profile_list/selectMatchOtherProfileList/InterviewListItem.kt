/*
 * Holds one interview entry that Gson reads from JSON; MatchListItem keeps a list of these under
 * interviewList.
 */
package com.calnelor.go.data.api.gson.match_other_profile_list.selectMatchOtherProfileList

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so Kotlin adds a no-argument constructor, and keys missing from
 * the JSON keep these defaults.
 */
data class InterviewListItem(

    @field:SerializedName("interviewCode")
    val interviewCode: String = "",

    @field:SerializedName("interviewValue")
    val interviewValue: String? = null,

    @field:SerializedName("elementType")
    val elementType: String? = null,

    @field:SerializedName("appealTagId")
    val appealTagId: String? = null,

    @field:SerializedName("appealTagName")
    val appealTagName: String? = null,

    @field:SerializedName("photoUrl")
    val photoUrl: String = ""
)
