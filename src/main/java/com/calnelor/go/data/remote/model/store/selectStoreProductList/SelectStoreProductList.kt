/*
 * Holds the store product response that Gson fills from the JSON keys named in each SerializedName
 * annotation: a heart count string, product and package lists, and several string flags and IDs
 * about packages. The var fields can be reassigned after parsing; the val fields cannot.
 */
package com.calnelor.go.data.remote.model.store.selectStoreProductList

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Gson can use the no-argument constructor, and a missing key
 * leaves heartQty at "0" and the rest null.
 */
data class SelectStoreProductList(
    @SerializedName("heartQty") val heartQty: String = "0",
    @SerializedName("productList") val productList: List<ProductListItem>? = null,
    @SerializedName("packageEnabledYn") val packageEnabledYn: String? = null,
    @SerializedName("userPackageProductYn") var userPackageProductYn: String? = null,
    @SerializedName("packageState") var packageState: String? = null,
    @SerializedName("defaultProductId") var defaultProductId: String? = null,
    @SerializedName("cancelButtonEnableYn") var cancelButtonEnableYn: String? = null,
    @SerializedName("closeConfirmButtonEnableYn") var closeConfirmButtonEnableYn: String? = null,
    @SerializedName("packageList") val packageList: List<PackageListItem>? = null,
)
