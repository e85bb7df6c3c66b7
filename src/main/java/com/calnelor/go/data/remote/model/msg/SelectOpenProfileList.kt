/*
 * Holds the Gson-mapped open profile response; readCnt defaults to -1 rather than 0, so an absent
 * count stays distinguishable, and a missing "list" stays null.
 */
package com.calnelor.go.data.remote.model.msg

import com.google.gson.annotations.SerializedName

data class SelectOpenProfileList(

    @SerializedName("totalCnt")
    val totalCnt: Int = 0,

    @SerializedName("readCnt")
    val readCnt: Int = -1,

    @SerializedName("readMoreYn")
    val readMoreYn: String = "",

    @SerializedName("list")
    val selectOpenProfileList: List<SelectOpenProfileListItem>? = null

)
