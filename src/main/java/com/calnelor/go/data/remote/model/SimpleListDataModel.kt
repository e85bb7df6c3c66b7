/*
 * Generic list page whose Gson keys readCnt, readMoreYn and list map to renamed, non-nullable
 * Kotlin properties.
 */
package com.calnelor.go.data.remote.model

import com.google.gson.annotations.SerializedName

data class SimpleListDataModel<T>(
    @SerializedName("readCnt") val itemCount: Int,
    @SerializedName("readMoreYn") val readMore: String,
    @SerializedName("list") val list: ArrayList<T>
)
