/*
 * Describes the JSON bodies exchanged during sign-up. Gson maps them through @SerializedName, so
 * each Kotlin property may have a different name from its wire key: nationNo is written as
 * phonenoNationNo and policyList as policyAgree. The sealed base holds two request shapes and one
 * reply as a closed set, so a when over JoinModel can be exhaustive. Both requests carry the same
 * profile, phone, consent-list and device fields and differ only in how the account authenticates.
 */
package com.calnelor.go.data.remote.model.userjoin

import com.google.gson.annotations.SerializedName
import com.calnelor.go.data.remote.model.terms.TermsModel

sealed class JoinModel {
    /**
     * Social sign-up request. Besides the shared fields, it sends the provider type, the
     * provider's user id, its access and refresh tokens and an Apple client secret. All of these
     * are non-null strings, so a caller that lacks one must still pass some string value.
     */
    data class RequestTypeSocial(
        @SerializedName("loginSnsType")
        val snsType: String,
        @SerializedName("loginSnsId")
        val snsId: String, // 로그인시도한 유저 SNS아이디
        @SerializedName("loginSnsAccessToken")
        val accessToken: String,
        @SerializedName("loginAppleClientSecret")
        val loginAppleClientSecret: String,
        @SerializedName("loginSnsRefreshToken")
        val loginSnsRefreshToken: String,

        @SerializedName("authType")
        val authType: String,
        @SerializedName("identityTxSeqNo")
        val identityTxSeqNo: String?,
        @SerializedName("phoneAuthCode")
        val phoneAuthCode: String?,
        @SerializedName("email")
        val email: String,
        @SerializedName("gender")
        val gender: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("nationCode")
        val nationCode: String,

        @SerializedName("phonenoNationNo")
        val nationNo: String,
        @SerializedName("phonenoNationCode")
        val phonenoNationCode: String,
        @SerializedName("phoneno")
        val phoneNo: String,

        @SerializedName("birthYear")
        val birthYear: String,
        @SerializedName("birthDate")
        val birthDate: String,
        @SerializedName("policyAgree")
        val policyList: List<TermsModel.AgreeRequest>,
        @SerializedName("appVersion")
        val appVersion: String,
        @SerializedName("osVersion")
        val osVersion: String,
        @SerializedName("phoneName")
        val phoneName: String,
        @SerializedName("phoneCompany")
        val phoneCompany: String,
        @SerializedName("pushMessageId")
        val pushMessageId: String,
        @SerializedName("joinInflow")
        val joinInflow: String
    ) : JoinModel()

    /**
     * Email sign-up request. A password replaces the five SNS fields, and every other key matches
     * the social variant, so both requests emit the same profile keys. In both variants,
     * identityTxSeqNo and phoneAuthCode are the only nullable fields.
     */
    data class RequestTypeEmail(
        @SerializedName("authType")
        val authType: String,
        @SerializedName("identityTxSeqNo")
        val identityTxSeqNo: String?,
        @SerializedName("phoneAuthCode")
        val phoneAuthCode: String?,
        @SerializedName("email")
        val email: String,
        @SerializedName("password")
        val password: String,
        @SerializedName("gender")
        val gender: String,
        @SerializedName("name")
        val name: String,
        @SerializedName("nationCode")
        val nationCode: String,

        @SerializedName("phonenoNationNo")
        val nationNo: String,
        @SerializedName("phoneno")
        val phoneNo: String,
        @SerializedName("phonenoNationCode")
        val phonenoNationCode: String,

        @SerializedName("birthYear")
        val birthYear: String,
        @SerializedName("birthDate")
        val birthDate: String,
        @SerializedName("policyAgree")
        val policyList: List<TermsModel.AgreeRequest>,
        @SerializedName("appVersion")
        val appVersion: String,
        @SerializedName("osVersion")
        val osVersion: String,
        @SerializedName("phoneName")
        val phoneName: String,
        @SerializedName("phoneCompany")
        val phoneCompany: String,
        @SerializedName("pushMessageId")
        val pushMessageId: String,
        @SerializedName("joinInflow")
        val joinInflow: String
    ) : JoinModel()

    /**
     * Reply to either request. Gson fills fields by reflection and ignores Kotlin's null checks,
     * so if the JSON lacks a key, that property is null at runtime even though its type is
     * non-null.
     */
    data class Response(
        @SerializedName("loginType")
        val loginType: String,
        @SerializedName("userId")
        val userId: String,
        @SerializedName("jwtId")
        val jwtId: String,
        @SerializedName("privateKey")
        val privateKey: String
    ) : JoinModel()
}
