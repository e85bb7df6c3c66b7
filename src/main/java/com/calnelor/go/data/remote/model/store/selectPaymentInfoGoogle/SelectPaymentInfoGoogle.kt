/*
 * Holds one payment record as Gson reads it from JSON, with each field bound by @SerializedName to
 * the key of the same name.
 */
package com.calnelor.go.data.remote.model.store.selectPaymentInfoGoogle

import com.google.gson.annotations.SerializedName

/**
 * Every field is a nullable String, so a missing key leaves null, and callers must parse the Ms
 * timestamps before doing any arithmetic on them.
 */
data class SelectPaymentInfoGoogle(

	@SerializedName("purchaseId")
	val purchaseId: String?,

	@SerializedName("heartGiveYn")
	val heartGiveYn: String?,

	@SerializedName("consumeUseYn")
	val consumeUseYn: String?,

	@SerializedName("paymentState")
	val paymentState: String?,

	@SerializedName("paymentDate")
	val paymentDate: String?,

	@SerializedName("paymentDateMs")
	val paymentDateMs: String?,

	@SerializedName("purchaseState")
	val purchaseState: String?,

	@SerializedName("purchaseDate")
	val purchaseDate: String?,

	@SerializedName("purchaseDateMs")
	val purchaseDateMs: String?,

	@SerializedName("consumptionState")
	val consumptionState: String?,

	@SerializedName("consumptionDate")
	val consumptionDate: String?,

	@SerializedName("consumptionDateMs")
	val consumptionDateMs: String?
)
