/*
 * Retrofit service with one suspend, form-encoded POST that reads received likes, returning
 * CommResponseData.
 */
package com.calnelor.go.data.api

import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.data.api.gson.receive_like.selectConnectLikeList.SelectConnectLikeList
import com.calnelor.go.data.remote.model.CommResponseData

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * listCnt and lastIndexId are required String fields, checkNotifyYn is forwarded as given, and
 * viewCode defaults to ViewCodeState.받은_좋아요.viewCode.
 */
interface ReceiveLikeApi {

    /**
     * 받은 좋아요 조회
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/selectConnectLikeList")
    suspend fun selectConnectLikeList(
        @Field("listCnt") listCnt: String,
        @Field("lastIndexId") lastIndexId: String,
        @Field("checkNotifyYn") checkNotifyYn: String,
        @Field("viewCode") viewCode: String = ViewCodeState.받은_좋아요.viewCode
    ): CommResponseData<SelectConnectLikeList>

}
