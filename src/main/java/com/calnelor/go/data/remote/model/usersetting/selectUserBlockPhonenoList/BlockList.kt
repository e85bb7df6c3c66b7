/*
 * Gson deserializes one blocked-number entry into this class.
 */
package com.calnelor.go.data.remote.model.usersetting.selectUserBlockPhonenoList

import com.google.gson.annotations.SerializedName

/**
 * Key phonenoNationNo fills phoneNationNo; absent keys keep their empty-string defaults.
 */
data class BlockList (
    @SerializedName("phonenoNationNo")
    val phoneNationNo: String = "",
    @SerializedName("phonenoClient")
    val phonenoClient: String = "",
    @SerializedName("phoneno")
    val phoneno: String = "",
    @SerializedName("name")
    val name: String = ""
)
