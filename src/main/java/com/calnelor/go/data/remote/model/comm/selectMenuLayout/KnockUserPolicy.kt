/*
 * Gson fills four nullable strings from their same-named JSON keys, and each knock-prefixed field
 * gives a visibility flag or top comment for the received or sent list.
 */
package com.calnelor.go.data.remote.model.comm.selectMenuLayout

import com.google.gson.annotations.SerializedName

data class KnockUserPolicy(

    @field:SerializedName("knockRcvListVisibleYn")
    val knockRcvListVisibleYn: String? = null,

    @field:SerializedName("knockSendListVisibleYn")
    val knockSendListVisibleYn: String? = null,

    @field:SerializedName("knockRcvTopComment")
    val knockRcvTopComment: String? = null,

    @field:SerializedName("knockSendTopComment")
    val knockSendTopComment: String? = null
)
