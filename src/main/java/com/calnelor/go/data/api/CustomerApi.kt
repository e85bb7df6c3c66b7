package com.calnelor.go.data.api

import com.calnelor.go.data.api.gson.customer.selectCfgServicePolicySimpleList.SelectCfgServicePolicySimpleList
import com.calnelor.go.data.remote.model.CommResponseData
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 기본 데이트 공지사항, 통합 약관 API
 */
interface CustomerApi {
    /**
     * 기본 데이트 공지사항, 통합 약관
     *
     * @param nationCode 국가 코드
     * @return CommResponseData<SelectCfgServicePolicySimpleList> Model<기본 데이트 공지사항, 통합 약관 api Response>
     */
    @FormUrlEncoded
    @POST("user/publicApi/v1/selectCfgServicePolicySimpleList")
    suspend fun selectCfgServicePolicySimpleList(
            @Field("nationCode") nationCode: String
    ): CommResponseData<SelectCfgServicePolicySimpleList>
}
