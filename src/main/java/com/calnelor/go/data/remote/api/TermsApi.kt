/*
 * Declares the form-encoded calls for service policy terms: listing a nation's policies, checking
 * which ones the user must review, and sending a re-agreement. Each returns a raw
 * Call<ResponseBody>.
 */
package com.calnelor.go.data.remote.api

import com.calnelor.go.common.enum_.ViewCodeState
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface TermsApi {

    /**
     * The map entries and nationCode go into one form body, so a map key named nationCode would be
     * sent twice.
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/updateUserServicePolicyReAgree")
    fun updateUserServicePolicyReAgree(
        @FieldMap request: Map<String, @JvmSuppressWildcards Any?>,
        @Field("nationCode") nationCode: String
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("user/publicApi/v1/selectCfgServicePolicyList")
    fun selectCfgServicePolicyList(
        @Field("nationCode") nationCode: String,
        @Field("viewCode") viewCode: String = ViewCodeState.서비스_정책_동의.viewCode
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("user/privateApi/v1/selectUserServicePolicyCheck")
    fun getChangeTermsList(
        @Field("nationCode") nationCode: String
    ): Call<ResponseBody>
}
