/*
 * Maps a JSON object onto immutable fields that Gson fills by the SerializedName keys, including a
 * nested list of ListItem objects. Because every parameter has a default, Kotlin generates a
 * no-argument constructor, so a key missing from the JSON keeps its default rather than failing.
 */
package com.calnelor.go.data.remote.model.error.servicecheck

import com.google.gson.annotations.SerializedName
import com.calnelor.go.data.remote.model.comm.selectMenuLayout.ListItem

/**
 * Most fields default to null, but the two Ms fields default to the string "0"; for example
 * {"checkType":"A"} gives checkType "A", waitWithdrawDateMs "0" and list null. The Ms values stay
 * strings, so callers must convert them to numbers.
 */
data class ServiceCheckErrorData(
    @SerializedName("checkType")
    val checkType: String? = null,

    @SerializedName("reAuthUserId")
    val reAuthUserId: String? = null,

    @SerializedName("punishComment")
    val punishComment: String? = null,

    @SerializedName("waitWithdrawDate")
    val waitWithdrawDate: String? = null,

    @SerializedName("waitWithdrawDateMs")
    val waitWithdrawDateMs: String = "0",

    @SerializedName("authReason")
    val authReason: String? = null,

    @SerializedName("partServiceStopViewCode")
    val partServiceStopViewCode: String? = null,

    @SerializedName("punishReleaseDate")
    val punishReleaseDate: String? = null,

    @SerializedName("punishReleaseDateMs")
    val punishReleaseDateMs: String = "0",

    @SerializedName("list")
    val list: List<ListItem>? = null,

    @SerializedName("punishReason")
    val punishReason: String? = null,

    @SerializedName("phonenoNationCode")
    val phonenoNationCode: String? = null,

    @SerializedName("phonenoNationNo")
    val phonenoNationNo: String? = null,

    @SerializedName("phoneno")
    val phoneno: String? = null,

    @SerializedName("nationCode")
    val nationCode: String? = null
)
