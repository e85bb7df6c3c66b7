/*
 * Declares the Retrofit calls for profile metadata and profile contents, in two styles. The typed
 * methods return an RxJava Single of WaltzResponseModel, which needs an RxJava call adapter and a
 * body converter on the Retrofit instance. The rest return a raw ResponseBody Call for the caller
 * to parse. Paths mix publicApi, for code lists and the metadata version, with privateApi for user
 * data. getMyProfile and selectUserProfileEdit hit the same endpoint, one typed and one raw.
 */
package com.calnelor.go.data.remote.api

import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.data.remote.model.SimpleListDataModel
import com.calnelor.go.data.remote.model.WaltzResponseModel
import com.calnelor.go.data.remote.model.profile.MyProfileResponseModel
import com.calnelor.go.data.remote.model.profile.ProfileDataModel
import com.calnelor.go.data.remote.model.profile.ProfileMetaDataModel

import io.reactivex.Single

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ProfileApi {

    @POST("user/privateApi/v1/selectUserProfileEdit")
    fun getMyProfile(): Single<WaltzResponseModel<MyProfileResponseModel>>

    /**
     * The response is wrapped twice: WaltzResponseModel around a SimpleListDataModel of
     * CodeResponseModel entries.
     */
    @POST("user/publicApi/v1/selectProfileGroupCodeList")
    fun getProfileCategory(): Single<WaltzResponseModel<SimpleListDataModel<ProfileMetaDataModel.CodeResponseModel>>>

    /**
     * The single code string goes into the plural groupCodes field, so a request for several
     * groups needs them already joined in one value.
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/selectUserProfileList")
    fun getProfileData(
        @Field("groupCodes") code: String
    ): Single<WaltzResponseModel<ProfileDataModel.ResponseModel>>

    @FormUrlEncoded
    @POST("user/privateApi/v1/updateUserProfilePublicYn")
    fun updateUserProfilePublicYn(
        @Field("groupCode") groupCode: String,
        @Field("publicYn") publicYn: String
    ): Call<ResponseBody>

    @POST("user/publicApi/v1/selectCurrentMetadataVersion")
    fun getProfileDataVersion(): Single<WaltzResponseModel<ProfileMetaDataModel.VersionResponseModel>>

    /**
     * Unlike getProfileCategory, this request is form-encoded and also sends gender, so the codes
     * returned can depend on it.
     */
    @FormUrlEncoded
    @POST("user/publicApi/v1/selectProfileCodeList")
    fun getProfileMetaData(
        @Field("groupCodes") code: String,
        @Field("gender") gender: String
    ): Single<WaltzResponseModel<SimpleListDataModel<ProfileMetaDataModel.CodeResponseModel>>>

    /**
     * The payload is typed as Any, so the converter decides its runtime shape and callers must
     * cast or inspect it.
     */
    @POST("user/privateApi/v1/selectUserProfileStatus")
    fun getProfileState(): Single<WaltzResponseModel<Any>>

    /**
     * Four identifying fields are required, and viewCode defaults to
     * ViewCodeState.상대방_프로필_보기.viewCode.
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/selectOtherProfileView")
    fun selectOtherProfileView(
        @Field("otherUserId") otherUserId: String,
        @Field("serviceId") serviceId: String,
        @Field("serviceRno") serviceRno: String,
        @Field("subServiceRno") subServiceRno: String,
        @Field("viewCode") viewCode: String = ViewCodeState.상대방_프로필_보기.viewCode
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("user/privateApi/v1/selectMyProfileView")
    fun selectMyProfileView(
        @Field("viewCode") viewCode: String = ViewCodeState.내_프로필_보기.viewCode
    ): Call<ResponseBody>

    @FormUrlEncoded
    @POST("user/privateApi/v1/updateReqProfileViewMoney")
    fun updateReqProfileViewMoney(
        @Field("otherUserId") otherUserId: String
    ): Call<ResponseBody>

    @POST("user/privateApi/v1/selectUserProfileEdit")
    fun selectUserProfileEdit(): Call<ResponseBody>

    /**
     * profileValues carries all edited values in one string, and checkRequiredItemYn is sent as
     * "y" unless the caller overrides it.
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/updateUserProfile")
    fun updateUserProfile(
        @Field("profileValues") profileValues: String,
        @Field("checkRequiredItemYn") checkRequiredItemYn: String = "y"
    ): Call<ResponseBody>

    @POST("user/privateApi/v1/selectUserInterviewEdit")
    fun selectUserInterviewEdit(): Call<ResponseBody>
}
