/*
 * Holds one parsed response that Gson fills through the SerializedName keys, split into a rcv
 * group and a send group, each with a count string, a more-flag string and an optional list of
 * user entries.
 */
package com.calnelor.go.data.remote.model.connect.selectConnectInterestUserList

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and keys
 * missing from the JSON keep an empty string or a null list.
 */
data class SelectConnectInterestUserList(
    @SerializedName("rcvReadCnt")
        val rcvReadCnt: String = "",

    @SerializedName("rcvReadMoreYn")
        val rcvReadMoreYn: String = "",

    @SerializedName("rcvFavourUserList")
        val rcvFavourUserList: List<RcvFavourUserList>? = null,

    @SerializedName("sendReadCnt")
        val sendReadCnt: String = "",

    @SerializedName("sendReadMoreYn")
        val sendReadMoreYn: String = "",

    @SerializedName("sendFavourUserList")
        val sendFavourUserList: List<SendFavourUserList>? = null
)
