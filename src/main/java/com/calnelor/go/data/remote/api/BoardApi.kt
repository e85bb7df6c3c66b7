/*
 * Declares the Retrofit calls for notices, events, FAQ, notification read marks and customer
 * questions. Plain lookups are form posts or empty posts. The two question-submission calls are
 * multipart so they can attach files. Every method returns a Call of raw ResponseBody that the
 * caller executes and parses.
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

interface BoardApi {
    /**
     * These no-argument calls send an empty POST body. Only the request path distinguishes popup,
     * FAQ and event list.
     */
    @POST("user/privateApi/v1/selectNoticeEventPopup")
    fun selectNoticeEventPopup(): Call<ResponseBody>

    @POST("user/privateApi/v1/selectFaqList")
    fun selectFaqList(): Call<ResponseBody>

    @FormUrlEncoded
    @POST("user/privateApi/v1/selectNotice")
    fun selectNotice(@Field("noticeRno") noticeRno: String): Call<ResponseBody>

    @FormUrlEncoded
    @POST("user/privateApi/v1/selectEvent")
    fun selectEvent(@Field("eventRno") eventRno: String): Call<ResponseBody>

    @POST("user/privateApi/v1/selectEventList")
    fun selectEventList(): Call<ResponseBody>

    /**
     * Pages through the user's questions: listCnt sets the page size and lastIndexId is the
     * cursor. Both are sent as strings.
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/selectCustomerQuestionList")
    fun selectCustomerQuestionList(
            @Field("listCnt") listCnt: String,
            @Field("lastIndexId") lastIndexId: String): Call<ResponseBody>

    /**
     * The Kotlin parameter names differ from the wire names: messageGroup is sent as moveViewCode
     * and messageId as moveViewCodeRno.
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/updateUserNotifyCheck")
    fun updateUserNotifyCheck(@Field("indexId") indexId: String,
                              @Field("moveViewCode") messageGroup: String,
                              @Field("moveViewCodeRno") messageId: String): Call<ResponseBody>
    @FormUrlEncoded
    @POST("user/privateApi/v1/insertCustomerQuestionReply")
    fun insertCustomerQuestionReply(@Field("questionId") questionId: String,
                                    @Field("reply") reply: String): Call<ResponseBody>

    @FormUrlEncoded
    @POST("user/privateApi/v1/selectCustomerQuestion")
    fun selectCustomerQuestion(@Field("questionId") questionId: String): Call<ResponseBody>

    /**
     * The caller must wrap each text value as a RequestBody. The reportUserId parameter is sent
     * under the part name "question". Each entry in files carries its own part name, and an empty
     * list sends no file parts.
     */
    @Multipart
    @POST("user/privateApi/v1/insertCustomerQuestion")
    fun insertCustomerQuestion(
            @Part("question") reportUserId: RequestBody,
            @Part("questionType") questionType: RequestBody,
            @Part files: ArrayList<MultipartBody.Part>
    ): Call<ResponseBody>

    /**
     * Uses a publicApi path, unlike the other board calls under privateApi. It sends the reply
     * email and device details as separate text parts along with the attachments.
     */
    @Multipart
    @POST("user/publicApi/v1/insertCustomerEmailQuestion")
    fun insertCustomerEmailQuestion(
            @Part("question") question: RequestBody,
            @Part("email") email: RequestBody,
            @Part("appVersion") appVersion: RequestBody,
            @Part("osVersion") osVersion: RequestBody,
            @Part("phoneName") phoneName: RequestBody,
            @Part("phoneCompany") phoneCompany: RequestBody,
            @Part files: ArrayList<MultipartBody.Part>
    ): Call<ResponseBody>
}
