/*
 * Gson-mapped reply envelope holding only status fields (request date, sequence, result code,
 * type, title and message), each nullable and defaulting to null when absent.
 */
package com.calnelor.go.data.remote.model

import com.google.gson.annotations.SerializedName

data class CommResponse (
    @SerializedName("reqDate") val reqDate: String ?= null,
    @SerializedName("resultTitle") val resultTitle: String ?= null,
    @SerializedName("resultCode") val resultCode: String ?= null,
    @SerializedName("reqSeq") val reqSeq: String ?= null,
    @SerializedName("resultType") val resultType: String ?= null,
    @SerializedName("resultMsg") val resultMsg: String ?= null
)
