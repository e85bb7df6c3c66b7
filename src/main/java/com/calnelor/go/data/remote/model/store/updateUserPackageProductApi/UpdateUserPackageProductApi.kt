/*
 * Gson maps one non-null string, updateYn, to the JSON key of the same name.
 */
package com.calnelor.go.data.remote.model.store.updateUserPackageProductApi

import com.google.gson.annotations.SerializedName

data class UpdateUserPackageProductApi(
    @SerializedName("updateYn") val updateYn: String
)
