/*
 * Gson request body carrying one non-null updateYn string field.
 */
package com.calnelor.go.data.remote.model.usersetting.insertReqUserWithdraw

import com.google.gson.annotations.SerializedName

data class InsertReqUserWithdraw (
    @SerializedName("updateYn")
    val updateYn : String
)
