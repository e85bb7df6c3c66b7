/*
 * Retrofit service with one suspend POST that reads profile-open request records for a serviceRno,
 * wrapped in CommResponseData.
 */
package com.calnelor.go.data.api

import com.calnelor.go.data.remote.model.CommResponseData
import com.calnelor.go.data.remote.model.party.selectSocialPartyReqOpenList.SelectSocialPartyReqOpenList

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * listCnt and lastIndexId are Strings with no defaults, so every call must supply both along with
 * serviceRno.
 */
interface PartyProfileRequestApi {

    /**
     * 프로필 공개 요청 이력 조회
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/selectSocialPartyReqOpenList")
    suspend fun selectSocialPartyReqOpenList(
        @Field("serviceRno") serviceRno: String,
        @Field("listCnt") listCnt: String,
        @Field("lastIndexId") lastIndexId: String
    ): CommResponseData<SelectSocialPartyReqOpenList>

}
