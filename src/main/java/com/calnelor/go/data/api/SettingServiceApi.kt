/*
 * Retrofit service for the service-hold settings: a field-less POST reads them and a form-encoded
 * POST writes six Yn hold flags, both suspend and wrapped in CommResponseData.
 */
package com.calnelor.go.data.api

import com.calnelor.go.data.api.gson.setting_service.selectUserCfgServiceHold.SelectUserCfgServiceHold
import com.calnelor.go.data.api.gson.setting_service.updateUserCfgServiceHold.UpdateUserCfgServiceHold
import com.calnelor.go.data.remote.model.CommResponseData

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Unlike the notification settings, every hold flag here is a non-null String with no default, so
 * each update must send all six values, including the ones that did not change.
 */
interface SettingServiceApi {

    /**
     * 설정 > 잠시 서비스 중지 > 조회
     */
    @POST("user/privateApi/v1/selectUserCfgServiceHold")
    suspend fun selectUserCfgServiceHold(): CommResponseData<SelectUserCfgServiceHold>
    
    /**
     * 설정 > 잠시 서비스 중지 > 등록/변경
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/updateUserCfgServiceHold")
    suspend fun updateUserCfgServiceHold(
        @Field("holdServiceAllYn") holdServiceAllYn: String,
        @Field("holdMatchTodayYn") holdMatchTodayYn: String,
        @Field("holdMatchBestYn") holdMatchBestYn: String,
        @Field("holdMatchRealtimeYn") holdMatchRealtimeYn: String,
        @Field("holdMatchNearbyYn") holdMatchNearbyYn: String,
        @Field("holdMatchEvalYn") holdMatchEvalYn: String,
    ): CommResponseData<UpdateUserCfgServiceHold>


}
