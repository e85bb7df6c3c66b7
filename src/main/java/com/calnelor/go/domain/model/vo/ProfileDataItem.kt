/*
 * Holds one profile entry: a code, an editable title, an optional inspection state and two
 * nullable content texts.
 */
package com.calnelor.go.domain.model.vo

import com.calnelor.go.common.enum_.InspState

data class ProfileDataItem(
    val code: String,
    var title: String = "",
    val inspState: InspState? = null,
    val content: String?,
    val subContent: String?,
)
