/*
 * One Gson list entry holding a blocked emailDomain, null if absent.
 */
package com.calnelor.go.data.remote.model.usersetting.selectUserBlockEmailDomainList

import com.google.gson.annotations.SerializedName

data class BlockList(
    @SerializedName("emailDomain")
    val emailDomain: String? = null
)
