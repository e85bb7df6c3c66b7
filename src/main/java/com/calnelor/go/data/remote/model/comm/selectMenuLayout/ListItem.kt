/*
 * Gson maps each named JSON key onto its field, and any absent key keeps the default null.
 */
package com.calnelor.go.data.remote.model.comm.selectMenuLayout

import com.google.gson.annotations.SerializedName

/**
 * One menu entry whose nested tabMenuList may be null and may also hold null elements.
 */
data class ListItem(

    @field:SerializedName("visible")
    val visible: String? = null,

    @field:SerializedName("moveViewCode")
    val moveViewCode: String? = null,

    @field:SerializedName("tabMenuList")
    val tabMenuList: List<TabMenuListItem?>? = null,

    @field:SerializedName("disable")
    val disable: String? = null,

    @field:SerializedName("menuId")
    val menuId: String? = null,

    @field:SerializedName("menuName")
    val menuName: String? = null,

    @field:SerializedName("menuType")
    val menuType: String? = null,

    @field:SerializedName("newNotificationYn")
    val newNotificationYn: String? = null
)
