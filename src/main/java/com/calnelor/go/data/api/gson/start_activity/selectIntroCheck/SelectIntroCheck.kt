/*
 * Holds the start screen's intro-check reply as an immutable value that Gson fills from JSON by
 * matching each SerializedName key to its property. Nested policy objects are read into their own
 * types, while counts and limits arrive as strings and flags as "y"/"n"-style text.
 */
package com.calnelor.go.data.api.gson.start_activity.selectIntroCheck

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, which Gson can
 * use; a key absent from the reply then keeps its default, such as "sms" or "n".
 */
data class SelectIntroCheck (
    @SerializedName("checkType")
    val checkType: String?=null,
    @SerializedName("appVersion")
    val appVersion: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("content")
    val content: String="",
    @SerializedName("timeRemaining")
    val timeRemaining: Long = 0,
    @SerializedName("tIpYn")
    val tIpYn: String = "n",
    @SerializedName("joinAuthType")
    val joinAuthType: String = "sms",
    @SerializedName("ipBaseNationCode")
    val ipBaseNationCode: String = "",
    @SerializedName("customerHelpEmail")
    val customerHelpEmail: String = "",
    @SerializedName("customerHelpDeskText")
    val customerHelpDeskText: String = "",
    @SerializedName("googleStore")
    val googleStore: String = "",
    @SerializedName("introduceMinCharNum")
    val introduceMinCharNum: String? = null,
    @SerializedName("profilePhotoPolicy")
    val profilePhotoPolicy: ProfilePhotoPolicy? = null,
    @SerializedName("connectionPolicy")
    val connectionPolicy: ConnectionPolicy? = null,
    @SerializedName("chatPolicy")
    val chatPolicy: ChatPolicy? = null,
    @SerializedName("adVideoUrl")
    val adVideoUrl: String? = null,
    @SerializedName("repeatAdVideoCount")
    val repeatAdVideoCount: String? = null,
    @SerializedName("appAuthGuideViewVisibleYn")
    val appAuthGuideViewVisibleYn: String? = "n",
    @SerializedName("appIntroGuideViewVisibleYn")
    val appIntroGuideViewVisibleYn: String? = "n",
    @SerializedName("logoBottomMessage")
    val logoBottomMessage: String? = "",
    )
