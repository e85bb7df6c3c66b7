/*
 * Declares the Retrofit calls for account recovery. They check whether an email exists, find the
 * email or password by SMS code or by identity transaction number, and reset the password or SNS
 * link. All but the last call return an RxJava Single of WaltzResponseModel, so the Retrofit
 * instance needs an RxJava2 call adapter and a converter for those models. The reset calls take a
 * replaceKey alongside the new credentials and answer with a LoginResponseModel.
 */
package com.calnelor.go.data.remote.api

import com.calnelor.go.data.remote.model.WaltzResponseModel
import com.calnelor.go.data.remote.model.login.LoginResponseModel
import com.calnelor.go.data.remote.model.userfind.ExistEmailResponseModel
import com.calnelor.go.data.remote.model.userfind.FindEmailResponseModel
import com.calnelor.go.data.remote.model.userfind.FindLoginInfoCiResponseModel
import com.calnelor.go.data.remote.model.userfind.FindPasswordResponseModel
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface UserFindApi {

    @FormUrlEncoded
    @POST("user/publicApi/v1/selectExistUserEmail")
    fun existEmail(
        @Field("email") email: String?
    ): Single<WaltzResponseModel<ExistEmailResponseModel>>

    /**
     * This overloads the one-argument findEmail below, and the two overloads hit different paths.
     * Kotlin picks between them by argument count and types.
     */
    @FormUrlEncoded
    @POST("user/publicApi/v1/selectFindEmail")
    fun findEmail(
        @Field("phonenoNationCode") phonenoNationCode: String,
        @Field("phonenoNationNo") nationNo: String,
        @Field("phoneno") phoneNo: String,
        @Field("phoneAuthCode") authCode: String
    ): Single<WaltzResponseModel<FindEmailResponseModel>>

    @FormUrlEncoded
    @POST("user/publicApi/v1/selectFindPassword")
    fun findPassowrd(
        @Field("phonenoNationCode") phonenoNationCode: String,
        @Field("phonenoNationNo") nationNo: String,
        @Field("phoneno") phoneNo: String,
        @Field("phoneAuthCode") authCode: String,
        @Field("email") email: String
    ): Single<WaltzResponseModel<FindPasswordResponseModel>>

    /**
     * A null nation code, nation number or email drops that field from the request. replaceKey,
     * phoneno, authCode and password are non-null and always sent.
     */
    @FormUrlEncoded
    @POST("user/publicApi/v1/updatePhonenoViaResetPassword")
    fun resetPasswordForSms(
        @Field("replaceKey") replaceKey: String,
        @Field("phonenoNationCode") phonenoNationCode: String?,
        @Field("phonenoNationNo") nationNo: String?,
        @Field("phoneno") phoneNo: String,
        @Field("phoneAuthCode") authCode: String,
        @Field("email") email: String?,
        @Field("password") password: String
    ): Single<WaltzResponseModel<LoginResponseModel>>

    /**
     * Posts to the same path as selectIdentityFindEmailPassword. The difference is that this call
     * decodes the reply into FindLoginInfoCiResponseModel instead of returning raw bytes.
     */
    @FormUrlEncoded
    @POST("user/publicApi/v1/selectIdentityFindEmailPassword")
    fun findEmail(
        @Field("identityTxSeqNo") txSeq: String?
    ): Single<WaltzResponseModel<FindLoginInfoCiResponseModel>>

    @FormUrlEncoded
    @POST("user/publicApi/v1/updateIdentityViaResetPassword")
    fun resetPasswordForCi(
        @Field("identityTxSeqNo") txSeq: String,
        @Field("replaceKey") replaceKey: String,
        @Field("password") password: String
    ): Single<WaltzResponseModel<LoginResponseModel>>

    /**
     * Each token field defaults to an empty string, which still sends its key. Passing null
     * instead omits that key from the body.
     */
    @FormUrlEncoded
    @POST("user/publicApi/v1/updateIdentityViaResetSnsConnection")
    fun resetSnsService(
        @Field("identityTxSeqNo") txSeq: String,
        @Field("replaceKey") replaceKey: String,
        @Field("loginSnsType") snsType: String,
        @Field("loginSnsId") snsId: String,
        @Field("loginSnsAccessToken") accessToken: String? = "",
        @Field("loginAppleClientSecret") loginAppleClientSecret: String? = "",
        @Field("loginSnsRefreshToken") loginSnsRefreshToken: String? = ""
    ): Single<WaltzResponseModel<LoginResponseModel>>

    @FormUrlEncoded
    @POST("user/publicApi/v1/selectIdentityFindEmailPassword")
    fun selectIdentityFindEmailPassword(
        @Field("identityTxSeqNo") txSeq: String
    ): Call<ResponseBody>
}
