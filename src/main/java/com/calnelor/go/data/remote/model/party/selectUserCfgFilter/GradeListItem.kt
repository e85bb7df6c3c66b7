/*
 * Holds one entry of the gradeList array in the filter payload, filled by Gson from the matching
 * JSON keys.
 */
package com.calnelor.go.data.remote.model.party.selectUserCfgFilter

import com.google.gson.annotations.SerializedName

data class GradeListItem(
    @SerializedName("gradeName")
    val gradeName: String? = null,

    @SerializedName("checkYn")
    val checkYn: String? = null,

    @SerializedName("gradeCode")
    val gradeCode: String? = null
)
