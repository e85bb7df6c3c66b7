/*
 * Carries the share message that Gson reads from the shareMessageInfo object of the invite status
 * response.
 */
package com.calnelor.go.data.remote.model.usersetting.selectUserInviteStatus

import com.google.gson.annotations.SerializedName

/**
 * When a key is absent, imageUrl stays empty and the other three fields stay null.
 */
data class ShareMessageInfo(
    /** 이미지 URL */
    @SerializedName("imageUrl")
    val imageUrl: String = "",
    /** 연결매체 URL*/
    @SerializedName("link")
    val link: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("title")
    val title: String? = null
)
