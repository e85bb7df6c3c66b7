/*
 * Describes one match entry that Gson builds from JSON. Each property is bound to its same-named
 * key through @field:SerializedName on the backing field, which is where Gson looks. Nested lists
 * such as interviewList are parsed into their own item types.
 */
package com.calnelor.go.data.api.gson.match_other_profile_list.selectMatchOtherProfileList

import com.google.gson.annotations.SerializedName

/**
 * Identifier strings default to empty while nested objects and lists default to null. Since every
 * parameter has a default, Gson can use the generated no-argument constructor, so callers must
 * null-check any list absent from the response.
 */
data class MatchListItem(

    @field:SerializedName("indexId")
    val indexId: String = "",

    @field:SerializedName("serviceId")
    val serviceId: String = "",

    @field:SerializedName("serviceRno")
    val serviceRno: String = "",

    @field:SerializedName("matchUserId")
    val matchUserId: String? = null,

    @field:SerializedName("photoListResult")
    val photoListResult: List<PhotoListResultItem>? = null,

    @field:SerializedName("basicInfo")
    val basicInfo: BasicInfo? = null,

    @field:SerializedName("badgeList")
    val badgeList: List<BadgeListItem>? = null,

    @field:SerializedName("profileList")
    val profileList: List<ProfileListItem>? = null,

    @field:SerializedName("interviewList")
    val interviewList: List<InterviewListItem>? = null,

    @field:SerializedName("messageInfo")
    val messageInfo: MatchMessageInfo? = null,

    @field:SerializedName("buttonCase")
    val buttonCase: String? = null,

    @field:SerializedName("buttonList")
    val buttonList: List<ButtonListItem>? = null,

    @field:SerializedName("favourInfo")
    val favourInfo: FavourInfo? = null,

    @field:SerializedName("targetUserId")
    val targetUserId: String = "",

    @field:SerializedName("targetServiceRno")
    val targetServiceRno: String = "",

    @field:SerializedName("storyYn")
    val storyYn: String? = null
)
