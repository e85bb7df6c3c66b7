/*
 * Declares the Retrofit calls for profile photos: upload, delete, read, main-photo change, and
 * appeal photo tag and sort updates. Every method returns a typed RxJava Single of
 * WaltzResponseModel except selectUserProfilePhoto, which returns a raw ResponseBody Call.
 * selectUserProfilePhoto and getProfileImage post the same field to the same path.
 */
package com.calnelor.go.data.remote.api

import com.calnelor.go.data.remote.model.SimpleChangeResult
import com.calnelor.go.data.remote.model.WaltzResponseModel
import com.calnelor.go.data.remote.model.profile.ProfilePhotoModel

import io.reactivex.Single

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface ProfilePhotoApi {

    @FormUrlEncoded
    @POST("user/privateApi/v1/updateUserProfileAppealPhotoTag")
    fun updateAppealTag(
        @Field("appealTagId") tagId: String,
        @Field("photoItemKey") key: String
    ): Single<WaltzResponseModel<SimpleChangeResult>>

    /**
     * The whole new order travels in one photoItemKeys string, so the caller must build the
     * ordered key list into that single value.
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/updateUserProfileAppealPhotoSort")
    fun updateAppealIndex(
        @Field("photoItemKeys") itemKeys: String
    ): Single<WaltzResponseModel<SimpleChangeResult>>

    /**
     * A delete sends the category, the appeal tag and the item key together, and all three are
     * required strings.
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/deleteUserProfilePhoto")
    fun deleteUserProfilePhoto(
        @Field("photoCategory") category: String,
        @Field("appealTagId") tagId: String,
        @Field("photoItemKey") imageKey: String
    ): Single<WaltzResponseModel<SimpleChangeResult>>

    @POST("user/privateApi/v1/updateUserProfileMainPhotoChange")
    fun updateMainProfileImage(): Single<WaltzResponseModel<ProfilePhotoModel.Response>>

    @Multipart
    @POST("user/privateApi/v1/insertUserProfilePhoto")
    fun uploadProfileImage(
        @Part("photoCategory") category: RequestBody,
        @Part("appealTagId") tagId: RequestBody?,
        @Part files: MultipartBody.Part
    ): Single<WaltzResponseModel<ProfilePhotoModel.Response>>

    @FormUrlEncoded
    @POST("user/privateApi/v1/selectUserProfilePhoto")
    fun selectUserProfilePhoto(
        @Field("photoCategorys") categorys: String
    ): Call<ResponseBody>

    /**
     * photoCategorys is a single string, so requesting several categories means joining them in
     * one value before calling.
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/selectUserProfilePhoto")
    fun getProfileImage(
        @Field("photoCategorys") categorys: String
    ): Single<WaltzResponseModel<ProfilePhotoModel.ProfileResponse>>
}
