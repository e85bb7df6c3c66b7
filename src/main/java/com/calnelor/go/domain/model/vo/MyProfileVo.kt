/*
 * Immutable profile data with a nickname, two edit flags, a picture URL, a CharmGrade and a count
 * held as a String, plus four lists that may each be null.
 */
package com.calnelor.go.domain.model.vo

import com.calnelor.go.common.enum_.CharmGrade

data class MyProfileVo(
    val nickname: String,
    val isEditableNickname: Boolean,
    val isEditableProfile: Boolean,
    val pictureUrl: String,
    val charmState: CharmGrade,
    val instStateCount: String,
    val badgeList: ArrayList<BadgeVo>?,
    val inspItemList: ArrayList<ProfileDataItem>?,
    val profileItemList: ArrayList<ProfileDataItem>?,
    val addInspItemList: ArrayList<ProfileDataItem>?,
)
