/*
 * Holds the withdrawal-cancel result, which Gson reads from the updateYn key.
 */
package com.calnelor.go.data.remote.model.usersetting.updateReqUserWithdrawCancel

import com.google.gson.annotations.SerializedName

data class UpdateReqUserWithdrawCancel(
    /** 'Y: 성공, N: 실패' */
    @SerializedName("updateYn")
    val updateYn: String? = null
)
