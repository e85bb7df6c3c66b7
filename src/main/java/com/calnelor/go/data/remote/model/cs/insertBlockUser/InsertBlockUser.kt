/*
 * Gson model whose one mutable string field maps to JSON key updateYn.
 */
package com.calnelor.go.data.remote.model.cs.insertBlockUser

import com.google.gson.annotations.SerializedName

data class InsertBlockUser(@SerializedName("updateYn") var updateYn: String)
