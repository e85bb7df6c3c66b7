/*
 * One row of a received-favour user list as Gson maps it: ids, photo and blur data, expiry,
 * nickname and an optional nested ProfileViewMessageInfo.
 */
package com.calnelor.go.data.remote.model.connect.selectConnectInterestUserList

import com.google.gson.annotations.SerializedName

data class RcvFavourUserList(
    @SerializedName("indexId") val indexId: String,
    @SerializedName("rcvType") val rcvType: String? = null,
    @SerializedName("openUserProfileViewCount") val openUserProfileViewCount: String? = null,
    @SerializedName("serviceId") val serviceId: String,
    @SerializedName("otherUserId") val otherUserId: String,
    @SerializedName("serviceRno") val serviceRno: String,
    @SerializedName("sPhotoUrl") val sPhotoUrl: String,
    @SerializedName("photoItemKey") val photoItemKey: String,
    @SerializedName("photoBlurYn") var photoBlurYn: String,
    @SerializedName("expireDay") val expireDay: String,
    @SerializedName("nic") val nic: String,
    @SerializedName("referServiceId") val referServiceId: String,
    @SerializedName("profileViewMessageInfo") val profileViewMessageInfo: ProfileViewMessageInfo? = null,
)
