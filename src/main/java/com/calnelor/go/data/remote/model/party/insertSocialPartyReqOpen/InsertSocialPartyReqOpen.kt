/*
 * Gson model that carries one "updateYn" string, mapped by its serialized name rather than the
 * Kotlin property name.
 */
package com.calnelor.go.data.remote.model.party.insertSocialPartyReqOpen

import com.google.gson.annotations.SerializedName

data class InsertSocialPartyReqOpen (
    @SerializedName("updateYn") val updateYn: String
)
