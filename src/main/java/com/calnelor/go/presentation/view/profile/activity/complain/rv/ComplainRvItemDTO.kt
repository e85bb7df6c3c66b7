/*
 * Holds one report tag's code, label and mutable selection flag.
 */
package com.calnelor.go.presentation.view.profile.activity.complain.rv

data class ComplainRvItemDTO(
    var isSelect: Boolean,
    val code: String,
    val name: String
)
