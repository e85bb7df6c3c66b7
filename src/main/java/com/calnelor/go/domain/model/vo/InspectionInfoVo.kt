/*
 * Immutable snapshot of an inspection's state and date, with an admin-request flag; the auth
 * method, message and change count may be null.
 */
package com.calnelor.go.domain.model.vo

import com.calnelor.go.common.enum_.InspAuthType
import com.calnelor.go.common.enum_.InspState

data class InspectionInfoVo (
    val inspState: InspState,
    val inspDate: String,
    val isRequestAdmin: Boolean,
    val authMethod: InspAuthType?,
    val userMessage: String?,
    val changeCount: String?,
)
