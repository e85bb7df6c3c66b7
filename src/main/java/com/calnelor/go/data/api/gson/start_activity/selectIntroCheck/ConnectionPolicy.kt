/*
 * Gson fills likeExpireDay from JSON as text, or leaves it null.
 */
package com.calnelor.go.data.api.gson.start_activity.selectIntroCheck

import com.google.gson.annotations.SerializedName

data class ConnectionPolicy(
    @SerializedName("likeExpireDay") val likeExpireDay: String? = null,
)
