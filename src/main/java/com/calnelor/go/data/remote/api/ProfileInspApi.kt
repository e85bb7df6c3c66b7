/*
 * Declares the Retrofit calls for profile inspection requests, and most endpoints appear twice.
 * selectUserInspInfo and getProfileData share a path, as do selectUserInspHistory and
 * getInspHistory, updateReqUserInsp and updateUserProfile, and deleteUserInsp and
 * deleteInspProfile. In each pair one returns a raw ResponseBody Call and the other a typed RxJava
 * Single of WaltzResponseModel. updateInfoYn posts to the same path as
 * ProfileApi.updateUserProfilePublicYn, but with a typed result.
 */
package com.calnelor.go.data.remote.api

import com.calnelor.go.data.remote.model.SimpleChangeResult
import com.calnelor.go.data.remote.model.WaltzResponseModel
import com.calnelor.go.data.remote.model.profile.InspHistoryResponseModel
import com.calnelor.go.data.remote.model.profile.ProfileDataModel

import io.reactivex.Single

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface ProfileInspApi {

    @FormUrlEncoded
    @POST("user/privateApi/v1/updateUserProfilePublicYn")
    fun updateInfoYn(
        @Field("groupCode") code: String,
        @Field("publicYn") value: String
    ): Single<WaltzResponseModel<SimpleChangeResult>>

    @FormUrlEncoded
    @POST("user/privateApi/v1/selectUserInspInfo")
    fun selectUserInspInfo(
        @Field("inspTypeCode") inspTypeCode: String
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("user/privateApi/v1/selectUserInspHistory")
    fun selectUserInspHistory(
        @Field("inspTypeCode") code: String
    ): Call<ResponseBody>

    @Multipart
    @POST("user/privateApi/v1/updateReqUserInsp")
    fun updateReqUserInsp(
        @Part("inspTypeCode") inspTypeCode: RequestBody,
        @Part("authMethod") authMethod: RequestBody,
        @Part("profileValues") profileValues: RequestBody,
        @Part("identityTxSeqNo") identityTxSeqNo: RequestBody? = null,
        @Part("userMessage") userMessage: RequestBody? = null,
        @Part files: List<MultipartBody.Part>,
        @Part("delPhotoItemKey") delPhotoItemKey: RequestBody? = null
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("user/privateApi/v1/deleteUserInsp")
    fun deleteUserInsp(
        @Field("inspTypeCode") code: String
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("user/privateApi/v1/selectUserInspInfo")
    fun getProfileData(
        @Field("inspTypeCode") code: String
    ): Single<WaltzResponseModel<ProfileDataModel.ProfileInspResponseModel>>

    @FormUrlEncoded
    @POST("user/privateApi/v1/selectUserInspHistory")
    fun getInspHistory(
        @Field("inspTypeCode") code: String
    ): Single<WaltzResponseModel<InspHistoryResponseModel>>

    /**
     * Its parameters match updateReqUserInsp, including the nullable parts that are dropped when
     * null. Only the Kotlin names differ (telecomAuthSeq, message), and the wire part names stay
     * the same.
     */
    @Multipart
    @POST("user/privateApi/v1/updateReqUserInsp")
    fun updateUserProfile(
        @Part("inspTypeCode") inspTypeCode: RequestBody,
        @Part("authMethod") authMethod: RequestBody,
        @Part("profileValues") profileValues: RequestBody,
        @Part("identityTxSeqNo") telecomAuthSeq: RequestBody? = null,
        @Part("userMessage") message: RequestBody? = null,
        @Part files: List<MultipartBody.Part>,
        @Part("delPhotoItemKey") delPhotoItemKey: RequestBody? = null
    ): Single<WaltzResponseModel<JSONObject>>

    @FormUrlEncoded
    @POST("user/privateApi/v1/deleteUserInsp")
    fun deleteInspProfile(
        @Field("inspTypeCode") code: String
    ): Single<WaltzResponseModel<SimpleChangeResult>>

    /**
     * Only inspTypeCode and profileValues are sent, with no files and no authMethod, unlike
     * updateReqUserInsp.
     */
    @Multipart
    @POST("user/privateApi/v1/updateReqUserInspSub")
    fun updateReqUserInspSub(
        @Part("inspTypeCode") inspTypeCode: RequestBody,
        @Part("profileValues") profileValues: RequestBody
    ): Call<ResponseBody>
}
