/*
 * Gson model with a single mutable string mapped to the updateYn key.
 */
package com.calnelor.go.data.remote.model.cs.insertReqComplainContent

import com.google.gson.annotations.SerializedName

data class InsertReqComplainContent(@SerializedName("updateYn") var updateYn: String)
