/*
 * Declares the two form-encoded POST calls of SMS phone verification. The first asks the server to
 * send a code to a phone number, and the second submits the code the user typed. Both return a
 * Call of raw ResponseBody, so the caller must execute or enqueue it and parse the reply.
 */
package com.calnelor.go.data.remote.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The verify call repeats authReasonType and both nation fields and the phone number from the
 * request call, and adds an Int phoneReqKey, so a caller has to keep those values between the two
 * calls. The user id goes out as userId in the request but as reAuthUserId in the verification.
 */
interface AuthApi {
    
    /**
     * 인증번호 요청(sms)
     */
    @FormUrlEncoded
    @POST("user/publicApi/v1/selectReqUserPhoneCheck")
    fun selectReqUserPhoneCheck(
        @Field("authReasonType") type: String,
        @Field("phonenoNationCode") phonenoNationCode: String,
        @Field("phonenoNationNo") nationNo: String,
        @Field("phoneno") phoneNo: String,
        @Field("userId") userId: String
    ): Call<ResponseBody>


    /**
     * 인증번호 확인(sms)
     */
    @FormUrlEncoded
    @POST("user/publicApi/v1/selectResUserPhoneCheck")
    fun selectResUserPhoneCheck(
        @Field("phoneReqKey") phoneReqKey: Int,
        @Field("authReasonType") authType: String,
        @Field("phonenoNationCode") phonenoNationCode: String,
        @Field("phonenoNationNo") phoneNationNo: String,
        @Field("phoneno") phoneNo: String,
        @Field("phoneAuthCode") phoneAuthCode: String,
        @Field("reAuthUserId") reAuthUserId: String
    ): Call<ResponseBody>
}
