/*
 * One photoList element, which Gson fills from the annotated keys; absent keys leave empty strings
 * rather than null.
 */
package com.calnelor.go.data.remote.model.profile.selectUserInspInfo

import com.google.gson.annotations.SerializedName

data class PhotoListItem(

    @SerializedName("photoItemKey")
	val photoItemKey: String = "",

    @SerializedName("pPhotoUrl")
	val pPhotoUrl: String = "",

    @SerializedName("tPhotoUrl")
	val tPhotoUrl: String = ""
)
