/*
 * Gson-mapped terms payloads: ResponseOnLogin and ResponseItem carry lists of Item, while
 * ReAgreeRequest sends agreement ids back. Only those two responses extend the sealed base.
 */
package com.calnelor.go.data.remote.model.terms

import com.google.gson.annotations.SerializedName

sealed class TermsModel {
    /**
     * SerializedName binds each JSON key to its property, so renaming a property keeps the wire
     * keys; isRequired stays a raw String.
     */
    data class Item(
        @SerializedName("existsAgreeId") val existsAgreeId: String,
        @SerializedName("indexId") val index: Int,
        @SerializedName("agreeType") val type: String,
        @SerializedName("agreeId") val id: String,
        @SerializedName("agreeContentPoint") val title: String,
        @SerializedName("agreeContentSimple") val simpleText: String,
        @SerializedName("agreeContentUrl") val detailUrl: String,
        @SerializedName("requiredFlag") val isRequired: String
    )

    /**
     * Serializes as an object whose policyAgree array holds one agreeId object per entry.
     */
    data class ReAgreeRequest(@SerializedName("policyAgree") val policyList: List<AgreeRequest>)
    data class AgreeRequest(@SerializedName("agreeId") val agreeId: String)

    data class ResponseOnLogin(
        val policyCheckState: String,
        val policyList: ArrayList<Item>
    ): TermsModel()

    data class ResponseItem(
        val availablePolicyList: ArrayList<Item>,
        val servicePolicyList: ArrayList<Item>,
        @SerializedName("ipBaseNationCode") val ipBaseNationCode: String = ""
    ): TermsModel()

    data class ReAgreeResult(
        @SerializedName("reAgreeYn") val reAgreeYn: String
    )
}
