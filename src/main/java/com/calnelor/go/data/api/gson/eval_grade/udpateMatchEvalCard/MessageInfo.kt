/*
 * Wraps the server's "message" text from a Gson-parsed response, defaulting to empty.
 */
package com.calnelor.go.data.api.gson.eval_grade.udpateMatchEvalCard

import com.google.gson.annotations.SerializedName

data class MessageInfo(
    @SerializedName("message")
    val message: String = "",
)
