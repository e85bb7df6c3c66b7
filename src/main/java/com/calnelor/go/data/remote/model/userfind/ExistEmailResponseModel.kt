/*
 * Carries one string field, existsEmailYn, deserialized by name from a JSON response.
 */
package com.calnelor.go.data.remote.model.userfind

data class ExistEmailResponseModel (
        val existsEmailYn: String
)
