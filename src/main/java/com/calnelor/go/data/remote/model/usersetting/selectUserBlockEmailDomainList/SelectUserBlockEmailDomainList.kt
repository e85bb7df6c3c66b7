/*
 * Gson wrapper for the blockList array of BlockList entries; null when absent.
 */
package com.calnelor.go.data.remote.model.usersetting.selectUserBlockEmailDomainList

import com.google.gson.annotations.SerializedName

data class SelectUserBlockEmailDomainList(
    @SerializedName("blockList")
    val blockList: List<BlockList>? = null
)
