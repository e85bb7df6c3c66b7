/*
 * Wraps the history response, reading the key inspUserHistoryList into profileList, which is null
 * if the key is absent.
 */
package com.calnelor.go.data.remote.model.profile.selectUserInspHistory

import com.google.gson.annotations.SerializedName

data class SelectUserInspHistory(
    @SerializedName("inspUserHistoryList")
    val profileList: List<InspUserHistoryList>? = null
)
