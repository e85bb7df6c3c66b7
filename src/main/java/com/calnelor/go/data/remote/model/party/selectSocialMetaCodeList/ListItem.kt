/*
 * Holds one Gson-parsed code entry with its id, name and event tag flag; JSON keys that are
 * missing stay empty strings.
 */
package com.calnelor.go.data.remote.model.party.selectSocialMetaCodeList

import com.google.gson.annotations.SerializedName

data class ListItem(

    @SerializedName(value = "codeId")
    val codeId: String = "",

    @SerializedName(value = "codeName")
    val codeName: String = "",

    /** 이벤트 태그 여부 */
    @SerializedName(value = "eventTagYn")
    val eventTagYn: String = ""
)
