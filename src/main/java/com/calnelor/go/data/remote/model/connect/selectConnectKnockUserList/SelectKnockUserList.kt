/*
 * Groups two user lists from one response, each with its own read count and more-flag string.
 */
package com.calnelor.go.data.remote.model.connect.selectConnectKnockUserList

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys rcvUserList and sendUserList map to renamed properties. An absent list stays null
 * rather than empty.
 */
data class SelectKnockUserList (
    @SerializedName("rcvReadCnt")
    val rcvReadCnt: String = "",
    @SerializedName("rcvReadMoreYn")
    val rcvReadMoreYn: String = "",
    @SerializedName("rcvUserList")
    val rcvFavourUserList: List<RcvFavourUserList>?= null,
    @SerializedName("sendReadCnt")
    val sendReadCnt: String = "",
    @SerializedName("sendReadMoreYn")
    val sendReadMoreYn: String = "",
    @SerializedName("sendUserList")
    val sendFavourUserList: List<SendFavourUserList>?= null)
