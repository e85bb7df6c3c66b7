/*
 * Top-level Gson model of the service policy response: two policy lists, each null when its key is
 * absent, plus a nation code that defaults to an empty string.
 */
package com.calnelor.go.data.remote.model.terms.selectCfgServicePolicyList

import com.google.gson.annotations.SerializedName

data class SelectCfgServicePolicyList(
    @SerializedName("servicePolicyList")
    val servicePolicyList: List<ServicePolicyListItem>? = null,

    @SerializedName("ipBaseNationCode")
    val ipBaseNationCode: String = "",

    @SerializedName("availablePolicyList")
    val availablePolicyList: List<AvailablePolicyListItem>? = null
)
