/*
 * Carries a profile's open/secret flags and heart quantities as parsed by Gson. The Yn flags are
 * strings, and profileOpenYn, paymentState and userHeartQty are var, so they can change after
 * parsing.
 */
package com.calnelor.go.data.remote.model.party.selectSocialParty

import com.google.gson.annotations.SerializedName

/**
 * Missing keys keep the defaults, which are empty strings and zero heart quantities.
 */
data class ProfileOpenInfo(
    @SerializedName("secretProfileYn")
    val secretProfileYn: String = "",
    @SerializedName("profileOpenYn")
    var profileOpenYn: String = "",
    @SerializedName("paymentState")
    var paymentState: String = "",
    @SerializedName("profileGender")
    val profileGender: String = "",
    @SerializedName("userHeartQty")
    var userHeartQty: Int = 0,
    @SerializedName("profileOpenHeartQty")
    val profileOpenHeartQty: Int = 0,
    @SerializedName("reqPossibleYn")
    val reqPossibleYn: String = ""
)
