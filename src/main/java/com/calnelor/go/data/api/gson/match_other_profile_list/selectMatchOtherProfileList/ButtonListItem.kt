/*
 * Holds one button entry that Gson reads from JSON: its type, a Yn visibility flag, payment state,
 * heart and item counts, and dialog flags, each mapped to the key in its SerializedName
 * annotation.
 */
package com.calnelor.go.data.api.gson.match_other_profile_list.selectMatchOtherProfileList

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a key missing from the JSON leaves an empty string or zero.
 */
data class ButtonListItem(
    @SerializedName("buttonType")
    val buttonType: String = "",

    @SerializedName("buttonVisibleYn")
    val buttonVisibleYn: String = "",

    @SerializedName("paymentState")
    val paymentState: String = "",

    @SerializedName("payHeartQty")
    val payHeartQty: Int = 0,

    @SerializedName("userItemQty")
    val userItemQty: Int = 0,

    @SerializedName("userHeartQty")
    val userHeartQty: Int = 0,

    @SerializedName("dialogOpenYn")
    val dialogOpenYn: String = "",

    @SerializedName("dialogType")
    val dialogType: String = "",

    @SerializedName("receiveItemLikeNormal")
    val receiveItemLikeNormal: String = ""
) {}
