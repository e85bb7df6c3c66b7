/*
 * Describes one entry in the heart history list; every field is nullable, so callers must handle
 * any key absent from the JSON.
 */
package com.calnelor.go.data.remote.model.store.selectUserHeartHistoryList

import com.google.gson.annotations.SerializedName

data class ListItem(
    @SerializedName("updateDate") val updateDate: String? = null,
    @SerializedName("updateDateMs") val updateDateMs: String? = null,
    @SerializedName("useName") val useName: String? = null,
    @SerializedName("indexId") val indexId: Int? = null,
    @SerializedName("signType") val signType: String? = null,
    @SerializedName("heartChangeQty") val heartChangeQty: Int? = null,
    @SerializedName("heartTotalQty") val heartTotalQty: Int? = null
)
