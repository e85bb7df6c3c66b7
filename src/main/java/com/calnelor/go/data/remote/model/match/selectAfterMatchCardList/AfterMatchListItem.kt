/*
 * One card-list entry read from JSON by Gson: nine strings that default to empty and an optional
 * nested ProfileViewMessageInfo.
 */
package com.calnelor.go.data.remote.model.match.selectAfterMatchCardList

import com.google.gson.annotations.SerializedName

/**
 * The nested object defaults to null rather than an empty instance, so readers must null-check it.
 */
data class AfterMatchListItem(
    @SerializedName("serviceId") val serviceId: String = "",
    @SerializedName("indexId") val indexId: String = "",
    @SerializedName("serviceRno") val serviceRno: String = "",
    @SerializedName("matchUserId") val matchUserId: String = "",
    @SerializedName("photoItemKey") val photoItemKey: String = "",
    @SerializedName("sMainPhotoUrl") val sMainPhotoUrl: String = "",
    @SerializedName("nic") val nic: String = "",
    @SerializedName("expireDay") val expireDay: String = "",
    @SerializedName("referServiceId") val referServiceId: String = "",
    @SerializedName("profileViewMessageInfo") val profileViewMessageInfo: ProfileViewMessageInfo? = null
)
