/*
 * Holds one user's match settings as Gson reads them from JSON, with each property bound to the
 * key given in its SerializedName annotation. It has no behaviour of its own, so callers read the
 * properties once Gson has built the instance.
 */
package com.calnelor.go.data.remote.model.usersetting.selectUserCfgMatch

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can use. Keys
 * missing from the JSON then keep these defaults: an empty string, zero for the four Int fields,
 * or null for the three visibility flags. Because those flags default to null, callers can tell a
 * missing flag from one that was sent.
 */
data class SelectUserCfgMatch(
    @SerializedName("bestCardBeauty") val bestCardBeauty: String = "",
    @SerializedName("bestCardAbility") val bestCardAbility: String = "",
    @SerializedName("bestCardInterest") val bestCardInterest: String = "",
    @SerializedName("matchLocation") val matchLocation: String = "",
    @SerializedName("liveAddr") val liveAddr: String = "",
    @SerializedName("interestAddr") val interestAddr: String = "",
    @SerializedName("nationCode") val nationCode: String = "",
    @SerializedName("locationLiveNationCode") val locationLiveNationCode: String = "",
    @SerializedName("age1") val age1: String = "",
    @SerializedName("age2") val age2: String = "",
    @SerializedName("minAge") val minAge: String = "",
    @SerializedName("maxAge") val maxAge: String = "",
    @SerializedName("minDiffAge") val minDiffAge: String = "",
    @SerializedName("maxDiffAge") val maxDiffAge: String = "",
    @SerializedName("distanceUnit") val distanceUnit: String = "",
    @SerializedName("distance1") val distance1: String = "",
    @SerializedName("distance2") val distance2: String = "",
    @SerializedName("marriageHistory") val marriageHistory: Int = 0,
    @SerializedName("religion") val religion: Int = 0,
    @SerializedName("nation") val nation: Int = 0,
    @SerializedName("race") val race: Int = 0,
    @SerializedName("receiveItemLikeNormal") val receiveItemLikeNormal: String = "",
    @SerializedName("ageVisibleYn") val ageVisibleYn: String? = null,
    @SerializedName("distanceVisibleYn") val distanceVisibleYn: String? = null,
    @SerializedName("preferVisibleYn") val preferVisibleYn: String? = null,
)
