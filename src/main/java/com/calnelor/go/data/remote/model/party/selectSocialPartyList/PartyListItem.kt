/*
 * Describes one feed entry as Gson reads it from JSON, with each property bound to the key of the
 * same name; SelectLoungeList carries a list of these entries in its feedList.
 */
package com.calnelor.go.data.remote.model.party.selectSocialPartyList

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor for Gson to
 * use, and a key missing from the JSON keeps its default, such as feedType "1" or tagNameList
 * null.
 */
data class PartyListItem(
    @SerializedName("indexId")
    val indexId: Long = 0,

    @SerializedName("feedType")
    val feedType: String = "1",

    @SerializedName("secretProfileYn")
    val secretProfileYn: String = "",

    @SerializedName("tagId")
    val tagId: String = "",

    @SerializedName("tPhotoUrl")
    val tPhotoUrl: String = "",

    @SerializedName("gradeCode")
    val gradeCode: String = "",

    @SerializedName("serviceRno")
    val serviceRno: String = "",

    @SerializedName("storyYn")
    val storyYn: String = "",

    @SerializedName("storyVisibleYn")
    val storyVisibleYn: String = "",

    @SerializedName("tagNameList")
    val tagNameList: ArrayList<String>? = null,

    @SerializedName("title")
    val title: String = "",

    @SerializedName("badgeCount")
    val badgeCount: String = "",

    @SerializedName("genderVisibleYn")
    val genderVisibleYn: String = "",

    @SerializedName("gender")
    val gender: String = ""
)
