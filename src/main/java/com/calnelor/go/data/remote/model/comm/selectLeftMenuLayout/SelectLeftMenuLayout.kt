/*
 * Holds the values Gson parses for the left menu layout, each read from the JSON key matching its
 * property name.
 */
package com.calnelor.go.data.remote.model.comm.selectLeftMenuLayout

import com.google.gson.annotations.SerializedName

/**
 * When a key is missing, the two counts default to zero and the non-null strings to empty, while
 * heartQty, gradeCode, matchFilterMenuVisibleYn and jobName stay null.
 */
data class SelectLeftMenuLayout(
    @SerializedName("nic")
    val nic: String = "",
    @SerializedName("heartQty")
    val heartQty: String? = null,
    @SerializedName("inspTCoount")
    val inspTCoount: Int = 0,
    @SerializedName("profileCompleteYn")
    val profileCompleteYn: String = "",
    @SerializedName("gradeCode")
    val gradeCode: String? = null,
    @SerializedName("mainSPhotoUrl")
    val mainSPhotoUrl: String = "",
    @SerializedName("matchFilterMenuVisibleYn")
    val matchFilterMenuVisibleYn: String? = null,
    @SerializedName("jobName")
    val jobName: String? = null,
    @SerializedName("inspCount")
    val inspCount: Int = 0
)
