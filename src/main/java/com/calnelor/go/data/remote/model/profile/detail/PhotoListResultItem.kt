/*
 * Holds one photo entry of a profile-detail response, mapped from JSON by Gson through the
 * SerializedName keys.
 */
package com.calnelor.go.data.remote.model.profile.detail

import com.google.gson.annotations.SerializedName

/**
 * Only photoUrl is non-null and defaults to an empty string; the key, tag and category fields stay
 * null when the JSON leaves them out.
 */
data class PhotoListResultItem(
    @SerializedName("photoUrl")
    val photoUrl: String = "",
    @SerializedName("photoItemKey")
    val photoItemKey: Int? = null,
    @SerializedName("appealTagId")
    val appealTagId: String? = null,
    @SerializedName("appealTagName")
    val appealTagName: String? = null,
    @SerializedName("photoCategory")
    val photoCategory: String? = null,
)
