package com.calnelor.go.data.api

import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.data.api.gson.card.selectMatchTodayCardList.SelectMatchCardList
import com.calnelor.go.data.api.gson.card.updateAddMatchTodayCard.UpdateAddMatchCard
import com.calnelor.go.data.api.gson.card.updateOpenProfileCheck.UpdateOpenProfileCheck
import com.calnelor.go.data.remote.model.CommResponseData
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 추천, 지금보러 카드, 데이트프로필보기 API
 */
interface CardApi {
    /**
     * 베스트카드리스트
     *
     *
     * @param listCnt 목록 수(기본 50)
     * @param lastIndexId 신규 ”” 입력
     * @param viewCode 베스트 카드 화면 코드
     * @return CommResponseData<SelectMatchCardList> Model<베스트카드리스트 Response>
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/selectMatchBestCardList")
    suspend fun selectMatchBestCardList(
            @Field("listCnt") listCnt: String = "50",
            @Field("lastIndexId") lastIndexId: String = "",
            @Field("viewCode") viewCode: String = ViewCodeState.베스트_카드.viewCode
    ): CommResponseData<SelectMatchCardList>

    /**
     * 지금보러 카드 리스트
     *
     *
     * @param listCnt 목록 수(기본 50)
     * @param lastIndexId 신규 ”” 입력
     * @param viewCode 오늘의 카드 화면 코드
     * @return CommResponseData<SelectMatchCardList> Model<지금보러 카드 리스트 Response>
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/selectMatchTodayCardList")
    suspend fun selectMatchTodayCardList(
            @Field("listCnt") listCnt: String = "50",
            @Field("lastIndexId") lastIndexId: String = "",
            @Field("viewCode") viewCode: String = ViewCodeState.오늘의_카드.viewCode
    ): CommResponseData<SelectMatchCardList>

    /**
     * 카드조회수체크
     *
     * @param otherUserId  otherUserId
     * @param serviceId serviceId
     * @param serviceRno serviceRno
     * @return CommResponseData<UpdateOpenProfileCheck> Model<카드조회수체크 Response>
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/updateOpenProfileCheck")
    suspend fun updateOpenProfileCheck(
            @Field("otherUserId") otherUserId: String,
            @Field("serviceId") serviceId: String,
            @Field("serviceRno") serviceRno: String
    ): CommResponseData<UpdateOpenProfileCheck>

    /**
     * 베스트 카드 갱신
     *
     * @param viewCode 베스트 카드 화면 코드
     * @return CommResponseData<UpdateAddMatchCard> Model<베스트 카드 갱신 Response>
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/updateAddMatchBestCard")
    suspend fun updateAddMatchBestCard(
            @Field("viewCode") viewCode: String = ViewCodeState.베스트_카드.viewCode
    ): CommResponseData<UpdateAddMatchCard>

    /**
     * 지금보러 카드 갱신
     *
     * @param viewCode 오늘의 카드 화면 코드
     * @return CommResponseData<UpdateAddMatchCard> Model<지금보러 카드 갱신 Response>
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/updateAddMatchTodayCard")
    suspend fun updateAddMatchTodayCard(
            @Field("viewCode") viewCode: String = ViewCodeState.오늘의_카드.viewCode
    ): CommResponseData<UpdateAddMatchCard>
}
