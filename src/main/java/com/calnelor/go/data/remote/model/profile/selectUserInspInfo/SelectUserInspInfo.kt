/*
 * Top-level Gson model that ties the nested objects and lists together, each read from its own
 * JSON key.
 */
package com.calnelor.go.data.remote.model.profile.selectUserInspInfo

import com.google.gson.annotations.SerializedName

/**
 * Every member is nullable, so an absent key yields null rather than an empty list.
 */
data class SelectUserInspInfo(

    @SerializedName("photoList")
    val photoList: List<PhotoListItem>? = null,

    @SerializedName("userInfo")
	val userInfo: UserInfo? = null,

    @SerializedName("inspInfo")
	val inspInfo: InspInfo? = null,

    @SerializedName("profileValueList")
	val profileValueList: List<ProfileValueListItem>? = null,

    @SerializedName("currencyList")
    val currencyList: List<CurrencyListItem>? = null,

    @SerializedName("messageInfoList")
	val messageInfoList: List<MessageInfoListItem>? = null,

    @SerializedName("badgeInfo")
    val badgeInfo: BadgeInfo? = null,
)
