/*
 * Wraps the blockList array of a response; blockList stays null when the key is absent.
 */
package com.calnelor.go.data.remote.model.usersetting.selectUserBlockPhonenoList

import com.google.gson.annotations.SerializedName

data class SelectUserBlockPhonenoList (
    @SerializedName("blockList")
    val blockList: List<BlockList>? = null
)
