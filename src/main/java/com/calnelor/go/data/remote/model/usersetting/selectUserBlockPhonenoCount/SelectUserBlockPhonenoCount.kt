/*
 * Gson model for the number-block settings response: the phone number with its nation code, the
 * block count and limit, the email-domain block count, millisecond dates, and Yn flags for buttons
 * and visibility. Every field is a nullable String, so counts, dates and flags arrive as text for
 * callers to parse. Fields declared var can be reassigned after parsing.
 */
package com.calnelor.go.data.remote.model.usersetting.selectUserBlockPhonenoCount

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so keys missing from the JSON stay null.
 */
data class SelectUserBlockPhonenoCount (
    /*설정 / 번호 차단*/
    @SerializedName("phonenoNationCode")
    val phonenoNationCode: String? = null,
    @SerializedName("phonenoNationNo")
    val phonenoNationNo: String? = null,
    @SerializedName("allBlockDateMs")
    var allBlockDateMs: String? = null,
    @SerializedName("allBlockPossibleDateMs")
    var allBlockPossibleDateMs: String? = null,
    @SerializedName("blockPossibleTerm")
    var blockPossibleTerm: String? = null,
    @SerializedName("allBlockPossibleDateYn")
    var allBlockPossibleDateYn: String? = null,
    @SerializedName("allBlockButtonEnableYn")
    var allBlockButtonEnableYn: String? = null,
    @SerializedName("blockCancelButtonEnableYn")
    var blockCancelButtonEnableYn: String? = null,
    @SerializedName("allBlockPossibleDateVisibleYn")
    var allBlockPossibleDateVisibleYn: String? = null,
    @SerializedName("blockComment")
    val blockComment: String? = null,
    @SerializedName("phoneno")
    val phoneno: String? = null,
    @SerializedName("blockLimit")
    var blockLimit: String? = null,
    @SerializedName("blockCount")
    var blockCount: String? = null,
    @SerializedName("emailDomainBlockCount")
    val emailDomainBlockCount: String? = null
)
