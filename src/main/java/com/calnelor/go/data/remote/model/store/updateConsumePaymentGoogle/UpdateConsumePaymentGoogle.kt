/*
 * Gson maps these six nullable strings, payment, purchase and consumption states each paired with
 * its date, to and from the JSON keys named in each SerializedName.
 */
package com.calnelor.go.data.remote.model.store.updateConsumePaymentGoogle

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a key missing from the JSON leaves that property null.
 */
data class UpdateConsumePaymentGoogle(
    @SerializedName("paymentState")
    val paymentState : String?,

    @SerializedName("paymentDate")
    val paymentDate : String?,

    @SerializedName("purchaseState")
    val purchaseState : String?,

    @SerializedName("purchaseDate")
    val purchaseDate : String?,

    @SerializedName("consumptionState")
    val consumptionState : String?,

    @SerializedName("consumptionDate")
    val consumptionDate : String?
)
