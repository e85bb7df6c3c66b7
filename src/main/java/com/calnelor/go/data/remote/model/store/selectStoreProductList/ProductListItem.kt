/*
 * Holds a store product row parsed by Gson; productHeart is a nullable Int, so an absent value
 * stays null rather than zero.
 */
package com.calnelor.go.data.remote.model.store.selectStoreProductList

import com.google.gson.annotations.SerializedName

/**
 * Unlike the other fields, productPrice has no default, so Kotlin callers must pass it.
 */
data class ProductListItem(

	@SerializedName("productDesc")
	val productDesc: String? = null,

	@SerializedName("productId")
	val productId: String? = null,

	@SerializedName("productTagName")
	val productTagName: String? = null,

	@SerializedName("productHeart")
	val productHeart: Int? = null,

	@SerializedName("productName")
	val productName: String? = null,

	var productPrice: String?
)
