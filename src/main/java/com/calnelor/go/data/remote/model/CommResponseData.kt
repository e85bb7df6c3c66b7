/*
 * Generic reply envelope with the same status fields as CommResponse, plus a payload typed by T in
 * data and an untyped errorData. Every field is nullable, so callers must null-check data before
 * using it.
 */
package com.calnelor.go.data.remote.model

import com.google.gson.annotations.SerializedName

data class CommResponseData<T>(
    @SerializedName("reqDate") val reqDate: String ?= null,
    @SerializedName("resultTitle") val resultTitle: String ?= null,
    @SerializedName("resultCode") val resultCode: String ?= null,
    @SerializedName("reqSeq") val reqSeq: String ?= null,
    @SerializedName("resultType") val resultType: String ?= null,
    @SerializedName("resultMsg") val resultMsg: String ?= null,
    @SerializedName("data") val data: T ?= null,
    @SerializedName("errorData") val errorData: Any ?= null
)
