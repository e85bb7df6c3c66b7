package com.calnelor.go.data.remote.model.msg

import com.google.gson.annotations.SerializedName

/**
 * Data class representing a single item in the open profile list.
 */
data class SelectOpenProfileListItem(
    @SerializedName("indexId")
    val indexId: String? = null,
    
    @SerializedName("photoItemKey")
    val photoItemKey: String? = null,
    
    @SerializedName("photoBlurReleaseType")
    var photoBlurReleaseType: String? = null,
    
    @SerializedName("openServiceId")
    val openServiceId: String? = null,
    
    @SerializedName("serviceId")
    val serviceId: String? = null,
    
    @SerializedName("serviceRno")
    val serviceRno: String? = null,
    
    @SerializedName("openUserId")
    var openUserId: String? = null,
    
    @SerializedName("openServiceRno")
    val openServiceRno: String? = null,
    
    @SerializedName("openUserProfileViewCountText")
    var openUserProfileViewCountText: String? = null,
    
    @SerializedName("sPhotoUrl")
    val sPhotoUrl: String? = null,
    
    @SerializedName("paymentState")
    var paymentState: String? = null,
    
    @SerializedName("profileViewYn")
    var profileViewYn: String? = null,
    
    @SerializedName("userHeartQty")
    val userHeartQty: String? = null,
    
    @SerializedName("heartQty")
    val heartQty: String? = null,
    
    @SerializedName("expireDay")
    val expireDay: String? = null,
    
    @SerializedName("gradeCode")
    val gradeCode: String? = null,
    
    @SerializedName("nic")
    val nic: String? = null,
    
    @SerializedName("age")
    val age: String? = null,
    
    @SerializedName("userInfo1")
    val userInfo1: String? = null,
    
    @SerializedName("userInfo2")
    var userInfo2: String? = null,
    
    @SerializedName("addr")
    val addr: String? = null,
    
    @SerializedName("badgeYn")
    val badgeYn: String? = null,
    
    @SerializedName("badgeCount")
    val badgeCount: String? = null,
    
    @SerializedName("inspCount")
    val inspCount: String? = null,
    
    @SerializedName("profileViewMessageInfo")
    val profileViewMessageInfo: ProfileViewMessageInfo? = null,
    
    @SerializedName("photoBlurYn")
    var photoBlurYn: String? = null
)
