/*
 * Wraps the Gson-parsed code entries; list is null when the response lacks them.
 */
package com.calnelor.go.data.remote.model.party.selectSocialMetaCodeList

import com.google.gson.annotations.SerializedName

data class SelectSocialMetaCodeList(

    @SerializedName(value = "list")
    val list: List<ListItem>? = null
)
