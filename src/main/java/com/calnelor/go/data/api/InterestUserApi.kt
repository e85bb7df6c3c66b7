/*
 * Retrofit service with a single suspend, form-encoded POST that loads the interest-user lists and
 * returns them inside CommResponseData.
 */
package com.calnelor.go.data.api

import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.data.remote.model.CommResponseData
import com.calnelor.go.data.remote.model.connect.selectConnectInterestUserList.SelectConnectInterestUserList

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Every field is a String, counts included, so callers convert numbers first; the rcv and send
 * groups each carry their own count and last-index values, and viewCode defaults to
 * ViewCodeState.관심있는_이성.viewCode.
 */
interface InterestUserApi {

    /**
     * 관심있는 이성 조회
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/selectConnectInterestUserList")
    suspend fun selectConnectInterestUserList(
        @Field("interestSearchType") interestSearchType: String,
        @Field("rcvListCnt") rcvListCnt: String,
        @Field("rcvLastIndexId") rcvLastIndexId: String,
        @Field("sendListCnt") sendListCnt: String,
        @Field("sendLastIndexId") sendLastIndexId: String,
        @Field("checkNotifyYn") checkNotifyYn: String,
        @Field("viewCode") viewCode: String = ViewCodeState.관심있는_이성.viewCode,
    ): CommResponseData<SelectConnectInterestUserList>


}
