/*
 * One interview entry of a profile detail, read by Gson from JSON keys named like its fields.
 */
package com.calnelor.go.data.remote.model.profile.detail

import com.google.gson.annotations.SerializedName

/**
 * Only interviewCode and photoUrl are non-null, defaulting to empty strings; the other fields stay
 * null when absent.
 */
data class InterviewListItem(
    @SerializedName("interviewCode")
    val interviewCode: String = "",

    @SerializedName("interviewValue")
    val interviewValue: String? = null,

    @SerializedName("elementType")
    val elementType: String? = null,

    @SerializedName("appealTagId")
    val appealTagId: String? = null,

    @SerializedName("appealTagName")
    val appealTagName: String? = null,

    /**
     * 이미지
     */
    @SerializedName("photoUrl")
    val photoUrl: String = ""
)
