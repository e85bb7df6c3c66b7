/*
 * Mirrors PolicyListItem's seven fields as non-null Strings with no defaults, so every value must
 * be supplied.
 */
package com.calnelor.go.presentation.view.terms.re.data

data class ReTermItemDTO(
    val existsAgreeId: String,
    val agreeType: String,
    val agreeId: String,
    val agreeContentPoint: String,
    val agreeContentSimple: String,
    val agreeContentUrl: String,
    val requiredFlag: String
)
