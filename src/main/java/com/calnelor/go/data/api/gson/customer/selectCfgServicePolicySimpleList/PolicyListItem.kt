/*
 * Gson model for one policy agreement entry, holding its id, type, summary texts, content URL and
 * the Y/N requiredFlag.
 */
package com.calnelor.go.data.api.gson.customer.selectCfgServicePolicySimpleList

import com.google.gson.annotations.SerializedName

/**
 * Any field missing from the JSON becomes an empty string rather than null.
 */
data class PolicyListItem (
    @SerializedName("agreeId")
    val agreeId: String = "",
    @SerializedName("agreeType")
    val agreeType: String = "",
    @SerializedName("agreeContentPoint")
    val agreeContentPoint: String = "",
    @SerializedName("agreeContentSimple")
    val agreeContentSimple: String = "",
    @SerializedName("agreeContentUrl")
    val agreeContentUrl: String = "",
    @SerializedName("requiredFlag")
    val requiredFlag: String = "" // (Y: 필수/ N: 선택)
)
