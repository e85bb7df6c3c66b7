/*
 * Holds a JSON object that Gson parses, with each property bound to the key named in its
 * @SerializedName annotation.
 */
package com.calnelor.go.data.api.gson.match_other_profile_list.selectMatchOtherProfileList

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor and keys absent from the
 * JSON stay empty or null.
 */
data class MatchMessageInfo(
    @SerializedName("iconType") val iconType: String = "", // 아이콘 타입
    @SerializedName("message") val message: String? = null, // 매칭 메시지
    @SerializedName("mannerLikeYn") val mannerLikeYn: String = "", // 매너 LIKE 여부
    @SerializedName("likeMessageYn") val likeMessageYn: String = "",
    @SerializedName("likeMessage") val likeMessage: String? = null,
    @SerializedName("otherNic") val otherNic: String? = null,
    @SerializedName("otherSPhotoUrl") val otherSPhotoUrl: String? = null,
    @SerializedName("connectYn") val connectYn: String? = null,
)
