/*
 * Gson fills this class's one field from the JSON key updateYn.
 */
package com.calnelor.go.data.remote.model.usersetting.updateUserCfgAutoMatchPhotoChange

import com.google.gson.annotations.SerializedName

data class UpdateUserCfgAutoMatchPhotoChange(@SerializedName("updateYn") val updateYn: String)
