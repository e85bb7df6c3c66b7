/*
 * One element of profileValueList in SelectUserInspInfo, which Gson reads; each absent key leaves
 * its field null.
 */
package com.calnelor.go.data.remote.model.profile.selectUserInspInfo

import com.google.gson.annotations.SerializedName

data class ProfileValueListItem(

    @SerializedName("profileValues")
	val profileValues: String? = null,

    @SerializedName("codeId")
	val codeId: String? = null,

    @SerializedName("codeName")
	val codeName: String? = null
)
