/*
 * Wraps the heart history ListItem entries with a heartQty count string and a readMoreYn flag
 * string, keyed for Gson.
 */
package com.calnelor.go.data.remote.model.store.selectUserHeartHistoryList

import com.google.gson.annotations.SerializedName

data class SelectUserHeartHistoryList(
    @SerializedName("heartQty") val heartQty: String = "0",
    @SerializedName("readMoreYn") val readMoreYn: String?,
    @SerializedName("list") val list: List<ListItem>? = null
)
