/*
 * Declares the Retrofit calls that end a session or sign a user in by SNS account, email and
 * password, or a stored jwtId, privateKey and userId. The sign-in calls fill app version, device
 * fields and the push message id from Kotlin default arguments, so callers usually pass only
 * credentials and viewCode. The defaults are evaluated on each call that omits them. Every method
 * returns a Call of raw ResponseBody for the caller to execute and parse.
 */
package com.calnelor.go.data.remote.api

import android.os.Build
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.DeviceUtil
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * In selectSnsUserLogin, viewCode follows three defaulted token fields. A caller that skips any
 * token must pass viewCode, and any later field it sets, by name.
 */
interface LoginApi {

    /**
     * Sends an empty POST to a privateApi path. The sign-in calls below use publicApi paths.
     */
    @POST("user/privateApi/v1/updateLogout")
    fun updateLogout(): Call<ResponseBody>

    /**
     * 소셜 로그인
     */
    @FormUrlEncoded
    @POST("user/publicApi/v1/selectSnsUserLogin")
    fun selectSnsUserLogin(@Field("loginSnsType") snsType: String,
                           @Field("loginSnsId") snsId: String,
                           @Field("loginSnsAccessToken") loginSnsAccessToken: String = "",
                           @Field("loginAppleClientSecret") loginAppleClientSecret: String = "",
                           @Field("loginSnsRefreshToken") loginSnsRefreshToken: String = "",
                           @Field("viewCode") viewCode : String,
                           @Field("appVersion") appVersion: String = DeviceUtil.appVersion,
                           @Field("osVersion") osVersion: String = DeviceUtil.osVersion,
                           @Field("phoneName") phoneName: String = DeviceUtil.phoneName,
                           @Field("phoneCompany") phoneCompany: String = DeviceUtil.phoneCompany,
                           @Field("pushMessageId") pushMessageId: String = AppPreferences.getPushMessageId()
    ): Call<ResponseBody>

    /**
     * 이메일 로그인
     */
    @FormUrlEncoded
    @POST("user/publicApi/v1/selectEmailUserLogin")
    fun selectEmailUserLogin(@Field("email") email: String,
                             @Field("password") password: String,
                             @Field("viewCode") viewCode: String,
                             @Field("appVersion") appVersion: String = DeviceUtil.appVersion,
                             @Field("osVersion") osVersion: String = DeviceUtil.osVersion,
                             @Field("phoneName") phoneName: String = DeviceUtil.phoneName,
                             @Field("phoneCompany") phoneCompany: String = DeviceUtil.phoneCompany,
                             @Field("pushMessageId") pushMessageId: String = AppPreferences.getPushMessageId()
    ): Call<ResponseBody>

    /**
     * The device field defaults read Build directly, not the DeviceUtil values used by the other
     * logins; appVersion uses DeviceUtil. An auto login can therefore report different device values
     * from an SNS or email login.
     */
    @FormUrlEncoded
    @POST("user/publicApi/v1/selectAutoLogin")
    fun selectAutoLogin(
        @Field("jwtId") jwtId: String,
        @Field("privateKey") privateKey: String,
        @Field("userId") userId: String,
        @Field("appVersion") appVersion: String = DeviceUtil.appVersion,
        @Field("osVersion") osVersion: String = Build.VERSION.SDK_INT.toString(),
        @Field("phoneName") phoneName: String = Build.DEVICE,
        @Field("phoneCompany") phoneCompany: String = Build.BRAND,
        @Field("pushMessageId") pushMessageId: String = AppPreferences.getPushMessageId()
    ): Call<ResponseBody>
}
