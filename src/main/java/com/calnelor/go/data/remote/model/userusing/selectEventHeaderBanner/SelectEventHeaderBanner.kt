/*
 * Gson maps the event header banner's "eventRno" and image URL into this class, and both default
 * to "", so absent keys give empty strings, not null.
 */
package com.calnelor.go.data.remote.model.userusing.selectEventHeaderBanner

import com.google.gson.annotations.SerializedName

data class SelectEventHeaderBanner(
    @SerializedName("eventRno")
    val eventRno: String = "",
    @SerializedName("eventBannerImageUrl")
    val eventBannerImageUrl: String = ""
)
