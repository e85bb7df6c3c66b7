/*
 * Holds string keys for profile fields in three groups and maps a key to the string resource used
 * as its title. ValueCode keys are snake_case, InspectionCode keys are mostly camelCase, and
 * DetailCode mixes both styles, so the same string can appear in several groups.
 * getBaseInfoGetTitle compares only the string value, so the group a caller takes a key from does
 * not matter; only whether its spelling matches a branch does.
 */
package com.calnelor.go.common

import com.calnelor.go.R

object ProfileConst {

    /**
     * Two pairs of names share a value: COMPANY_NAME and JOB_COMPANY_NAME are both
     * "job_company_name", and COMPANY_OPEN and JOB_COMPANY_PUBLIC are both "job_company_public".
     * Either name of a pair therefore produces the same key.
     */
    object ValueCode{
        const val BIRTH_YEAR = "birth_year"
        const val HEIGHT = "height"
        const val NAME = "name"
        const val NICKNAME = "nic"
        const val CHARM = "charm"
        const val BODY_WOMAN = "body_advantage_f"
        const val BODY_MAN = "body_advantage_m"
        const val WELL = "well"
        const val APPEAL_PHOTO_TAG_F = "appeal_photo_tag_f"
        const val APPEAL_PHOTO_TAG_M = "appeal_photo_tag_m"
        const val TENDENCY = "tendency"
        const val RACE = "race_type"
        const val BODY = "body_type"
        const val LANGUAGE = "language_code"
        const val INTEREST = "interest"
        const val LOCATION_INTEREST = "interest_location"
        const val CHARACTER_TYPE = "character_type"
        const val RELIGION = "religion_type"
        const val MARRIAGE = "marriage_history"
        const val CHILD_NUM = "children_num"
        const val CHILD_WITH = "children_with"
        const val CURRENCY_CODE = "currency_code"
        const val CURRENCY_NATION_CODE = "currency_nation_code"
        const val ANNUAL_INCOME_PUBLIC = "annual_income_public"
        const val PROPERTY_PERSON_PUBLIC = "property_public"
        const val PROPERTY_PARENT_PUBLIC = "parents_public"
        const val CAR_HAVE = "car_have"
        const val CAR_NAME_PUBLIC = "car_name_public"
        const val JOB_COMPANY_PUBLIC = "job_company_public"
        const val EDUCATION_OPEN_YN = "education_school_public"
        const val DRINKING = "drinking_type"
        const val SMOKING = "smoking_type"
        const val PROPERTY_PERSON = "property"
        const val PROPERTY_PARENT= "parents_property"
        const val JOB = "job"
        const val JOB_FATHER = "parents_job_father"
        const val JOB_MOTHER = "parents_job_mother"
        const val JOB_COMPANY_NAME = "job_company_name"
        const val EDUCATION_LEVEL = "education_level"
        const val EDUCATION_STATE = "education_status"
        const val EDUCATION_NAME = "education_school_name"
        const val CAR_TYPE = "car_type"
        const val CAR_NAME = "car_name"
        const val ANNUAL_INCOME = "annual_income"
        const val LOCATION = "location"
        const val HOBBY = "hobby"
        const val COMPANY_NAME = "job_company_name"
        const val COMPANY_OPEN = "job_company_public"
    }

    /**
     * Multi-word keys here are camelCase, so InspectionCode.RACE_TYPE ("raceType") differs from
     * ValueCode.RACE ("race_type"), and only the latter matches a title branch.
     */
    object InspectionCode {
        const val LOCATION = "location"
        const val RACE_TYPE = "raceType"
        const val CHARACTER_TYPE = "characterType"
        const val LOCATION_INTEREST = "interestLocation"
        const val INDELGE_FOOD = "favouriteFoodType"
        const val RELIGION_TYPE = "religionType"
        const val MARRIAGE = "marriage"
        const val PROPERTY_PERSON = "property"
        const val PROPERTY_PARENT = "parentsProperty"
        const val BODY = "body"
        const val TENDENCY = "tendency"
        const val CAR = "car"
        const val EDUCATION = "education"
        const val CHARM = "charm"
        const val WELL = "well"
        const val INTRODUCE = "introduce"
        const val IDENTITY = "identity"
        const val JOB = "job"
        const val INTEREST = "interest"
        const val HOBBY = "hobby"
        const val ANNUALINCOME = "annualIncome"
        const val NICKNAME = "nic"
        const val LANGUAGE_TYPE = "languageCode"
    }

