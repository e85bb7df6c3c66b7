/*
 * Holds one entry of a like list as Gson reads it from JSON, each property bound to the key named
 * in its annotation. Every constructor parameter has a default, so Kotlin also generates a
 * no-argument constructor, which lets keys missing from the JSON keep their empty string, zero or
 * null value.
 */
package com.calnelor.go.data.api.gson.receive_like.selectConnectLikeList

import com.google.gson.annotations.SerializedName

/**
 * Only photoBlurYn, paymentState and isVisibleAdvice are var, so these three can change after
 * parsing. isVisibleAdvice has no annotation, so Gson matches it by its own field name.
 */
data class SelectConnectLikeListItem(
    @SerializedName("indexId")
    val indexId: String = "",
    @SerializedName("otherUserId")
    val otherUserId: String = "",
    @SerializedName("serviceId")
    val serviceId: String = "",
    @SerializedName("serviceRno")
    val serviceRno: String = "",
    @SerializedName("referServiceRno")
    val referServiceRno: String = "",
    @SerializedName("photoBlurYn")
    var photoBlurYn: String = "",
    @SerializedName("sPhotoUrl")
    val sPhotoUrl: String = "",
    @SerializedName("mannerLikeYn")
    val mannerLikeYn: String = "",
    @SerializedName("paymentState")
    var paymentState: String = "",
    @SerializedName("heartQty")
    val heartQty: Int = 0,
    @SerializedName("expireDay")
    val expireDay: String = "",
    @SerializedName("gradeCode")
    val gradeCode: String = "",
    @SerializedName("nic")
    val nic: String = "",
    @SerializedName("age")
    val age: String = "",
    @SerializedName("jobName")
    val jobName: String = "",
    @SerializedName("jobCompanyName")
    val jobCompanyName: String = "",
    @SerializedName("addr")
    val addr: String = "",
    @SerializedName("referServiceId")
    val referServiceId: String = "",
    @SerializedName("referServiceTitle")
    val referServiceTitle: String = "",
    @SerializedName("badgeYn")
    val badgeYn: String = "",
    @SerializedName("userInfo1")
    val userInfo1: String = "",
    @SerializedName("userInfo2")
    val userInfo2: String = "",
    @SerializedName("badgeCount")
    val badgeCount: String = "",
    @SerializedName("inspCount")
    val inspCount: String = "",
    @SerializedName("profileViewMessageInfo")
    val profileViewMessageInfo: ProfileViewMessageInfo? = null,

    var isVisibleAdvice: Boolean = false,
)
