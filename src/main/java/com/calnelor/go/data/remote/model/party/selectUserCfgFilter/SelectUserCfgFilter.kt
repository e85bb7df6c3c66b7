/*
 * Models the filter settings JSON, which Gson fills field by field through the SerializedName
 * keys. Every value is a nullable String, so values such as currentLat or age1 arrive as text, and
 * gradeList nests GradeListItem entries.
 */
package com.calnelor.go.data.remote.model.party.selectUserCfgFilter

import com.google.gson.annotations.SerializedName

/**
 * Only age1, age2 and jobGroup are var, so they can be changed after parsing. gradeList has no
 * default, so Kotlin callers must pass it and the class has no no-arg constructor.
 */
data class SelectUserCfgFilter(
    @SerializedName("locationLiveNationCode")
    val locationLiveNationCode: String? = null,

    @SerializedName("nationCode")
    val nationCode: String? = null,

    @SerializedName("age1")
    var age1: String? = null,

    @SerializedName("age2")
    var age2: String? = null,

    @SerializedName("distanceUnit")
    val distanceUnit: String? = null,

    @SerializedName("distance1")
    val distance1: String? = null,

    @SerializedName("distance2")
    val distance2: String? = null,

    @SerializedName("currentAddr")
    val currentAddr: String? = null,

    @SerializedName("currentLat")
    val currentLat: String? = null,

    @SerializedName("currentLong")
    val currentLong: String? = null,

    @SerializedName("minAge")
    val minAge: String? = null,

    @SerializedName("maxAge")
    val maxAge: String? = null,

    @SerializedName("minDiffAge")
    val minDiffAge: String? = null,

    @SerializedName("maxDiffAge")
    val maxDiffAge: String? = null,

    @SerializedName("jobGroupVisibleYn")
    val jobGroupVisibleYn: String? = null,

    @SerializedName("jobGroup")
    var jobGroup: String? = null,

    @SerializedName("gradeList")
    val gradeList: List<GradeListItem>?
)
