/*
 * Gson reads profile photo size and webp settings from JSON as nullable strings.
 */
package com.calnelor.go.data.api.gson.start_activity.selectIntroCheck

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so missing keys stay null, and sizes must be parsed before
 * comparison.
 */
data class ProfilePhotoPolicy(
    @SerializedName("minHeightSize") val minHeightSize: String? = null,
    @SerializedName("minWidthSize") val minWidthSize: String? = null,
    @SerializedName("minSizeMessage") val minSizeMessage: String? = null,
    @SerializedName("webpConversionBaseSize") val webpConversionBaseSize: String? = null,
    @SerializedName("webpQty") val webpQty: String? = null,
)
