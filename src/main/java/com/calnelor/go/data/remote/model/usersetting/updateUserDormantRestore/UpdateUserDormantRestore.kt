/*
 * Gson reads "updateYn" into this dormant-restore result, and the field stays null when the key is
 * absent.
 */
package com.calnelor.go.data.remote.model.usersetting.updateUserDormantRestore

import com.google.gson.annotations.SerializedName

data class UpdateUserDormantRestore(
    @SerializedName("updateYn")
    val updateYn: String? = null
)
