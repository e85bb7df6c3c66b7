/*
 * Maps a charm grade code to its display data: title, icon, tint color and subtitle resource IDs.
 * A code from text is turned into a constant through getItem, and the constant then supplies the
 * resources a view needs. NONE is the fallback grade and is the only one without an icon.
 */
package com.calnelor.go.common.enum_

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.calnelor.go.R

/**
 * Each property holds an Android resource ID, not the resolved string, drawable or color.
 */
enum class CharmGrade(val code: String, @StringRes val title: Int, @DrawableRes val icon: Int, @ColorRes val color: Int, @StringRes val subtitle: Int) {
    /**
     * icon is 0 here, which is not a valid resource ID, so a view must hide the icon for NONE; its
     * title, color and subtitle are real resources.
     */
    NONE(
        code = "",
        title = R.string.charm_grade_level_0,
        icon = 0,
        color = R.color.font_grey_2,
        subtitle = R.string.charm_grade_level_0_subtitle,),
    /**
     * Levels 1 to 7 use the codes "1" to "7", in ascending order of the constants.
     */
    LEVEL1(
        code = "1",
        title = R.string.charm_grade_level_1,
        icon = R.drawable.charm_color_16_metal,
        color = R.color.charm_grade_level_1,
        subtitle = R.string.charm_grade_level_1_subtitle,),
    LEVEL2(
        code = "2",
        title = R.string.charm_grade_level_2,
        icon = R.drawable.charm_color_16_bronze,
        color = R.color.charm_grade_level_2,
        subtitle = R.string.charm_grade_level_2_subtitle,),
    LEVEL3(
        code = "3",
        title = R.string.charm_grade_level_3,
        icon = R.drawable.charm_color_16_silver,
        color = R.color.charm_grade_level_3,
        subtitle = R.string.charm_grade_level_3_subtitle,),
    LEVEL4(
        code = "4",
        title = R.string.charm_grade_level_4,
        icon = R.drawable.charm_color_16_gold,
        color = R.color.charm_grade_level_4,
        subtitle = R.string.charm_grade_level_4_subtitle,),
    LEVEL5(
        code = "5",
        title = R.string.charm_grade_level_5,
        icon = R.drawable.charm_color_16_ruby,
        color = R.color.charm_grade_level_5,
        subtitle = R.string.charm_grade_level_5_subtitle,),
    LEVEL6(
        code = "6",
        title = R.string.charm_grade_level_6,
        icon = R.drawable.charm_color_16_emerald,
        color = R.color.charm_grade_level_6,
        subtitle = R.string.charm_grade_level_6_subtitle,),
    LEVEL7(
        code = "7",
        title = R.string.charm_grade_level_7,
        icon = R.drawable.charm_color_16_diamond,
        color = R.color.charm_grade_level_7,
        subtitle = R.string.charm_grade_level_7_subtitle,),
    /**
     * The lone semicolon ends the constant list after the trailing comma so the companion and
     * functions can follow.
     */
    ;

    companion object {
        /**
         * Exact string match: "3" gives LEVEL3, while "03", "8" or "" give NONE.
         */
        fun getItem(code: String): CharmGrade {
            return CharmGrade.values().firstOrNull { it.code == code } ?: NONE
        }
    }
    /**
     * The getters return the same IDs as the properties; subtitle has no getter and is read
     * through its property.
     */
    @StringRes
    fun getTitleResId(): Int {
        return title
    }
    @DrawableRes
    fun getIconResId(): Int {
        return icon
    }
    /**
     * A color resource ID must still be resolved through a Context before it can be used as a
     * color int.
     */
    @ColorRes
    fun getColorResId(): Int {
        return color
    }
}
