/*
 * Links single profile field codes to a title string resource and to the ProfileType group that
 * holds them. getItem looks a snake_case code up among the entries and returns NONE when nothing
 * matches, and the group is then reached through profileType on the result.
 */
package com.calnelor.go.common.enum_

import com.calnelor.go.R

enum class ProfileItemType(
    val code: String,
    val titleRes: Int,
    val profileType: ProfileType
) {
    NONE("none", R.string.none, ProfileType.NONE),
    HEIGHT("height", R.string.profile_title_tall, ProfileType.BODY),
    BODY_TYPE("body_type", R.string.profile_title_body, ProfileType.BODY),
    CHARACTER_TYPE("character_type", R.string.profile_title_character, ProfileType.CHARACTER_TYPE),
    RELIGION_TYPE("religion_type", R.string.profile_title_religion, ProfileType.RELIGION_TYPE),
    /**
     * Drinking and smoking both point to FAVOURITE_FOOD_TYPE, whose groupCodeList holds exactly
     * these two codes.
     */
    DRINKING_TYPE("drinking_type", R.string.profile_title_drink, ProfileType.FAVOURITE_FOOD_TYPE),
    SMOKING_TYPE("smoking_type", R.string.profile_title_smoke, ProfileType.FAVOURITE_FOOD_TYPE),
    NATION("nation", R.string.nationality, ProfileType.LOCATION),
    RACE_TYPE("race_type", R.string.profile_title_racy_type, ProfileType.RACE_TYPE),
    LANGUAGE_CODE("language_code", R.string.profile_title_language, ProfileType.LANGUAGE_CODE),
    HOPE_RELATION_TYPE(
        "hope_relation_type",
        R.string.profile_title_hope_relation_type,
        ProfileType.HOPE_RELATION_TYPE
    ),
    /**
     * Shares its group with the entry above: getItem("preferred_match_type") returns this entry,
     * and its profileType is HOPE_RELATION_TYPE, whose list also contains "preferred_match_type".
     */
    PREFERRED_MATCH_TYPE(
        "preferred_match_type",
        R.string.profile_title_preferred_match_type,
        ProfileType.HOPE_RELATION_TYPE
    );

    fun getTitleResId(): Int = titleRes

    companion object {
        fun getItem(code: String) = values().find { it.code == code } ?: NONE
    }
}
