/*
 * Declares the sign-up calls: checking whether a user already exists, either by identity
 * transaction or by SMS code, and then creating an email or SNS account from a caller-built field
 * map. Each call returns an RxJava Single of WaltzResponseModel.
 */
package com.calnelor.go.data.remote.api

import com.calnelor.go.data.remote.model.WaltzResponseModel
import com.calnelor.go.data.remote.model.userjoin.ExistsUserResponseModel
import com.calnelor.go.data.remote.model.userjoin.JoinModel
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface UserJoinApi {

    /**
     * checkCI and checkSms post to the same path. They differ only in the authType value and the
     * fields sent with it.
     */
    @FormUrlEncoded
    @POST("user/publicApi/v1/selectCheckExistsUserInfo")
    fun checkCI(
        @Field("authType") authType: String,
        @Field("identityTxSeqNo") txSeq: String
    ): Single<WaltzResponseModel<ExistsUserResponseModel>>

    @FormUrlEncoded
    @POST("user/publicApi/v1/selectCheckExistsUserInfo")
    fun checkSms(
        @Field("authType") authType: String,
        @Field("phonenoNationCode") phonenoNationCode: String,
        @Field("phonenoNationNo") nationNo: String,
        @Field("phoneno") phoneNo: String,
        @Field("phoneAuthCode") authCode: String
    ): Single<WaltzResponseModel<ExistsUserResponseModel>>

    /**
     * Every map entry becomes a form field, so the caller decides which keys the join request
     * carries.
     */
    @FormUrlEncoded
    @POST("user/publicApi/v1/insertEmailUserInfo")
    fun joinForEmail(
        @FieldMap request: Map<String, @JvmSuppressWildcards Any?>
    ): Single<WaltzResponseModel<JoinModel.Response>>

    @FormUrlEncoded
    @POST("user/publicApi/v1/insertSnsUserInfo")
    fun joinForSocial(
        @FieldMap request: Map<String, @JvmSuppressWildcards Any?>
    ): Single<WaltzResponseModel<JoinModel.Response>>
}
