/*
 * Declares the form-encoded calls for acting on another user within a service: accept, reject,
 * like, pass and a profile score. Every call identifies the target by otherUserId plus serviceRno
 * and subServiceRno. The like, pass and score calls also send serviceId. Each returns a Call of
 * raw ResponseBody.
 */
package com.calnelor.go.data.remote.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ConnectionApi {
    /**
     * Accept and the reject call below take the same three fields, so a caller can switch between
     * them without gathering other data.
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/updateConnectAccept")
    fun updateConnectAccept(@Field("serviceRno") serviceRno: String,
                            @Field("otherUserId") otherUserId: String,
                            @Field("subServiceRno") subServiceRno: String ): Call<ResponseBody>

    /**
     * serviceTitle and likeMessage default to empty strings but sit before subServiceRno. A caller
     * that omits either must pass subServiceRno by name, because positional arguments would shift
     * into the defaulted slots.
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/insertConnectLike")
    fun insertConnectLike(@Field("serviceRno") serviceRno: String,
                          @Field("otherUserId") otherUserId: String,
                          @Field("serviceId") serviceId: String,
                          @Field("mannerLikeYn") mannerLikeYn: String,
                          @Field("serviceTitle") serviceTitle: String = "",
                          @Field("likeMessage") likeMessage: String = "",
                          @Field("subServiceRno") subServiceRno: String
    ): Call<ResponseBody>

    /**
     * Sends the same identifiers as a like but without mannerLikeYn, a title or a message.
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/insertConnectPass")
    fun insertConnectPass(@Field("serviceRno") serviceRno: String,
                          @Field("otherUserId") otherUserId: String,
                          @Field("serviceId") serviceId: String,
                          @Field("subServiceRno") subServiceRno: String ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("user/privateApi/v1/updateConnectReject")
    fun updateConnectReject(@Field("serviceRno") serviceRno: String,
                            @Field("otherUserId") otherUserId: String,
                            @Field("subServiceRno") subServiceRno: String): Call<ResponseBody>

    /**
     * evalScore is sent as a string, so the caller formats the number. otherUserId comes first
     * here, unlike the other calls in this interface.
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/insertConnectProfileScore")
    fun insertConnectProfileScore(@Field("otherUserId") otherUserId: String,
                                  @Field("evalScore") evalScore: String,
                                  @Field("serviceId") serviceId: String,
                                  @Field("serviceRno") serviceRno: String,
                                  @Field("subServiceRno") subServiceRno: String): Call<ResponseBody>
}
