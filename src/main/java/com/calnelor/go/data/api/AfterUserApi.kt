package com.calnelor.go.data.api

import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.data.remote.model.CommResponseData
import com.calnelor.go.data.remote.model.match.selectAfterMatchCardList.SelectAfterMatchCardList
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 지나간 이성/썸타는 이성 리스트 API
 */
interface AfterUserApi {
    /**
     * 지나간 이성/썸타는 이성 리스트
     *
     * @param listCnt   목록 수
     * @param lastIndexId   정렬기준 차순 조회일 경우 마지막 인덱스 아이디 (신규 공백)
     * @param viewCode  지나간 이성/썸타는 이성 화면 코드
     * @return CommResponseData<SelectAfterMatchCardList> Model<지나간 이성/썸타는 이성 리스트 Response>
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/selectAfterMatchCardList")
    suspend fun selectAfterMatchCardList(
            @Field("listCnt") listCnt: String,
            @Field("lastIndexId") lastIndexId: String,
            @Field("viewCode") viewCode: String = ViewCodeState.지나간_이성.viewCode
    ): CommResponseData<SelectAfterMatchCardList>
}
