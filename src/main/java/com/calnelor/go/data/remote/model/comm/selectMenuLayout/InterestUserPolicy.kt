/*
 * Gson fills four nullable strings from their same-named JSON keys, pairing a visibility flag and
 * a top comment for both received and sent lists.
 */
package com.calnelor.go.data.remote.model.comm.selectMenuLayout

import com.google.gson.annotations.SerializedName

data class InterestUserPolicy(

    @field:SerializedName("rcvListVisibleYn")
    val rcvListVisibleYn: String? = null,

    @field:SerializedName("sendListVisibleYn")
    val sendListVisibleYn: String? = null,

    @field:SerializedName("rcvTopComment")
    val rcvTopComment: String? = null,

    @field:SerializedName("sendTopComment")
    val sendTopComment: String? = null
)
