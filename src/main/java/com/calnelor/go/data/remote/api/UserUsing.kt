/*
 * Declares two event calls: a header banner chosen by a viewCode form field, and the event list,
 * posted with no body. Both return a raw Call<ResponseBody>.
 */
package com.calnelor.go.data.remote.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface UserUsing {

    //고정 배너 조회
    @FormUrlEncoded
    @POST("user/privateApi/v1/selectEventHeaderBanner")
    fun selectEventHeaderBanner(
        @Field("viewCode") viewCode: String
    ): Call<ResponseBody>

    //이벤트 리스트 조회
    @POST("user/privateApi/v1/selectEventList")
    fun selectEventList(): Call<ResponseBody>
}
