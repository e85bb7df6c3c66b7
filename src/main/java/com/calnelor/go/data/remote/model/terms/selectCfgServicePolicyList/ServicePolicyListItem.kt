/*
 * Gson model for one servicePolicyList entry; its JSON keys match AvailablePolicyListItem key for
 * key.
 */
package com.calnelor.go.data.remote.model.terms.selectCfgServicePolicyList

import com.google.gson.annotations.SerializedName

/**
 * Keys missing from the JSON leave the defaults in place: empty strings, and null for
 * agreeContentUrl.
 */
data class ServicePolicyListItem(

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
