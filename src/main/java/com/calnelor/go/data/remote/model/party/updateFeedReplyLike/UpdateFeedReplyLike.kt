/*
 * Gson model for a reply-like update: whether the like button is visible, the like flag, and the
 * like time.
 */
package com.calnelor.go.data.remote.model.party.updateFeedReplyLike

import com.google.gson.annotations.SerializedName

/**
 * likeDateMs is typed as a string, so it must be converted before any numeric use.
 */
data class UpdateFeedReplyLike(
    @SerializedName("likeButtonVisibleYn")
    val likeButtonVisibleYn: String? = null,
    @SerializedName("likeYn")
    val likeYn: String? = null,
    @SerializedName("likeDateMs")
    val likeDateMs: String? = null
)
