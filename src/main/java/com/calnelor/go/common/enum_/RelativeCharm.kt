/*
 * Represents charm levels "1" to "5". Each level carries small, medium and large drawable ids and
 * a text string resource. getItem matches the level string exactly, so getItem("3") gives THREE,
 * while "6" or "03" gives NONE.
 */
package com.calnelor.go.common.enum_

import com.calnelor.go.R

enum class RelativeCharm(
    val value: String,
    val smallDrawableId: Int, val mediumDrawableId: Int, val largeDrawableId: Int,
    val textContent: Int
) {
    /**
     * NONE holds 0 in every resource slot, and Android treats 0 as no resource, so NONE should be
     * checked for before any of its ids are loaded.
     */
    NONE("0", 0, 0, 0, 0),
    ONE(
        "1",
        R.drawable.btn_charm_index_s_1, R.drawable.btn_charm_index_m_1, R.drawable.btn_charm_index_l_1,
        R.string.lounge_feed_charm_dialog_content_select_01
    ),
    TWO(
        "2",
        R.drawable.btn_charm_index_s_2, R.drawable.btn_charm_index_m_2, R.drawable.btn_charm_index_l_2,
        R.string.lounge_feed_charm_dialog_content_select_02
    ),
    THREE(
        "3",
        R.drawable.btn_charm_index_s_3, R.drawable.btn_charm_index_m_3, R.drawable.btn_charm_index_l_3,
        R.string.lounge_feed_charm_dialog_content_select_03
    ),
    FOUR(
        "4",
        R.drawable.btn_charm_index_s_4, R.drawable.btn_charm_index_m_4, R.drawable.btn_charm_index_l_4,
        R.string.lounge_feed_charm_dialog_content_select_04
    ),
    FIVE(
        "5",
        R.drawable.btn_charm_index_s_5, R.drawable.btn_charm_index_m_5, R.drawable.btn_charm_index_l_5,
        R.string.lounge_feed_charm_dialog_content_select_05
    );

    companion object {
        fun getItem(value: String) = values().find { it.value == value } ?: NONE
    }
}
