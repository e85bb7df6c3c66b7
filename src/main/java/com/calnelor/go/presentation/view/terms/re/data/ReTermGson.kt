/*
 * Top-level response shape for Gson: a nullable list of policy entries plus a policy check-state
 * string.
 */
package com.calnelor.go.presentation.view.terms.re.data

import com.google.gson.annotations.SerializedName

data class ReTermGson(
    @SerializedName("policyList") val policyList: List<PolicyListItem>? = null,
    @SerializedName("policyCheckState") val policyCheckState: String? = null
)
