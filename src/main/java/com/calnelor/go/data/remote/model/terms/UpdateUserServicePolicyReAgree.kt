/*
 * Gson-mapped holder for the reAgreeYn value, which stays null when absent.
 */
package com.calnelor.go.data.remote.model.terms

import com.google.gson.annotations.SerializedName

data class UpdateUserServicePolicyReAgree(
    @SerializedName("reAgreeYn") val reAgreeYn: String? = null
)
