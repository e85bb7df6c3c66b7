/*
 * Gson builds a tree of codes from JSON, each node holding codeId, codeName and nested codes.
 */
package com.calnelor.go.data.api.gson.start_activity

import com.google.gson.annotations.SerializedName

/**
 * A null list marks a leaf node.
 */
data class SelectProfileCodeList(
    @SerializedName("codeId")
    val id: String,
    @SerializedName("codeName")
    val name: String,
    @SerializedName("codeList")
    val list: ArrayList<SelectProfileCodeList>?
)
