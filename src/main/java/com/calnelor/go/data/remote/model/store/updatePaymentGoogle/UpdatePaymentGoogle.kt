/*
 * Gson maps these purchase fields to and from the JSON keys named in each SerializedName, with
 * flags and quantities sent as strings.
 */
package com.calnelor.go.data.remote.model.store.updatePaymentGoogle

import com.google.gson.annotations.SerializedName

/**
 * When Kotlin code builds this object without heartQty, it defaults to the string "0".
 */
data class UpdatePaymentGoogle(
    @SerializedName("productType")
    val productType: String?,
    @SerializedName("purchaseId")
    val purchaseId: String?,
    @SerializedName("paymentState")
    val paymentState: String?,
    @SerializedName("newHeartGiveYn")
    val newHeartGiveYn: String?,
    @SerializedName("heartGiveYn")
    val heartGiveYn: String?,
    @SerializedName("heartQty")
    val heartQty: String = "0"
)
