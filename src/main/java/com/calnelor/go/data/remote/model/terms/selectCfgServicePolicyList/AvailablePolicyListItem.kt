/*
 * Gson model for one availablePolicyList entry, binding each property to the JSON key of the same
 * name.
 */
package com.calnelor.go.data.remote.model.terms.selectCfgServicePolicyList

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so keys absent from the JSON stay empty strings, or null for
 * agreeContentUrl.
 */
data class AvailablePolicyListItem(

    @SerializedName("agreeId")
    val agreeId: String = "",

    @SerializedName("agreeType")
    val agreeType: String = "",

    @SerializedName("agreeContentPoint")
    val agreeContentPoint: String = "",

    @SerializedName("agreeContentSimple")
    val agreeContentSimple: String = "",

    @SerializedName("agreeContentUrl")
    val agreeContentUrl: String? = null,

    @SerializedName("requiredFlag")
    val requiredFlag: String = ""
)
