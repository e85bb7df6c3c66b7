/*
 * Holds one feed entry parsed from JSON by Gson, with each JSON key mapped through SerializedName
 * onto the property of the same name.
 */
package com.calnelor.go.data.remote.model.party.selectMySocialPartyBookmarkList

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so Kotlin generates a no-argument constructor that Gson can
 * use, and any key absent from the JSON leaves its property null. Counts such as replyCount and
 * badgeCount are typed String, so callers must parse them before doing arithmetic.
 */
data class FeedListItem(
    @SerializedName("indexId") val indexId: String? = null,
    @SerializedName("serviceRno") val serviceRno: String? = null,
    @SerializedName("tagId") val tagId: String? = null,
    @SerializedName("storyYn") val storyYn: String? = null,
    @SerializedName("storyVisibleYn") val storyVisibleYn: String? = null,
    @SerializedName("gender") val gender: String? = null,
    @SerializedName("replyCount") val replyCount: String? = null,
    @SerializedName("tagNameList") val tagNameList: ArrayList<String>? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("secretProfileYn") val secretProfileYn: String? = null,
    @SerializedName("tPhotoUrl") val tPhotoUrl: String? = null,
    @SerializedName("newReqOpenProfileYn") val newReqOpenProfileYn: String? = null,
    @SerializedName("badContentYn") val badContentYn: String? = null,
    @SerializedName("inspState") val inspState: String? = null,
    @SerializedName("manyComplainContentYn") val manyComplainContentYn: String? = null,
    @SerializedName("gradeCode") val gradeCode: String? = null,
    @SerializedName("badgeCount") val badgeCount: String? = null
)
