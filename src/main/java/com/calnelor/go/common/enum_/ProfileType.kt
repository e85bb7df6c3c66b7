/*
 * Defines profile field groups, each with a camelCase code, a title string resource, an isInsp
 * flag and the snake_case field codes it covers in groupCodeList. ProfileItemType points into
 * these entries through its profileType property. getItem resolves only the camelCase code, so
 * getItem("hopeRelationType") returns HOPE_RELATION_TYPE while getItem("hope_relation_type")
 * returns NONE. Finding the group of a raw field code means searching each entry's groupCodeList,
 * which getItem does not do.
 */
package com.calnelor.go.common.enum_

import com.calnelor.go.R

/**
 * isInsp is true for NIC, INTRODUCE, PHOTO and every entry from IDENTITY through AGE, and false
 * for all the others, NONE included.
 */
enum class ProfileType(
    val code: String,
    val title: Int,
    val isInsp: Boolean,
    val groupCodeList: List<String>
) {
    NONE("none", R.string.none, false, listOf("")),
    NIC("nic", R.string.profile_title_nickname, true, listOf("nic")),
    LOCATION("location", R.string.profile_title_location, false, listOf("location")),
    INTEREST_LOCATION(
        "interestLocation",
        R.string.profile_title_location_interest,
        false,
        listOf("interest_location")
    ),
    CURRENT_LOCATION(
        "currentLocation",
        R.string.profile_title_location_current,
        false,
        listOf("current_location")
    ),
    /**
     * BODY covers four field codes, and two of them, height and body_type, are also the codes of
     * ProfileItemType.HEIGHT and BODY_TYPE.
     */
    BODY(
        "body",
        R.string.profile_title_body,
        false,
        listOf("height", "body_type", "body_advantage_m", "body_advantage_f")
    ),
    FAVOURITE_FOOD_TYPE(
        "favouriteFoodType",
        R.string.profile_title_indulge_food,
        false,
        listOf("drinking_type", "smoking_type")
    ),
    RACE_TYPE(
        "raceType",
        R.string.profile_title_racy_type,
        false,
        listOf("race_type", "nation_code")
    ),
    CHARACTER_TYPE(
        "characterType",
        R.string.profile_title_character,
        false,
        listOf("character_type")
    ),
    RELIGION_TYPE(
        "religionType",
        R.string.profile_title_religion,
        false,
        listOf("religion_type")
    ),
    LANGUAGE_CODE(
        "languageCode",
        R.string.profile_title_language,
        false,
        listOf("language_code")
    ),
    /**
     * For HOBBY, INTEREST, WELL, CHARM and TENDENCY the first group code equals the enum code
     * itself, followed by the codes of its sub-fields.
     */
    HOBBY(
        "hobby",
        R.string.profile_title_hobby,
        false,
        listOf("hobby", "hobby_watching", "hobby_activity", "hobby_sport")
    ),
    /**
     * INTEREST and WELL list the same seven suffixes (normal, financial, food, art, book, sport,
     * etc) after their base code, so each list has eight entries.
     */
    INTEREST(
        "interest",
        R.string.profile_title_interest,
        false,
        listOf(
            "interest", "interest_normal", "interest_financial", "interest_food",
            "interest_art", "interest_book", "interest_sport", "interest_etc"
        )
    ),
    WELL(
        "well",
        R.string.profile_title_well,
        false,
        listOf(
            "well", "well_normal", "well_financial", "well_food", "well_art",
            "well_book", "well_sport", "well_etc"
        )
    ),
    CHARM(
        "charm",
        R.string.profile_title_charm,
        false,
        listOf("charm", "charm_brag", "charm_life")
    ),
    TENDENCY(
        "tendency",
        R.string.profile_title_tendency,
        false,
        listOf("tendency", "tendency_normal", "tendency_life")
    ),
    INTRODUCE(
        "introduce",
        R.string.profile_title_introduce,
        true,
        listOf("introduce")
    ),
    PHOTO(
        "photo",
        R.string.photo_edit_imsi_title,
        true,
        listOf("photo")
    ),
    /**
     * Several groups pair a value with a *_public field, for example birth_year with
     * birth_year_public here and annual_income with annual_income_public below.
     */
    IDENTITY(
        "identity",
        R.string.profile_title_identity,
        true,
        listOf("name", "birth_year", "birth_year_public", "birth_date", "birth_day")
    ),
    JOB(
        "job",
        R.string.profile_title_job,
        true,
        listOf("job", "job_company_name", "job_company_public", "job_company_duty")
    ),
    EDUCATION(
        "education",
        R.string.profile_title_education,
        true,
        listOf(
            "education_level",
            "education_status",
            "education_school_name",
            "education_school_public"
        )
    ),
    MARRIAGE(
        "marriage",
        R.string.profile_title_marriage,
        true,
        listOf("marriage_history", "children_num", "children_with")
    ),
    HOPE_RELATION_TYPE(
        "hopeRelationType",
        R.string.profile_title_hope_relation_type,
        true,
        listOf("hope_relation_type", "hope_age", "preferred_match_type")
    ),
    /**
     * ANNUAL_INCOME, PROPERTY and PARENTS_PROPERTY each hold a currency nation code and a currency
     * code beside the amount, so an amount is read together with both codes.
     */
    ANNUAL_INCOME(
        "annualIncome",
        R.string.profile_title_assets_year,
        true,
        listOf(
            "annual_income_currency_nation_code",
            "annual_income_currency_code",
            "annual_income",
            "annual_income_public"
        )
    ),
    PROPERTY(
        "property",
        R.string.profile_title_assets_hold,
        true,
        listOf(
            "property_currency_nation_code",
            "property_currency_code",
            "property",
            "property_public"
        )
    ),
    CAR(
        "car",
        R.string.profile_title_cars,
        true,
        listOf("car_have", "car_name", "car_type", "car_name_public")
    ),
    PARENTS_PROPERTY(
        "parentsProperty",
        R.string.profile_title_assets_family,
        true,
        listOf(
            "parents_property_currency_nation_code",
            "parents_property_currency_code",
            "parents_property",
            "parents_public"
        )
    ),
    AGE(
        "age",
        R.string.profile_title_age,
        true,
        listOf("age")
    );

    /**
     * Returns the same resource id as the title property; ProfileItemType has a matching
     * getTitleResId over its titleRes.
     */
    fun getTitleResId(): Int = title

    companion object {
        /**
         * Compares against code only, case-sensitively; because every code is distinct, at most
         * one entry can match.
         */
        fun getItem(code: String) = values().find { it.code == code } ?: NONE
    }
}
