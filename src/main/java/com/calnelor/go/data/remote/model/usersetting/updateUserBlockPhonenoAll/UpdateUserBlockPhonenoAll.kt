/*
 * Gson model with ten optional string fields, each bound to the JSON key of the same name. Values
 * named as counts, limits and millisecond dates are all typed as String, so any numeric use needs
 * parsing first.
 */
package com.calnelor.go.data.remote.model.usersetting.updateUserBlockPhonenoAll

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so Kotlin generates a no-argument constructor. Gson can use
 * it, and any key absent from the JSON stays null.
 */
data class UpdateUserBlockPhonenoAll(
    @SerializedName("updateYn") val updateYn: String? = null,
    @SerializedName("blockPossibleTerm") val blockPossibleTerm: String? = null,
    @SerializedName("blockLimit") val blockLimit: String? = null,
    @SerializedName("blockCount") val blockCount: String? = null,
    @SerializedName("allBlockDateMs") val allBlockDateMs: String? = null,
    @SerializedName("allBlockPossibleDateMs") val allBlockPossibleDateMs: String? = null,
    @SerializedName("allBlockPossibleDateVisibleYn") val allBlockPossibleDateVisibleYn: String? = null,
    @SerializedName("allBlockPossibleDateYn") val allBlockPossibleDateYn: String? = null,
    @SerializedName("allBlockButtonEnableYn") val allBlockButtonEnableYn: String? = null,
    @SerializedName("blockCancelButtonEnableYn") val blockCancelButtonEnableYn: String? = null
)
