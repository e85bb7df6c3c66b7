/*
 * Describes one entry of the list held by SelectSocialPartyReqOpenList, filled by Gson from JSON
 * keys named in each field's SerializedName. Missing keys keep their defaults: empty strings, zero
 * for both heart counts, and null for the nested ProfileViewMessageInfo. Because every parameter
 * has a default, Kotlin also generates a no-argument constructor.
 */
package com.calnelor.go.data.remote.model.party.selectSocialPartyReqOpenList

import com.google.gson.annotations.SerializedName

/**
 * Only photoBlurYn, paymentState and choiceState are var, so code holding a parsed item can change
 * those three in place. Any other field needs copy() to produce a changed item.
 */
data class ReqOpenListItem (

    @field:SerializedName("indexId")
    val indexId : String = "",

    @field:SerializedName("reqUserId")
    val reqUserId : String = "",

    @field:SerializedName("serviceId")
    val serviceId : String = "",

    @field:SerializedName("serviceRno")
    val serviceRno : String = "",

    @field:SerializedName("referServiceRno")
    val referServiceRno : String = "",

    @field:SerializedName("photoBlurYn")
    var photoBlurYn : String = "",

    @field:SerializedName("sPhotoUrl")
    val sPhotoUrl : String = "",

    @field:SerializedName("paymentState")
    var paymentState : String = "",

    @field:SerializedName("userHeartQty")
    val userHeartQty : Int = 0,

    @field:SerializedName("heartQty")
    val heartQty : Int = 0,

    @field:SerializedName("expireDay")
    val expireDay : String = "",

    @field:SerializedName("gradeCode")
    val gradeCode : String = "",

    @field:SerializedName("nic")
    val nic : String = "",

    @field:SerializedName("age")
    val age : String = "",

    @field:SerializedName("jobName")
    val jobName : String = "",

    @field:SerializedName("jobCompanyName")
    val jobCompanyName : String = "",

    @field:SerializedName("addr")
    val addr : String = "",

	@field:SerializedName("badgeYn")
	val badgeYn : String = "",

	@field:SerializedName("choiceState")
	var choiceState : String = "",

    @field:SerializedName("userInfo1")
    val userInfo1 : String = "",

    @field:SerializedName("userInfo2")
    val userInfo2 : String = "",

    @field:SerializedName("profileViewMessageInfo")
    val profileViewMessageInfo: ProfileViewMessageInfo? = null


)
