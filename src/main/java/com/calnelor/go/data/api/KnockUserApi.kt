/*
 * Retrofit service with one suspend, form-encoded POST to selectKnockUserList, returning the
 * result in CommResponseData.
 */
package com.calnelor.go.data.api

import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.data.remote.model.CommResponseData
import com.calnelor.go.data.remote.model.connect.selectConnectKnockUserList.SelectKnockUserList

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface KnockUserApi {

    /**
     * 노크 조회
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/selectKnockUserList")
    suspend fun selectKnockUserList(
        @Field("knockSearchType") interestSearchType: String,
        @Field("rcvListCnt") rcvListCnt: String,
        @Field("rcvLastIndexId") rcvLastIndexId: String,
        @Field("sendListCnt") sendListCnt: String,
        @Field("sendLastIndexId") sendLastIndexId: String,
        @Field("checkNotifyYn") checkNotifyYn: String,
        @Field("viewCode") viewCode: String = ViewCodeState.노크.viewCode,
    ): CommResponseData<SelectKnockUserList>

}
