/*
 * Holds one policy entry as Gson reads it from JSON, matching each field to its SerializedName
 * key.
 */
package com.calnelor.go.presentation.view.terms.re.data

import com.google.gson.annotations.SerializedName

/**
 * Every field is a nullable String that defaults to null, so a key missing from the JSON leaves
 * that field null.
 */
data class PolicyListItem(
    @SerializedName("existsAgreeId") val existsAgreeId: String? = null,
    @SerializedName("agreeId") val agreeId: String? = null,
    @SerializedName("agreeType") val agreeType: String? = null,
    @SerializedName("agreeContentPoint") val agreeContentPoint: String? = null,
    @SerializedName("agreeContentSimple") val agreeContentSimple: String? = null,
    @SerializedName("agreeContentUrl") val agreeContentUrl: String? = null,
    @SerializedName("requiredFlag") val requiredFlag: String? = null
)
