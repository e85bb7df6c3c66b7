package com.calnelor.go.data.remote.model.usersetting.selectUserBlockPhonenoList

import com.google.gson.annotations.SerializedName

/**
 * 차단 번호 리스트.
 */
data class BlockPhonenos(
    @SerializedName("blockPhonenos")
    val blockPhonenos: List<SendBlockList>
)
