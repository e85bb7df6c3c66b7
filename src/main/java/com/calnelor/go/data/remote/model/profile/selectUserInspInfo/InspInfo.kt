/*
 * Gson maps each property from the JSON key named in its SerializedName, and SelectUserInspInfo
 * holds one of these under inspInfo.
 */
package com.calnelor.go.data.remote.model.profile.selectUserInspInfo

import com.google.gson.annotations.SerializedName

/**
 * Every value stays a string, even inspDateMs and changeCount. Absent keys leave null, except
 * authRequestState and fileUploadPossibleYn, which keep their defaults.
 */
data class InspInfo(

    @SerializedName("inspDate")
	val inspDate: String? = null,

    @SerializedName("inspDateMs")
	val inspDateMs: String? = null,

    @SerializedName("inspState")
	val inspState: String? = null,

    @SerializedName("changeCount")
	val changeCount: String? = null,

    @SerializedName("authMethod")
	val authMethod: String? = null,

    @SerializedName("userMessage")
	val userMessage: String? = null,

    @SerializedName("authRequestState")
	val authRequestState: String = "",

    @SerializedName("fileUploadPossibleYn")
    val fileUploadPossibleYn: String = "n"

)
