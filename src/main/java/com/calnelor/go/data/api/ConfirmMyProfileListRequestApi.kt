package com.calnelor.go.data.api

import com.calnelor.go.data.remote.model.CommResponseData
import com.calnelor.go.data.remote.model.msg.SelectOpenProfileList
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * "내 프로필 본 사람 보기"/"데이트 카드 관심 있어요"/"매칭 카드 열람 요청" 리스트 API
 */
interface ConfirmMyProfileListRequestApi {
    /**
     * 서비스별 프로필 본 사람 조회 리스트
     *
     *
     * @param serviceRno serviceRno
     * @param listCnt   목록 수
     * @param lastIndexId   정렬기준 차순 조회일 경우 마지막 인덱스 아이디 (신규 공백)
     * @return CommResponseData<SelectOpenProfileList> Model<서비스별 프로필 본 사람 조회 Response>
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/selectOpenProfileList")
    suspend fun selectOpenProfileList(
            @Field("serviceRno") serviceRno: String,
            @Field("listCnt") listCnt: String,
            @Field("lastIndexId") lastIndexId: String
    ): CommResponseData<SelectOpenProfileList>
}
