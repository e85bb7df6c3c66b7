/*
 * Holds one profile entry that Gson fills from JSON, combining text values, money display fields
 * and heart counts. Since every parameter has a default, keys missing from the JSON keep those
 * defaults.
 */
package com.calnelor.go.data.api.gson.match_other_profile_list.selectMatchOtherProfileList

import com.google.gson.annotations.SerializedName

/**
 * The heart counts default to -1 and certBadgeVisibleState to 0, so parsing {} gives userHeartQty
 * -1, which tells a missing count apart from a sent 0.
 */
data class ProfileListItem(
    @SerializedName("moneyMaskingYn") val moneyMaskingYn: String? = null,
    @SerializedName("profileValue") val profileValue: String? = null,
    @SerializedName("currencyText") val currencyText: String? = null,
    @SerializedName("moneyUpDownText") val moneyUpDownText: String? = null,
    @SerializedName("profileCategory") val profileCategory: String? = null,
    @SerializedName("inspState") val inspState: String? = null,
    @SerializedName("certBadgeVisibleState") val certBadgeVisibleState: Int? = 0,
    @SerializedName("userHeartQty") val userHeartQty: Int = -1,
    @SerializedName("moneyViewHeartQty") val moneyViewHeartQty: Int = -1,
    @SerializedName("currencySymbol") val currencySymbol: String? = null,
    @SerializedName("subProfileValue") val subProfileValue: String? = null,
    @SerializedName("profileDescription") val profileDescription: String? = null,
)
