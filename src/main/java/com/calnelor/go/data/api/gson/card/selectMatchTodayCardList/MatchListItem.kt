/*
 * Describes one card in a match list response as Gson reads it from JSON, with each property bound
 * to its JSON key by SerializedName and a nested ProfileViewMessageInfo object. Every constructor
 * parameter has a default, so Kotlin generates a no-argument constructor that Gson can use, and
 * keys missing from the JSON keep the defaults shown.
 */
package com.calnelor.go.data.api.gson.card.selectMatchTodayCardList

import com.google.gson.annotations.SerializedName

/**
 * Required ids and names default to an empty string, and optional fields default to null, so
 * callers must null-check the optional ones.
 */
data class MatchListItem (
    @SerializedName("indexId")
    val indexId: String = "",
    @SerializedName("jobName")
    val jobName: String = "",
    @SerializedName("photoItemKey")
    val photoItemKey: String = "",
    @SerializedName("appPhotoBlurUnlockYn")
    val appPhotoBlurUnlockYn: String? = null,
    @SerializedName("badgeYn")
    val badgeYn: String? = null,
    @SerializedName("badgeCount")
    val badgeCount: String? = null,
    @SerializedName("inspCount")
    val inspCount: String? = null,
    @SerializedName("distance")
    val distance: String? = null,
    @SerializedName("expireDay")
    val expireDay: Int? = null,
    @SerializedName("tMainPhotoUrl")
    val tMainPhotoUrl: String? = null,
    @SerializedName("photoList")
    val photoList: List<String>? = null,
    @SerializedName("matchUserId")
    val matchUserId: String? = null,
    @SerializedName("nic")
    val nic: String? = null,
    @SerializedName("serviceId")
    val serviceId: String="",
    @SerializedName("serviceRno")
    val serviceRno: String="",
    @SerializedName("age")
    val age: String? = null,
    @SerializedName("userInfo1")
    val userInfo1: String? = null,
    @SerializedName("userInfo2")
    val userInfo2: String? = null,
    @SerializedName("addUserInfo")
    val addUserInfo: List<String>? = null,
    @SerializedName("profileViewMessageInfo")
    val profileViewMessageInfo: ProfileViewMessageInfo? = null
)
