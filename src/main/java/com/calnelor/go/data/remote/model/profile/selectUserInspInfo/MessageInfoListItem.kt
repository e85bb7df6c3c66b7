/*
 * One element of the messageInfoList array in SelectUserInspInfo, which Gson fills from the
 * annotated keys.
 */
package com.calnelor.go.data.remote.model.profile.selectUserInspInfo

import com.google.gson.annotations.SerializedName

/**
 * Each field defaults to null when its key is absent.
 */
data class MessageInfoListItem(

    @SerializedName("messageType")
	val messageType: String? = null,

    @SerializedName("inspState")
	val inspState: String? = null,

    @SerializedName("subInspState")
	val subInspState: String? = null,

    @SerializedName("message")
	val message: String? = null,

    @SerializedName("rejectComment")
	val rejectComment: String? = null
)
