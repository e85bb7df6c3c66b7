/*
 * Wraps the SettingServiceApi read and update calls for the service-hold settings. Each call
 * builds the Retrofit service and returns the response body. It returns null after
 * checkResponseError flags an error, or after checkException handles a thrown Exception. Only the
 * read call takes retryFunc and shows or clears the BusCallError retry view for viewCode.
 */
package com.calnelor.go.data.api.impl

import com.calnelor.go.common.bus.BusCallError
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.api.SettingServiceApi
import com.calnelor.go.data.api.gson.setting_service.selectUserCfgServiceHold.SelectUserCfgServiceHold
import com.calnelor.go.data.api.gson.setting_service.updateUserCfgServiceHold.UpdateUserCfgServiceHold
import com.calnelor.go.data.remote.CommBaseApi
import com.calnelor.go.data.remote.model.CommResponseData

class SettingServiceApiImpl(viewCode: String) : CommBaseApi(viewCode) {

    suspend fun selectUserCfgServiceHold(retryFunc: (() -> Unit)?): CommResponseData<SelectUserCfgServiceHold>? {
        return try {
            val settingServiceApi =
                RetrofitUtils.myProvideRetrofit().create(SettingServiceApi::class.java)
            val data = settingServiceApi.selectUserCfgServiceHold()
            // An early return here leaves removeRetryView uncalled, so it runs only after a
            // response that passed the check.
            if (checkResponseError(data, retryFunc)) return null
            BusCallError.removeRetryView(viewCode)

            data
        } catch (e: Exception) {
            checkException(e)
            // The retry view is requested only on a thrown exception, with the same retryFunc the
            // caller gave.
            BusCallError.callRetryView(viewCode, retryFunc)
            null
        }
    }

    /**
     * All six flags are non-null Strings forwarded by position, so their order must match
     * SettingServiceApi.updateUserCfgServiceHold.
     */
    suspend fun updateUserCfgServiceHold(
        holdServiceAllYn: String,
        holdMatchTodayYn: String,
        holdMatchBestYn: String,
        holdMatchRealtimeYn: String,
        holdMatchNearbyYn: String,
        holdMatchEvalYn: String
    ): CommResponseData<UpdateUserCfgServiceHold>? {
        return try {
            val settingAlarmApi =
                RetrofitUtils.myProvideRetrofit().create(SettingServiceApi::class.java)
            val data = settingAlarmApi.updateUserCfgServiceHold(
                holdServiceAllYn,
                holdMatchTodayYn,
                holdMatchBestYn,
                holdMatchRealtimeYn,
                holdMatchNearbyYn,
                holdMatchEvalYn
            )
            // No retry callback is passed here, so failures surface to the caller only as a null
            // result.
            if (checkResponseError(data)) return null

            data
        } catch (e: Exception) {
            checkException(e)
            null
        }
    }

}
