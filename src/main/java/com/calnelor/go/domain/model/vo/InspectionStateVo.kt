/*
 * Immutable inspection record that pairs a type code and values with a state enum and its display
 * name.
 */
package com.calnelor.go.domain.model.vo

import com.calnelor.go.common.enum_.InspState

data class InspectionStateVo (
    val inspTypeCode: String,
    val inspValue: String,
    val subInspValue: String,
    val inspDateMs: String,
    val inspState: InspState,
    val inspStateName: String,
)
