/*
 * Gson target for a JSON object's message key, left empty when absent.
 */
package com.calnelor.go.data.api.gson.match_other_profile_list.selectMatchOtherProfileList

import com.google.gson.annotations.SerializedName

data class MessageInfo(
    @SerializedName("message") val message: String = ""
)
