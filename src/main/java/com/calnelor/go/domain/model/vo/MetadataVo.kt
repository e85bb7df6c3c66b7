/*
 * Immutable code-value pair of strings; equality compares both fields.
 */
package com.calnelor.go.domain.model.vo

data class MetadataVo(
    val code: String,
    val value: String,
)
