/*
 * Declares the Retrofit calls behind user settings. They cover main settings info, match
 * preferences, invite codes, password, email, distance unit, SNS links and auto photo change. They
 * also cover withdrawal and its cancellation, dormant restore, and phone number and email domain
 * blocking. Each method returns an unexecuted Call<ResponseBody>, which the caller runs and whose
 * raw body it parses. Calls with @Field parameters are form-encoded, and the parameterless ones
 * post with no form body.
 */
package com.calnelor.go.data.remote.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Every parameter is non-null, so each listed key is always sent. updateUserCfgMatch mixes types:
 * age1, age2, marriageHistory, religion, nation and race are Int and reach the form as decimal
 * text. The distances and best-card values arrive as strings the caller has already formatted.
 * Several blocked phone numbers or email domains travel in one string field (blockPhonenos,
 * blockEmailDomains), so the caller joins them into a single value. updateUserCfgPassword and
 * insertReqUserWithdraw both send currentPassword alongside their other fields.
 */
interface UserSetting {

    //사용자 환경설정 메인정보 조회
    @FormUrlEncoded
    @POST("user/privateApi/v1/selectUserCfgMainInfo")
    fun selectUserCfgMainInfo(
        @Field("appVersion") appVersion: String,
    ): Call<ResponseBody>

    //웰츠 추천인 확인
    @POST("user/privateApi/v1/selectUserInviteStatus")
    fun selectUserInviteStatus(): Call<ResponseBody>

    //웰츠 추천인 등록
    @FormUrlEncoded
    @POST("user/privateApi/v1/updateUserInvite")
    fun updateUserInvite(
        @Field("inviteCode") inviteCode: String
    ): Call<ResponseBody>

    //비밀번호 변경
    @FormUrlEncoded
    @POST("user/privateApi/v1/updateUserCfgPassword")
    fun updateUserCfgPassword(
        @Field("currentPassword") currentPassword: String,
        @Field("password") password: String
    ): Call<ResponseBody>

    //이메일 변경
    @FormUrlEncoded
    @POST("user/privateApi/v1/updateUserCfgEmail")
    fun updateUserCfgEmail(
        @Field("email") email: String
    ): Call<ResponseBody>

    //거리 단위 변경
    @FormUrlEncoded
    @POST("user/privateApi/v1/updateUserCfgDistanceUnit")
    fun updateUserCfgDistanceUnit(
        @Field("distanceUnit") distanceUnit: String
    ): Call<ResponseBody>

    //SNS 연동 해제/연결
    @FormUrlEncoded
    @POST("user/privateApi/v1/updateUserCfgSnsConnect")
    fun updateUserCfgSnsConnect(
        @Field("loginSnsType") loginSnsType: String,
        @Field("loginSnsId") loginSnsId: String,
        @Field("loginSnsAccessToken") loginSnsAccessToken: String,
        @Field("loginAppleClientSecret") loginAppleClientSecret: String,
        @Field("loginSnsRefreshToken") loginSnsRefreshToken: String
    ): Call<ResponseBody>

    //추천매칭 사진자동변경
    @FormUrlEncoded
    @POST("user/privateApi/v1/updateUserCfgAutoMatchPhotoChange")
    fun updateUserCfgAutoMatchPhotoChange(
        @Field("autoMatchPhotoChangeYn") autoMatchPhotoChangeYn: String
    ): Call<ResponseBody>

    //추천매칭 선호도
    @FormUrlEncoded
    @POST("user/privateApi/v1/updateUserCfgMatch")
    fun updateUserCfgMatch(
        @Field("bestCardBeauty") bestCardBeauty: String,
        @Field("bestCardAbility") bestCardAbility: String,
        @Field("bestCardInterest") bestCardInterest: String,
        @Field("matchLocation") matchLocation: String,
        @Field("age1") age1: Int,
        @Field("age2") age2: Int,
        @Field("distance1") distance1: String,
        @Field("distance2") distance2: String,
        @Field("marriageHistory") marriageHistory: Int,
        @Field("religion") religion: Int,
        @Field("nation") nation: Int,
        @Field("race") race: Int,
        @Field("receiveItemLikeNormal") receiveItemLikeNormal: String
    ): Call<ResponseBody>

    //추천매칭 선호도 조회
    @POST("user/privateApi/v1/selectUserCfgMatch")
    fun selectUserCfgMatch(): Call<ResponseBody>


    //회원 탈퇴
    @FormUrlEncoded
    @POST("user/privateApi/v1/insertReqUserWithdraw")
    fun insertReqUserWithdraw(
        @Field("withdrawReason") withdrawReason: String,
        @Field("serviceSatisfy") serviceSatisfy: String,
        @Field("userComment") userComment: String,
        @Field("currentPassword") currentPassword: String
    ): Call<ResponseBody>

    //회원 탈퇴 취소
    @POST("user/privateApi/v1/updateReqUserWithdrawCancel")
    fun updateReqUserWithdrawCancel(): Call<ResponseBody>

    //휴면 계정 재개
    @POST("user/privateApi/v1/updateUserDormantRestore")
    fun updateUserDormantRestore(): Call<ResponseBody>

    //전화번호 차단 조회
    @POST("user/privateApi/v1/selectUserBlockPhonenoList")
    fun selectUserBlockPhonenoList(): Call<ResponseBody>

    //전화번호 수신차단 업데이트
    @FormUrlEncoded
    @POST("user/privateApi/v1/updateUserBlockPhoneno")
    fun updateUserBlockPhoneno(
        @Field("blockPhonenos") blockPhonenos: String
    ): Call<ResponseBody>

    //전화번호 수신차단 전체 업데이트
    @FormUrlEncoded
    @POST("user/privateApi/v1/updateUserBlockPhonenoAll")
    fun updateUserBlockPhonenoAll(
        @Field("blockPhonenoType") blockPhonenoType: String,
        @Field("blockPhonenos") blockPhonenos: String
    ): Call<ResponseBody>

    //전화번호 전체 수신차단 취소
    @POST("user/privateApi/v1/updateUserBlockPhonenoCancel")
    fun updateUserBlockPhonenoCancel(): Call<ResponseBody>

    //전화번호 수신차단 갯수 조회
    @POST("user/privateApi/v1/selectUserBlockPhonenoCount")
    fun selectUserBlockPhonenoCount(): Call<ResponseBody>

    //이메일 도메인 차단 목록 조회
    @POST("user/privateApi/v1/selectUserBlockEmailDomainList")
    fun selectUserBlockEmailDomainList(): Call<ResponseBody>

    //이메일 도메인 차단 설정
    @FormUrlEncoded
    @POST("user/privateApi/v1/updateUserBlockEmailDomain")
    fun updateUserBlockEmailDomain(
        @Field("blockEmailDomains") blockEmailDomains: String
    ): Call<ResponseBody>

}
