/*
 * Describes one element of the sendFavourUserList array in SelectConnectInterestUserList, mapped
 * from JSON by Gson through the SerializedName keys, with an optional nested
 * ProfileViewMessageInfo.
 */
package com.calnelor.go.data.remote.model.connect.selectConnectInterestUserList

import com.google.gson.annotations.SerializedName

/**
 * Only profileViewMessageInfo has a default, so building an instance in code must pass every other
 * value; photoBlurYn is the one var, so it can be reassigned on an existing instance without copy.
 */
data class SendFavourUserList(
    @SerializedName("indexId")
        val indexId: String,

    @SerializedName("serviceId")
        val serviceId: String,

    @SerializedName("otherUserId")
        val otherUserId: String,

    @SerializedName("serviceRno")
        val serviceRno: String,

    @SerializedName("sPhotoUrl")
        val sPhotoUrl: String,

    @SerializedName("photoItemKey")
        val photoItemKey: String,

    @SerializedName("photoBlurYn")
        var photoBlurYn: String,

    @SerializedName("expireDay")
        val expireDay: String,

    @SerializedName("nic")
        val nic: String,

    @SerializedName("referServiceId")
        val referServiceId: String,

    @SerializedName("profileViewMessageInfo")
        val profileViewMessageInfo: ProfileViewMessageInfo? = null
)
