/*
 * Holds one profile category with its value, sub value and editable flag.
 */
package com.calnelor.go.data.remote.model.profile

data class ProfileValue(
    val profileCategory: String,
    val profileValue: String?,
    val subProfileValue: String?,
    val editableYn: String?
)
