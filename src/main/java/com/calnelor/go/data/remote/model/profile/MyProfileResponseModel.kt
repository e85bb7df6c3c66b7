/*
 * Groups basic info with badge and profile-value lists and two InspInfo lists, all five fields
 * non-null.
 */
package com.calnelor.go.data.remote.model.profile

data class MyProfileResponseModel(
    val basicInfo: Info,
    val badgeList: ArrayList<BadgeItemModel>,
    val inspInfoList: ArrayList<InspInfo>,
    val profileList: ArrayList<ProfileValue>,
    val advanceInspInfoList: ArrayList<InspInfo>,
)