    /**
     * Six keys here are snake_case and equal their ValueCode counterparts, for example
     * CHARACTER_TYPE and BODY_TYPE. HOPE_RELATION_TYPE, PARENTS_PROPERTY and ANNUAL_INCOME are
     * camelCase, and the last two equal InspectionCode.PROPERTY_PARENT and
     * InspectionCode.ANNUALINCOME.
     */
    object DetailCode {
        const val HOPE_RELATION_TYPE = "hopeRelationType"
        const val LOCATION = "location"
        const val HEIGHT = "height"
        const val AGE = "age"
        const val CHARACTER_TYPE = "character_type"

        const val LANGUAGE_CODE = "language_code"
        const val BODY_TYPE = "body_type"
        const val RELIGION_TYPE = "religion_type"
        const val CAR = "car"
        const val EDUCATION = "education"
        const val JOB = "job"
        const val PROPERTY = "property"
        const val PARENTS_PROPERTY = "parentsProperty"

        const val SMOKING_TYPE = "smoking_type"
        const val DRINKING_TYPE = "drinking_type"
        const val ANNUAL_INCOME = "annualIncome"
        const val MARRIAGE = "marriage"
    }

    /**
     * The when matches by string equality, and every branch value is distinct, so at most one
     * branch fits. For example, "location" from ValueCode, InspectionCode or DetailCode all give
     * profile_title_location. ValueCode.ANNUAL_INCOME ("annual_income") matches no branch, because
     * only "annualIncome" is listed.
     */
    fun getBaseInfoGetTitle(code: String) = when(code) {
        "race_type" -> { R.string.profile_title_racy_type }
        ProfileConst.DetailCode.DRINKING_TYPE -> { R.string.profile_title_drink }
        ProfileConst.DetailCode.HEIGHT -> { R.string.profile_title_tall }
        "nation" -> { R.string.nationality }
        ProfileConst.DetailCode.PROPERTY -> { R.string.profile_title_assets_hold }
        ProfileConst.DetailCode.SMOKING_TYPE -> { R.string.profile_title_smoke }
        ProfileConst.DetailCode.ANNUAL_INCOME -> { R.string.profile_title_assets_year }
        ProfileConst.DetailCode.LANGUAGE_CODE -> { R.string.profile_title_language }
        ProfileConst.DetailCode.EDUCATION -> { R.string.profile_title_education }
        // Taken from InspectionCode, this branch maps "identity" to the plain name resource rather
        // than a profile_title_ string.
        ProfileConst.InspectionCode.IDENTITY -> { R.string.name }
        ProfileConst.DetailCode.CAR -> { R.string.profile_title_cars }
        ProfileConst.DetailCode.JOB -> { R.string.profile_title_job }
        ProfileConst.DetailCode.MARRIAGE -> { R.string.profile_title_marriage }
        ProfileConst.DetailCode.CHARACTER_TYPE -> { R.string.profile_title_character }
        ProfileConst.DetailCode.PARENTS_PROPERTY -> { R.string.profile_title_assets_family }
        ProfileConst.DetailCode.RELIGION_TYPE -> { R.string.profile_title_religion }
        ProfileConst.DetailCode.BODY_TYPE -> { R.string.profile_title_body }
        ProfileConst.DetailCode.LOCATION -> { R.string.profile_title_location }
        else -> { R.string.empty }
    }

}
