/*
 * Declares the Retrofit endpoints for feeds, replies, knocks, filters, lounges, bookmarks and
 * social party lists. Retrofit generates the implementation, and each method builds a POST under
 * user/privateApi/v1. Each returns an unexecuted Call of raw ResponseBody, which the caller must
 * execute or enqueue and then parse. Every method except insertFeed and the three with no
 * arguments is form-encoded, so each argument is sent as a text field. List endpoints page with
 * lastIndexId and listCnt, and many calls also send a viewCode field.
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

interface LoungeFeedApi {

    /**
     * A Kotlin caller that leaves out listCnt sends "15" through the interface's default-argument
     * helper; every other field must be given. Note that listCnt comes before the required
     * viewCode, so using the default means passing viewCode by name.
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/selectFeedList")
    fun selectFeedList(
        @Field("firstSearchYn") firstSearchYn: String,
        @Field("lastIndexId") lastIndexId: String,
        @Field("listCnt") listCnt: String = "15",
        @Field("viewCode") viewCode: String
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("user/privateApi/v1/selectFeed")
    fun selectFeed(
        @Field("serviceRno") serviceRno: String,
        @Field("viewCode") viewCode: String
    ): Call<ResponseBody>

    /**
     * Unlike selectFeedList, listCnt has no default here, so the caller always chooses the page
     * size for replies.
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/selectFeedReplyList")
    fun selectFeedReplyList(
        @Field("serviceRno") serviceRno: String,
        @Field("listCnt") listCnt: String,
        @Field("lastIndexId") lastIndexId: String,
        @Field("viewCode") viewCode: String
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("user/privateApi/v1/updateFeedReply")
    fun updateFeedReply(
        @Field("serviceRno") serviceRno: String,
        @Field("replyType") replyType: String,
        @Field("viewCode") viewCode: String
    ): Call<ResponseBody>

    /**
     * Both serviceRno and replyServiceRno are sent, so the request names the feed and the reply
     * within it.
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/updateFeedReplyLike")
    fun updateFeedReplyLike(
        @Field("serviceRno") serviceRno: String,
        @Field("replyServiceRno") replyServiceRno: String,
        @Field("viewCode") viewCode: String
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("user/privateApi/v1/deleteFeed")
    fun deleteFeed(
        @Field("serviceRno") serviceRno: String,
        @Field("viewCode") viewCode: String
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("user/privateApi/v1/insertKnock")
    fun insertKnock(
        @Field("serviceRno") serviceRno: String,
        @Field("viewCode") viewCode: String
    ): Call<ResponseBody>

    /**
     * Only filterType is sent here, with no viewCode, and the same filterType value selects which
     * filter updateUserCfgFilter writes.
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/selectUserCfgFilter")
    fun selectUserCfgFilter(
        @Field("filterType") filterType: String
    ): Call<ResponseBody>

    /**
     * All six filter values are plain strings, so the caller must turn numeric ranges such as
     * age1/age2 and distance1/distance2 into text. No ordering or range check happens at this
     * layer.
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/updateUserCfgFilter")
    fun updateUserCfgFilter(
        @Field("filterType") filterType: String,
        @Field("age1") age1: String,
        @Field("age2") age2: String,
        @Field("distance1") distance1: String,
        @Field("distance2") distance2: String,
        @Field("jobGroup") jobGroup: String
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("user/privateApi/v1/updateKnockChoiceYn")
    fun updateKnockChoiceYn(
        @Field("serviceRno") serviceRno: String,
        @Field("reqUserId") reqUserId: String,
        @Field("choiceYn") choiceYn: String
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("user/privateApi/v1/updateFeed")
    fun updateFeed(
        @Field("storyYn") storyYn: String,
        @Field("serviceRno") serviceRno: String,
        @Field("viewCode") viewCode: String
    ): Call<ResponseBody>

    /**
     * Multipart lets text and files travel in one request, so each text value must already be
     * wrapped as a RequestBody. The part named tagIdList is filled from the parameter tagId. The
     * files parts carry no name in the annotation, so every MultipartBody.Part must bring its own
     * form-data name. An empty list adds no file parts.
     */
    @Multipart
    @POST("user/privateApi/v1/insertFeed")
    fun insertFeed(
        @Part("tagIdList") tagId: RequestBody,
        @Part("title") title: RequestBody,
        @Part("content") content: RequestBody,
        @Part("secretProfileYn") secretProfileYn: RequestBody,
        @Part("jobPublicYn") jobPublicYn: RequestBody,
        @Part("storyYn") storyYn: RequestBody,
        @Part files: ArrayList<MultipartBody.Part>
    ): Call<ResponseBody>

    /**
     * There is no FormUrlEncoded here because Retrofit rejects a form-encoded method that has no
     * Field; the POST goes out with an empty body.
     */
    @POST("user/privateApi/v1/selectFeedForm")
    fun selectFeedForm(): Call<ResponseBody>

    @FormUrlEncoded
    @POST("user/privateApi/v1/selectLoungeList")
    fun selectLoungeList(
        @Field("listCnt") listCnt: String,
        @Field("lastIndexId") lastIndexId: String,
        @Field("viewCode") viewCode: String
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("user/privateApi/v1/selectMyLoungeList")
    fun selectMyLoungeList(
        @Field("listCnt") listCnt: String,
        @Field("lastIndexId") lastIndexId: String,
        @Field("viewCode") viewCode: String
    ): Call<ResponseBody>

    @POST("user/privateApi/v1/selectLoungeRewardRegistInfo")
    fun selectLoungeRewardRegistInfo(): Call<ResponseBody>

    @POST("user/privateApi/v1/updateLoungeRewardRegist")
    fun updateLoungeRewardRegist(): Call<ResponseBody>

    @FormUrlEncoded
    @POST("user/privateApi/v1/updateFeedBookmark")
    fun updateFeedBookmark(
        @Field("serviceRno") serviceRno: String,
        @Field("choiceYn") choiceYn: String,
        @Field("viewCode") viewCode: String
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("user/privateApi/v1/selectMyBookmarkFeedList")
    fun selectMyBookmarkFeedList(
        @Field("listCnt") listCnt: String,
        @Field("lastIndexId") lastIndexId: String,
        @Field("viewCode") viewCode: String
    ): Call<ResponseBody>

    /**
     * Unlike the bookmark list below it, this call sends no viewCode.
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/selectMySocialPartyReqOpenList")
    fun selectMySocialPartyReqOpenList(
        @Field("listCnt") listCnt: String,
        @Field("lastIndexId") lastIndexId: String
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("user/privateApi/v1/selectMySocialPartyBookmarkList")
    fun selectMySocialPartyBookmarkList(
        @Field("listCnt") listCnt: String,
        @Field("lastIndexId") lastIndexId: String,
        @Field("viewCode") viewCode: String
    ): Call<ResponseBody>
}
