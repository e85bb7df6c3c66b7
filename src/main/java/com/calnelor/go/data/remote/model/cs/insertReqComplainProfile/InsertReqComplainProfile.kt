/*
 * Gson model with one read-only string mapped to JSON key updateYn.
 */
package com.calnelor.go.data.remote.model.cs.insertReqComplainProfile

import com.google.gson.annotations.SerializedName

data class InsertReqComplainProfile(
    @SerializedName("updateYn") val updateYn: String
)
