/*
 * Gson-mapped message data for a profile detail: text, an icon type, Yn flags, and the other
 * user's nickname and photo URL.
 */
package com.calnelor.go.data.remote.model.profile.detail

import com.google.gson.annotations.SerializedName

/**
 * iconType, mannerLikeYn and likeMessageYn default to empty strings; the rest stay null when
 * absent.
 */
data class MessageInfo(
    @SerializedName("iconType")
    val iconType: String = "",

    @SerializedName("message")
    val message: String? = null,

    @SerializedName("mannerLikeYn")
    val mannerLikeYn: String = "",

    @SerializedName("likeMessageYn")
    val likeMessageYn: String = "",

    @SerializedName("likeMessage")
    val likeMessage: String? = null,

    @SerializedName("otherNic")
    val otherNic: String? = null,

    @SerializedName("otherSPhotoUrl")
    val otherSPhotoUrl: String? = null,

    @SerializedName("connectYn")
    val connectYn: String? = null
)
