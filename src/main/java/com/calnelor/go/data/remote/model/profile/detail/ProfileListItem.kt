/*
 * Describes one profile attribute row of a profile-detail response, filled by Gson from the JSON
 * keys named in each SerializedName annotation.
 */
package com.calnelor.go.data.remote.model.profile.detail

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so an object with missing keys still builds. The heart quantities
 * default to -1 instead of 0, so an absent count can be told apart from a real zero.
 * certBadgeVisibleState defaults to 0 but stays nullable, so an explicit JSON null can still reach
 * callers.
 */
data class ProfileListItem(
    @SerializedName("moneyMaskingYn")
    val moneyMaskingYn: String? = null,
    @SerializedName("profileValue")
    val profileValue: String? = null,
    @SerializedName("currencyText")
    val currencyText: String? = null,
    @SerializedName("moneyUpDownText")
    val moneyUpDownText: String? = null,
    @SerializedName("profileCategory")
    val profileCategory: String? = null,
    @SerializedName("inspState")
    val inspState: String? = null,
    @SerializedName("certBadgeVisibleState")
    val certBadgeVisibleState: Int? = 0,
    @SerializedName("userHeartQty")
    val userHeartQty: Int = -1,
    @SerializedName("moneyViewHeartQty")
    val moneyViewHeartQty: Int = -1,
    @SerializedName("currencySymbol")
    val currencySymbol: String? = null,
    @SerializedName("subProfileValue")
    val subProfileValue: String? = null,
    @SerializedName("profileDescription")
    val profileDescription: String? = null,
)
