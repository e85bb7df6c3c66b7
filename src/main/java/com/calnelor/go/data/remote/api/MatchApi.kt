/*
 * Declares the two Retrofit POST calls for match evaluation cards, which fetch the card list and
 * then submit a choice for one card. Both return a raw ResponseBody Call. viewCode defaults to
 * ViewCodeState.매력평가.viewCode, so callers usually leave it out.
 */
package com.calnelor.go.data.remote.api

import com.calnelor.go.common.enum_.ViewCodeState

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface MatchApi {

    @FormUrlEncoded
    @POST("user/privateApi/v1/selectMatchEvalCardList")
    fun selectMatchEvalCardList(
        @Field("viewCode") viewCode: String = ViewCodeState.매력평가.viewCode
    ): Call<ResponseBody>

    /**
     * serviceRno, otherUserId and choice have no defaults and are sent exactly as given.
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/updateMatchEvalCard")
    fun updateMatchEvalCard(
        @Field("serviceRno") serviceRno: String,
        @Field("otherUserId") otherUserId: String,
        @Field("choice") choice: String,
        @Field("viewCode") viewCode: String = ViewCodeState.매력평가.viewCode
    ): Call<ResponseBody>

}
