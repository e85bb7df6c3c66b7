/*
 * Describes a store package entry read from JSON by Gson, with an optional nested list of detail
 * sections.
 */
package com.calnelor.go.data.remote.model.store.selectStoreProductList

import com.google.gson.annotations.SerializedName

data class PackageListItem(
	@SerializedName("productId")
	val productId: String? = null,

	@SerializedName("productTagName")
	val productTagName: String? = null,

	@SerializedName("productTitle1")
	val productTitle1: String? = null,

	@SerializedName("productTitle2")
	val productTitle2: String? = null,

	@SerializedName("productName")
	val productName: String? = null,

	@SerializedName("productDesc")
	val productDesc: String? = null,

	@SerializedName("productDescDetailUrl")
	val productDescDetailUrl: String? = null,

	@SerializedName("productDescDetailList")
	val productDescDetailList: List<ProductDescDetailListItem>? = null,

	var productPrice: String? = null
)
