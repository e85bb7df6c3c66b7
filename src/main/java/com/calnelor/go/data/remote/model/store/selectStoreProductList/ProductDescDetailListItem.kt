/*
 * Holds one titled detail section and its lines of text; either is null when absent from the JSON.
 */
package com.calnelor.go.data.remote.model.store.selectStoreProductList

import com.google.gson.annotations.SerializedName

data class ProductDescDetailListItem(
	@SerializedName("title")
	val title: String? = null,

	@SerializedName("contentList")
	val contentList: List<String>? = null
)
