/*
 * Declares the Retrofit endpoints for the store. They cover product and heart-history lookups,
 * package product status changes, Google payment lookup, consumption and registration, and two
 * developer-only reset calls. Every method returns an unexecuted Call<ResponseBody>, so the caller
 * must execute or enqueue it and parse the raw body itself. Nothing here converts the response.
 * Methods with @Field parameters are form-encoded. The parameterless package calls send a bare
 * POST with no form body.
 */
package com.calnelor.go.data.remote.api

import com.calnelor.go.common.enum_.ViewCodeState
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface StoreApi {
    //스토어 상품 목록 조회
    @FormUrlEncoded
    @POST("user/privateApi/v1/selectStoreProductList")
    fun selectStoreProductList(
        @Field("sellStore") sellStore: String = "gg",
        @Field("viewCode") viewCode: String = ViewCodeState.스토어.viewCode
    ): Call<ResponseBody>

    //하트 내역 조회
    @FormUrlEncoded
    @POST("user/privateApi/v1/selectUserHeartHistoryList")
    fun selectUserHeartHistoryList(
        @Field("listCnt") listCnt: String,
        @Field("lastIndexId") lastIndexId: String
    ): Call<ResponseBody>

    //패키지 상품
    @POST("user/privateApi/v1/selectUserPackageProduct")
    fun selectUserPackageProduct(): Call<ResponseBody>

    //패키지 상품 구입 만료 처리
    @POST("user/privateApi/v1/updateUserPackageProductCloseConfirm")
    fun updateUserPackageProductCloseConfirm(): Call<ResponseBody>

    //패키지 구매 취소
    @POST("user/privateApi/v1/updateUserPackageProductCancel")
    fun updateUserPackageProductCancel(): Call<ResponseBody>

    //패키지 만료일 변경_for개발자
    @FormUrlEncoded
    @POST("user/privateApi/v1/updateUserPackageProductDev")
    fun updateUserPackageProductDev(
        @Field("actionType") actionType: String = "updateExpireDate",
        @Field("expireRemainingMin") expireRemainingMin: String = "1"
    ): Call<ResponseBody>

    //결제 조회 (구글)
    @FormUrlEncoded
    @POST("user/privateApi/v1/selectPaymentInfoGoogle")
    fun selectPaymentInfoGoogle(
        @Field("storePaymentOrderId") storePaymentOrderId: String,
        @Field("storeObfuscatedAccountid") storeObfuscatedAccountid: String
    ): Call<ResponseBody>

    //결제 소모 (구글)
    @FormUrlEncoded
    @POST("user/privateApi/v1/updateConsumePaymentGoogle")
    fun updateConsumePaymentGoogle(
        @Field("storePaymentOrderId") storePaymentOrderId: String,
        @Field("storeObfuscatedAccountid") storeObfuscatedAccountid: String
    ): Call<ResponseBody>

    //결제 정보 확인 및 등록 (구글)
    @FormUrlEncoded
    @POST("user/privateApi/v1/updatePaymentGoogle")
    fun updatePaymentGoogle(
        @Field("productId") productId: String,
        @Field("storeResultCode") storeResultCode: String,
        @Field("storeObfuscatedAccountid") storeObfuscatedAccountid: String,
        @Field("storePaymentOrderId") storePaymentOrderId: String,
        @Field("storeInappDataSignature") storeInappDataSignature: String,
        @Field("storePaymentPriceLocal") storePaymentPriceLocal: String,
        @Field("storeOriginalJson") storeOriginalJson: String,
        @Field("storePurchaseToken") storePurchaseToken: String,
        @Field("storeBuyerEmail") storeBuyerEmail: String,
    ): Call<ResponseBody>

    //전화번호 차단 일자 초기화 _for 개발자
    @FormUrlEncoded
    @POST("user/privateApi/v1/updateUserBlockPhonenoDev")
    fun updateUserBlockPhonenoDev(
        @Field("actionType") actionType: String = "blockDateInit",
        @Field("blockUpdateTermMin") expireRemainingMin: String = ""
    ): Call<ResponseBody>
}
