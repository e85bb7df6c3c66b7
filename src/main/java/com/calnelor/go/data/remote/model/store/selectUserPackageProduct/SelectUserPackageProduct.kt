/*
 * Gson model for one package product in a response. Every field is nullable and defaults to null,
 * which gives Kotlin a no-argument constructor, so a missing JSON key leaves the field null.
 */
package com.calnelor.go.data.remote.model.store.selectUserPackageProduct

import com.google.gson.annotations.SerializedName

/**
 * Dates, price, state and the Yn flags are all typed as String, so any numeric or yes/no reading
 * is left to callers.
 */
data class SelectUserPackageProduct(
    @SerializedName("paymentDateMs")
    val paymentDateMs: String? = null,
    @SerializedName("priceInfo")
    val priceInfo: String? = null,
    @SerializedName("beginDateMs")
    val beginDateMs: String? = null,
    @SerializedName("productId")
    val productId: String? = null,
    @SerializedName("closeConfirmButtonEnableYn")
    val closeConfirmButtonEnableYn: String? = null,
    @SerializedName("connectSuccessYn")
    val connectSuccessYn: String? = null,
    @SerializedName("productDescDetailUrl")
    val productDescDetailUrl: String? = null,
    @SerializedName("cancelButtonEnableYn")
    val cancelButtonEnableYn: String? = null,
    @SerializedName("productDescDetailList")
    val productDescDetailList: List<ProductDescDetailListItem?>? = null,
    @SerializedName("expireDateMs")
    val expireDateMs: String? = null,
    @SerializedName("packageState")
    val packageState: String? = null,
    @SerializedName("productName")
    val productName: String? = null,
    @SerializedName("extendPeriodType")
    val extendPeriodType: String? = null
)
