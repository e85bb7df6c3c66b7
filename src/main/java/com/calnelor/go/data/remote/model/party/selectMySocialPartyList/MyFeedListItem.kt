/*
 * Holds one feed entry as Gson reads it from JSON, with each property bound to its exact key by
 * @SerializedName, so renaming a Kotlin property is harmless but editing a key string breaks the
 * mapping.
 */
package com.calnelor.go.data.remote.model.party.selectMySocialPartyList

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

/**
 * Every property is nullable and defaults to null, so callers must handle absent keys; counts such
 * as replyCount and badgeCount are strings that need parsing, and tagNameList is a mutable
 * java.util.ArrayList.
 */
data class MyFeedListItem(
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
