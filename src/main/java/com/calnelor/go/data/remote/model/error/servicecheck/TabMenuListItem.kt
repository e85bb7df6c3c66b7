/*
 * Maps one JSON object, by its SerializedName keys, onto six nullable string fields that Gson
 * fills.
 */
package com.calnelor.go.data.remote.model.error.servicecheck

import com.google.gson.annotations.SerializedName

/**
 * visible and disable are strings rather than booleans, so callers must compare text, and any
 * absent key stays null.
 */
data class TabMenuListItem(
    @SerializedName("visible")
    val visible: String? = null,

    @SerializedName("moveViewCode")
    val moveViewCode: String? = null,

    @SerializedName("disable")
    val disable: String? = null,

    @SerializedName("menuId")
    val menuId: String? = null,

    @SerializedName("menuType")
    val menuType: String? = null,

    @SerializedName("menuName")
    val menuName: String? = null
)
