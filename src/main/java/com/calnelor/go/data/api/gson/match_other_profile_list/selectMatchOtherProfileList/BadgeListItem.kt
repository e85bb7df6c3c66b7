package com.calnelor.go.data.api.gson.match_other_profile_list.selectMatchOtherProfileList

import com.google.gson.annotations.SerializedName

/**
 * All fields are nullable despite being marked required, so a missing key leaves null; check each
 * before use.
 */
data class BadgeListItem(
    @SerializedName("badgeDesc")
    val badgeDesc: String? = null, // (필수) 뱃지 설명
    @SerializedName("badgeType")
    val badgeType: String? = null, // (필수) 뱃지 유형
    @SerializedName("badgeId")
    val badgeId: String? = null,   // (필수) 뱃지 ID
    @SerializedName("badgeName")
    val badgeName: String? = null, // (필수) 뱃지 명칭
)
