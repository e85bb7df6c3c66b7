/*
 * Gson model holding two read-only strings mapped to JSON keys updateDateSec and updateYn.
 */
package com.calnelor.go.data.remote.model.cs.insertCustomerEmailQuestion

import com.google.gson.annotations.SerializedName

data class InsertCustomerEmailQuestion(
    @SerializedName("updateDateSec") val updateDateSec: String,
    @SerializedName("updateYn") val updateYn: String
)
