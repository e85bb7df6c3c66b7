/*
 * Declares the Retrofit calls for story and feed lists, both the user's own and another user's
 * identified by otherUserId. The list calls are cursor-paged with listCnt and lastIndexId. Each
 * returns a Call of raw ResponseBody.
 */
package com.calnelor.go.data.remote.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface FeedStoryApi {
    @FormUrlEncoded
    @POST("user/privateApi/v1/selectMyStoryList")
    fun selectMyStoryList(@Field("listCnt") listCnt: String, @Field("lastIndexId") lastIndexId: String): Call<ResponseBody>

    @POST("user/privateApi/v1/selectMyFeedHome")
    fun selectMyFeedHome(): Call<ResponseBody>

    /**
     * Here listCnt comes before lastIndexId, while the two feed-list calls below take lastIndexId
     * first. Positional callers must match each method's own order, since both are strings and a
     * swap still compiles.
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/selectStoryList")
    fun selectStoryList(@Field("otherUserId") otherUserId: String, @Field("listCnt") listCnt: String, @Field("lastIndexId") lastIndexId: String): Call<ResponseBody>

    /**
     * firstSearchYn is a Y/N string flag sent alongside the cursor fields.
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/selectMyStoryFeedList")
    fun selectMyStoryFeedList(@Field("firstSearchYn") firstSearchYn: String, @Field("lastIndexId") lastIndexId: String, @Field("listCnt") listCnt: String): Call<ResponseBody>

    @FormUrlEncoded
    @POST("user/privateApi/v1/selectStoryFeedList")
    fun selectStoryFeedList(@Field("otherUserId") otherUserId: String, @Field("firstSearchYn") firstSearchYn: String, @Field("lastIndexId") lastIndexId: String, @Field("listCnt") listCnt: String): Call<ResponseBody>
}
