/*
 * Gson maps a profile's basic JSON block onto these fields. Every parameter has a default, so
 * Kotlin generates a no-arg constructor that Gson can use, and absent keys keep empty strings or
 * zero.
 */
package com.calnelor.go.data.remote.model.profile.detail

import com.google.gson.annotations.SerializedName

data class BasicInfo(
    @SerializedName("jobName")
    val jobName: String = "",
    @SerializedName("nic")
    val nic: String = "",
    @SerializedName("selfPhotoInspState")
    val selfPhotoInspState: String = "",
    @SerializedName("mainPhotoUrl")
    val mainPhotoUrl: String = "",
    @SerializedName("mainTPhotoUrl")
    val mainTPhotoUrl: String = "",
    @SerializedName("morePhotoCount")
    val morePhotoCount: Int = 0,
    @SerializedName("age")
    val age: String = "",
    @SerializedName("gender")
    val gender: String? = null,
    @SerializedName("appealPhotoTagGroupCode")
    val appealPhotoTagGroupCode: String? = null
)
