/*
 * Gson-mapped model for one tab menu entry, with every field kept as a nullable string.
 */
package com.calnelor.go.data.remote.model.comm.selectMenuLayout

import com.google.gson.annotations.SerializedName

/**
 * The visible, disable and newNotificationYn flags stay raw strings rather than Booleans, so
 * callers must compare their text themselves.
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

    @SerializedName("menuName")
    val menuName: String? = null,

    @SerializedName("menuType")
    val menuType: String? = null,

    @SerializedName("newNotificationYn")
    val newNotificationYn: String? = null
)
