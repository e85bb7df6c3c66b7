package com.calnelor.go.data.remote.model.usersetting.selectUserBlockPhonenoList

import com.google.gson.annotations.SerializedName

/**
 * 차단번호
 */
data class SendBlockList(
    @SerializedName("phonenoNationNo")
    val phonenoNationNo: String = "",
    @SerializedName("phonenoClient")
    val phonenoClient: String = "",
    @SerializedName("phoneno")
    val phoneno: String = "",
    @SerializedName("name")
    val name: String = ""
)
