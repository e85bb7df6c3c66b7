/*
 * Gson maps a JSON object onto SendFavourUserList, reading each property from the key named in its
 * @SerializedName annotation.
 */
package com.calnelor.go.data.remote.model.connect.selectConnectKnockUserList

import com.google.gson.annotations.SerializedName

/**
 * Eight fields are non-null Strings, and five are nullable with a null default. A Kotlin default
 * value applies only when Kotlin code calls the constructor.
 */
data class SendFavourUserList(
    @SerializedName("indexId") val indexId: String,
    @SerializedName("serviceId") val serviceId: String,
    @SerializedName("otherUserId") val otherUserId: String,
    @SerializedName("serviceRno") val serviceRno: String,
    @SerializedName("sPhotoUrl") val sPhotoUrl: String,
    @SerializedName("expireDay") val expireDay: String,
    @SerializedName("nic") val nic: String,
    @SerializedName("referServiceId") val referServiceId: String,
    @SerializedName("profileViewMessageInfo") val profileViewMessageInfo: ProfileViewMessageInfo? = null,
    @SerializedName("reqServiceRno") val reqServiceRno: String? = null,
    @SerializedName("paymentState") val paymentState: String? = null,
    @SerializedName("choiceState") val choiceState: String? = null,
    @SerializedName("lockIconType") val lockIconType: String? = null,
)
