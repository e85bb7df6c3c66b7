/*
 * Gson wrapper for the policy list response, whose policyList is null when the key is missing.
 */
package com.calnelor.go.data.api.gson.customer.selectCfgServicePolicySimpleList

import com.google.gson.annotations.SerializedName

data class SelectCfgServicePolicySimpleList (
    @SerializedName("policyList")
    val policyList: List<PolicyListItem>? = null
)
