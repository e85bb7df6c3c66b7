/*
 * Pairs a required type code and state with four nullable fields that may be absent.
 */
package com.calnelor.go.data.remote.model.profile

data class InspInfo(
    val inspTypeCode: String,
    val inspState: String,
    val inspValue: String?,
    val subInspValue: String?,
    val certBadgeVisibleState: Int?,
    val editableYn: String?,
)
