/*
 * Holds one profile record parsed from JSON by Gson, with each property bound to its JSON key
 * through @SerializedName. Every value, including counts, age and distance, is kept as a string,
 * and the properties left nullable are the ones with no empty-string default.
 */
package com.calnelor.go.data.remote.model.party.selectSocialParty

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor that Gson can
 * use. A key missing from the JSON then leaves its field at "" or null, while an explicit JSON
 * null is still written into the non-null fields.
 */
data class ProfileInfo(
    @SerializedName("jobName")
    val jobName: String? = null,
    @SerializedName("sMainPhotoUrl")
    val sMainPhotoUrl: String = "",
    @SerializedName("nic")
    val nic: String = "",
    @SerializedName("gender")
    val gender: String = "",
    @SerializedName("gradeCode")
    val gradeCode: String = "",
    @SerializedName("addr")
    val addr: String = "",
    @SerializedName("distance")
    val distance: String? = null,
    @SerializedName("otherUserId")
    val otherUserId: String = "",
    @SerializedName("age")
    val age: String = "",
    @SerializedName("userInfo1")
    val userInfo1: String = "",
    @SerializedName("userInfo2")
    val userInfo2: String = "",
    @SerializedName("badgeCount")
    val badgeCount: String? = null,
    @SerializedName("inspCount")
    val inspCount: String? = null,
    @SerializedName("relativeCharmIndex")
    val relativeCharmIndex: String? = null,
    @SerializedName("jobInspState")
    val jobInspState: String? = null,
    @SerializedName("jobPublicYn")
    val jobPublicYn: String = ""
)
