/*
 * Wraps one non-null updateYn string, read from the JSON key of the same name.
 */
package com.calnelor.go.data.remote.model

data class SimpleChangeResult(
    val updateYn: String
)
