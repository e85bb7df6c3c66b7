/*
 * Declares the Retrofit calls for one evaluation-card screen: a suspend POST that fetches the card
 * list and one that submits a choice for a single card, both form-encoded and both wrapped in
 * CommResponseData.
 */
package com.calnelor.go.data.api

import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.data.api.gson.eval_grade.selectMatchEvalCardList.SelectMatchEvalCardList
import com.calnelor.go.data.api.gson.eval_grade.udpateMatchEvalCard.UpdateMatchEvalCard
import com.calnelor.go.data.remote.model.CommResponseData

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Both methods default viewCode to ViewCodeState.매력평가.viewCode, so callers of updateMatchEvalCard
 * pass only serviceRno, otherUserId and choice, and selectMatchEvalCardList needs no arguments.
 */
interface EvalGradeApiInterface {

    /**
     * 매력 평가 대상 조회
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/selectMatchEvalCardList")
    suspend fun selectMatchEvalCardList(
        @Field("viewCode") viewCode: String = ViewCodeState.매력평가.viewCode
    ): CommResponseData<SelectMatchEvalCardList>

    /**
     * 매력 평가 좋아요, 싫어요
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/updateMatchEvalCard")
    suspend fun updateMatchEvalCard(
        @Field("serviceRno") serviceRno: String,
        @Field("otherUserId") otherUserId: String,
        @Field("choice") choice: String,
        @Field("viewCode") viewCode: String = ViewCodeState.매력평가.viewCode,
    ): CommResponseData<UpdateMatchEvalCard>


}
