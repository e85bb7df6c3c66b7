/*
 * Retrofit service for realtime cards: one call loads the card list, one requests more cards, and
 * one passes on a single card identified by serviceRno and otherUserId. All three are suspend,
 * form-encoded POSTs whose results come wrapped in CommResponseData, and the interface itself
 * imposes no order between them.
 */
package com.calnelor.go.data.api

import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.data.remote.model.CommResponseData
import com.calnelor.go.data.remote.model.match.selectMatchRealtimeCardList.SelectMatchRealtimeCardList
import com.calnelor.go.data.remote.model.match.updateAddMatchRealtimeCard.UpdateAddMatchRealtimeCard
import com.calnelor.go.data.remote.model.match.updatePassMatchRealtimeCard.UpdatePassMatchRealtimeCard

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface MatchRealTimeApiInterface {

    /**
     * 실시간 접속자 조회
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/selectMatchRealtimeCardList")
    suspend fun selectMatchRealtimeCardList(
        @Field("viewCode") viewCode: String = ViewCodeState.실시간_접속자.viewCode
    ): CommResponseData<SelectMatchRealtimeCardList>

    /**
     * 실시간 접속자 추가 조회
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/updateAddMatchRealtimeCard")
    suspend fun updateAddMatchRealtimeCard(
        @Field("viewCode") viewCode: String = ViewCodeState.실시간_접속자.viewCode
    ): CommResponseData<UpdateAddMatchRealtimeCard>

    /**
     * 실시간 접속자 PASS 처리
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/updatePassMatchRealtimeCard")
    suspend fun updatePassMatchRealtimeCard(
        @Field("serviceRno") serviceRno: String,
        @Field("otherUserId") otherUserId: String,
        @Field("viewCode") viewCode: String = ViewCodeState.실시간_접속자.viewCode,
    ): CommResponseData<UpdatePassMatchRealtimeCard>


}
