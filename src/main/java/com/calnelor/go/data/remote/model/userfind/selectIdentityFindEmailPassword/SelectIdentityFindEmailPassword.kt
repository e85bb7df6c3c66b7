/*
 * Gson model of four string fields mapped to same-named JSON keys.
 */
package com.calnelor.go.data.remote.model.userfind.selectIdentityFindEmailPassword

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to an empty string, giving a no-argument constructor that Gson uses, so
 * absent keys stay empty.
 */
data class SelectIdentityFindEmailPassword(
        @SerializedName(value = "email")
        val email: String = "",
        @SerializedName(value = "replaceKey")
        val replaceKey: String = "",
        @SerializedName(value = "dormantState")
        val dormantState: String = "",
        @SerializedName(value = "moveViewCode")
        val moveViewCode: String = ""
)
