/*
 * Gson model of blockCount and blockLimit, both kept as strings; each defaults to "0", so a key
 * missing from the JSON leaves "0".
 */
package com.calnelor.go.data.remote.model.cs.selectBlockUserCount

import com.google.gson.annotations.SerializedName

data class SelectBlockUserCount(
    @SerializedName("blockCount") var blockCount: String = "0",
    @SerializedName("blockLimit") var blockLimit: String = "0"
)
