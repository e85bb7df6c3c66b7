/*
 * Gson model pairing an optional title with an optional list of text lines, both null when absent.
 */
package com.calnelor.go.data.remote.model.store.selectUserPackageProduct

import com.google.gson.annotations.SerializedName

data class ProductDescDetailListItem(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("contentList")
    val contentList: List<String>? = null
)
