/*
 * Gson-mapped photo URL pair for one entry of a customer question's photoList; missing keys stay
 * null.
 */
package com.calnelor.go.data.remote.model.board.inquire.selectCustomerQuestion

import com.google.gson.annotations.SerializedName

data class PhotoListItem(

	@field:SerializedName("photoUrl")
	val photoUrl: String? = null,

	@field:SerializedName("tPhotoUrl")
	val tPhotoUrl: String? = null
)
