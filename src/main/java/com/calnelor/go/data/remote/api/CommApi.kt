/*
 * Declares the app-wide Retrofit calls made around startup and session use: the intro and version
 * check, menu layouts, user info, service stop and service checks, notice checks, and registering
 * the push id. Each returns a Call of raw ResponseBody.
 */
package com.calnelor.go.data.remote.api

import com.calnelor.go.common.utils.AppPreferences
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface CommApi {

    @FormUrlEncoded
    @POST("user/publicApi/v1/selectIntroCheck")
    fun selectIntroCheck(@Field("appVersion") appVersion: String): Call<ResponseBody>

    /**
     * The parameter is named viewCode, but it is sent as menuVersion and defaults to "ver2" when
     * omitted.
     */
    @POST("user/privateApi/v1/selectMenuLayout")
    @FormUrlEncoded
    fun selectMenuLayout(
        @Field("menuVersion") viewCode: String = "ver2",
    ): Call<ResponseBody>

    @POST("user/privateApi/v1/selectLeftMenuLayout")
    fun selectLeftMenuLayout(): Call<ResponseBody>

    @POST("user/privateApi/v1/selectUserInfo")
    fun selectUserInfo(): Call<ResponseBody>

    /**
     * Uses a publicApi path and takes the screen's viewCode, so it can be called before login.
     */
    @POST("user/publicApi/v1/selectServiceStopCheck")
    @FormUrlEncoded
    fun selectServiceStopCheck(
        @Field("viewCode") viewCode: String
    ): Call<ResponseBody>

    /**
     * The default is a Kotlin default argument, so AppPreferences is read each time a caller omits
     * pushMessageId, not once.
     */
    @POST("user/privateApi/v1/updateFcmId")
    @FormUrlEncoded
    fun updateFcmId(
        @Field("pushMessageId") pushMessageId: String = AppPreferences.getPushMessageId()
    ): Call<ResponseBody>

    @POST("user/privateApi/v1/selectNoticeCheck")
    @FormUrlEncoded
    fun selectNoticeCheck(@Field("noticeRno") noticeRno: String): Call<ResponseBody>

    @POST("user/privateApi/v1/selectServiceCheck")
    @FormUrlEncoded
    fun selectServiceCheck(@Field("nationCode") nationCode: String): Call<ResponseBody>

}
