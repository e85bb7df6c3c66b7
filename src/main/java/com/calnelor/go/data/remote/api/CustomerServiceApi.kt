/*
 * Declares the Retrofit calls for reporting and blocking users. Reports on posted content are
 * form-encoded. Profile and chat-room reports are multipart so they can attach files, and a
 * separate call returns the block count. Each returns a Call of raw ResponseBody.
 */
package com.calnelor.go.data.remote.api

import java.util.ArrayList
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface CustomerServiceApi {

    /**
     * Content reports add reportServiceRno to point at one item, which the profile reports do not
     * send.
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/insertReqComplainContent")
    fun insertReqComplainContent(
            @Field("reportUserId") reportUserId: String,
            @Field("reportServiceId") reportServiceId: String,
            @Field("reportServiceRno") reportServiceRno: String,
            @Field("reportReason") reportReason: String,
            @Field("userComment") userComment: String
    ): Call<ResponseBody>

    /**
     * Blocks are scoped by blockServiceId as well as the user id.
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/insertBlockUser")
    fun insertBlockUser(@Field("blockUserId") blockUserId: String,
                        @Field("blockServiceId") blockServiceId: String): Call<ResponseBody>

    /**
     * The caller wraps each text value as a RequestBody, and an empty files list sends no file
     * parts.
     */
    @Multipart
    @POST("user/privateApi/v1/insertReqComplainProfile")
    fun insertReqComplainProfile(
            @Part("reportUserId") reportUserId: RequestBody,
            @Part("reportServiceId") reportServiceId: RequestBody,
            @Part("reportReason") reportReason: RequestBody,
            @Part("userComment") userComment: RequestBody,
            @Part files: ArrayList<MultipartBody.Part>
    ): Call<ResponseBody>

    @POST("user/privateApi/v1/selectBlockUserCount")
    fun selectBlockUserCount(): Call<ResponseBody>

    /**
     * Posts to the same path as insertReqComplainProfile. It adds a reportChatId part and sends
     * the reason under reportReasonChatroom instead of reportReason, so the server tells the two
     * apart by which parts are present.
     */
    @Multipart
    @POST("user/privateApi/v1/insertReqComplainProfile")
    fun insertReqComplainProfileChatRoom(
        @Part("reportChatId") reportChatId: RequestBody,
        @Part("reportUserId") reportUserId: RequestBody,
        @Part("reportServiceId") reportServiceId: RequestBody,
        @Part("reportReasonChatroom") reportReason: RequestBody,
        @Part("userComment") userComment: RequestBody,
        @Part files: ArrayList<MultipartBody.Part>
    ): Call<ResponseBody>
}
