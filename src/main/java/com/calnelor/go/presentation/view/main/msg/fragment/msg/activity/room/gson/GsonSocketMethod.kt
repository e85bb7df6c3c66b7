/*
 * Minimal Gson model that reads only method and resultCode from a socket message and ignores every
 * other key.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.msg.activity.room.gson

import com.google.gson.annotations.SerializedName

data class GsonSocketMethod(
    @SerializedName("method") val method: String? = null,
    @SerializedName("resultCode") val resultCode: String? = null
)
