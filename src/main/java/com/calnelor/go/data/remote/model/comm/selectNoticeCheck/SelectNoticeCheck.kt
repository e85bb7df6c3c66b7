/*
 * Gson-mapped record of a notice check, holding a flag, a message type and a message text; each
 * field is nullable and defaults to null.
 */
package com.calnelor.go.data.remote.model.comm.selectNoticeCheck

import com.google.gson.annotations.SerializedName

data class SelectNoticeCheck(
    @SerializedName("checkYn")
    val checkYn: String? = null,
    @SerializedName("checkMessageType")
    val checkMessageType: String? = null,
    @SerializedName("checkMessage")
    val checkMessage: String? = null
)
