/*
 * Gathers a whole profile-detail response: photo entries, profile rows, interview, badge and
 * button lists, several single sections and the target user's identifiers.
 */
package com.calnelor.go.data.remote.model.profile.detail

import com.google.gson.annotations.SerializedName

/**
 * Each nested section and list is nullable and defaults to null, so callers must handle a missing
 * section. Only targetUserId and targetServiceRno are non-null, and both default to empty strings.
 */
data class SelectOtherProfileView(
    @SerializedName("favourInfo")
    val favourInfo: FavourInfo? = null,
    @SerializedName("photoListResult")
    val photoListResult: List<PhotoListResultItem>? = null,
    @SerializedName("profileList")
    val profileList: List<ProfileListItem>? = null,
    @SerializedName("interviewList")
    val interviewList: List<InterviewListItem>? = null,
    @SerializedName("messageInfo")
    val messageInfo: MessageInfo? = null,
    @SerializedName("buttonCase")
    val buttonCase: String? = null,
    @SerializedName("badgeList")
    val badgeList: List<BadgeListItem>? = null,
    @SerializedName("buttonList")
    val buttonList: List<ButtonListItem>? = null,
    @SerializedName("basicInfo")
    val basicInfo: BasicInfo? = null,
    @SerializedName("targetUserId")
    val targetUserId: String = "",
    @SerializedName("targetServiceRno")
    val targetServiceRno: String = "",
)
