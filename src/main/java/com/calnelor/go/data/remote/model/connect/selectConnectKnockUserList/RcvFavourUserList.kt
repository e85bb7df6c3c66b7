/*
 * Describes one list entry mapped from JSON by Gson, using the SerializedName keys to match
 * fields. Ids, counts, expiry and flags all arrive as strings rather than numbers or booleans.
 * Optional fields default to null, and nested message data comes as a ProfileViewMessageInfo.
 */
package com.calnelor.go.data.remote.model.connect.selectConnectKnockUserList

import com.google.gson.annotations.SerializedName

/**
 * Properties typed non-null have no default, so the class has no no-arg constructor. If the JSON
 * omits one of them, Gson builds the object without running the Kotlin constructor, and the value
 * can still be null.
 */
data class RcvFavourUserList (
    @SerializedName("indexId")
    val indexId: String,
    @SerializedName("rcvType")
    val rcvType: String?= null,
    @SerializedName("openUserProfileViewCount")
    val openUserProfileViewCount: String?= null,
    @SerializedName("serviceId")
    val serviceId: String,
    @SerializedName("otherUserId")
    val otherUserId: String,
    @SerializedName("serviceRno")
    val serviceRno: String,
    @SerializedName("sPhotoUrl")
    val sPhotoUrl: String,
    @SerializedName("expireDay")
    val expireDay: String,
    @SerializedName("nic")
    val nic: String,
    @SerializedName("referServiceId")
    val referServiceId: String,
    @SerializedName("profileViewMessageInfo")
    val profileViewMessageInfo: ProfileViewMessageInfo?= null,
    @SerializedName("reqServiceRno")
    val reqServiceRno: String?= null,
    @SerializedName("photoBlurYn")
    val photoBlurYn: String?= null,
    @SerializedName("paymentState")
    val paymentState: String?= null,
    @SerializedName("userHeartQty")
    val userHeartQty: String?= null,
    @SerializedName("heartQty")
    val heartQty: String?= null,
    @SerializedName("choiceState")
    val choiceState: String?= null,
    @SerializedName("lockIconType")
    val lockIconType: String?= null,
)
