/*
 * Generic reply with a typed data field; @Expose on resultType matters only if Gson excludes
 * fields without it.
 */
package com.calnelor.go.data.remote.model

import com.google.gson.annotations.Expose

data class WaltzResponseModel<T>(
    @Expose
    val resultType: String?,
    val resultCode : String,
    val resultMsg : String?,
    val reqDate : String,
    val reqSeq : String,
    val data : T
)
