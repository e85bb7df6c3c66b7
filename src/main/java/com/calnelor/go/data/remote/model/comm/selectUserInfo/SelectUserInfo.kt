/*
 * Gson-mapped user profile record; each property is bound to its JSON key through SerializedName,
 * so renaming a Kotlin property leaves the expected key unchanged.
 */
package com.calnelor.go.data.remote.model.comm.selectUserInfo

import com.google.gson.annotations.SerializedName

/**
 * Only nationCode is non-null in Kotlin, defaulting to an empty string, while every other field
 * defaults to null when its key is absent; heartQty is held as a string rather than a number.
 */
data class SelectUserInfo(
    @SerializedName("nationCode")
    val nationCode: String = "", // 국가코드
    @SerializedName("userId")
    val userId: String? = null,
    @SerializedName("nic")
    val nic: String? = null,
    @SerializedName("gender")
    val gender: String? = null,
    @SerializedName("dormantState")
    val dormantState : String? = null,
    @SerializedName("punishState")
    val punishState : String? = null,
    @SerializedName("withdrawState")
    val withdrawState : String? = null,
    @SerializedName("profileCompleteYn")
    val profileCompleteYn : String? = null,
    @SerializedName("selfPhotoInspState")
    val selfPhotoInspState : String? = null,
    @SerializedName("mainPhotoInspState")
    val mainPhotoInspState : String? = null,
    @SerializedName("heartQty")
    val heartQty : String? = null
)
