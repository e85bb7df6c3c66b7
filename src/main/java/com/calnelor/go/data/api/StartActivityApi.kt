/*
 * Retrofit service for calls under user/publicApi rather than user/privateApi: reading the
 * metadata version, an intro check that reports app and device details, and a profile code lookup.
 * Device fields default from DeviceUtil and joinInflow from AppPreferences.getInstallReferrer(),
 * so a caller of selectIntroCheck supplies only appVersion.
 */
package com.calnelor.go.data.api

import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.DeviceUtil
import com.calnelor.go.data.api.gson.start_activity.SelectProfileCodeList
import com.calnelor.go.data.api.gson.start_activity.selectCurrentMetadataVersion.SelectCurrentMetadataVersion
import com.calnelor.go.data.api.gson.start_activity.selectIntroCheck.SelectIntroCheck
import com.calnelor.go.data.remote.model.CommResponseData

import java.util.ArrayList

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Kotlin evaluates these defaults on each call, so AppPreferences is read every time
 * selectIntroCheck runs without joinInflow; selectProfileCodeList sends its code parameter as
 * groupCodes and returns a list whose elements may be null.
 */
interface StartActivityApi {

    /**
     * 메타 데이터 버전 조회
     */
    @POST("user/publicApi/v1/selectCurrentMetadataVersion")
    suspend fun selectCurrentMetadataVersion(): CommResponseData<SelectCurrentMetadataVersion>

    /**
     * 인트로 조회
     */
    @FormUrlEncoded
    @POST("user/publicApi/v1/selectIntroCheck")
    suspend fun selectIntroCheck(
        @Field("appVersion") appVersion: String,
        @Field("osVersion") osVersion: String = DeviceUtil.osVersion,
        @Field("phoneName") phoneName: String = DeviceUtil.phoneName,
        @Field("phoneCompany") phoneCompany: String = DeviceUtil.phoneCompany,
        @Field("joinInflow") joinInflow: String = AppPreferences.getInstallReferrer(),
    ): CommResponseData<SelectIntroCheck>

    /**
     * 프로필 코드 조회
     */
    @FormUrlEncoded
    @POST("user/publicApi/v1/selectProfileCodeList")
    suspend fun selectProfileCodeList(
        @Field("groupCodes") code: String = "",
        @Field("gender") gender: String = "",
    ): CommResponseData<ArrayList<SelectProfileCodeList?>>


}
