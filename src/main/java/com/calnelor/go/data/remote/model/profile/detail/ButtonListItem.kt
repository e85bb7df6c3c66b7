/*
 * Gson maps each button JSON object onto these fields. Because every parameter has a default,
 * absent keys leave empty strings or zero counts instead of null.
 */
package com.calnelor.go.data.remote.model.profile.detail

import com.google.gson.annotations.SerializedName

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
)
