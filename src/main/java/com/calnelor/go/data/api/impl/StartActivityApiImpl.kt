/*
 * Wraps the three StartActivityApi calls: the intro check for an app version, the profile code
 * list, and the current metadata version. Each call builds the Retrofit service and returns the
 * response body. It yields null when checkResponseError flags an error, or when an Exception is
 * caught and passed to checkException. None of these methods touches the BusCallError retry view,
 * and only selectIntroCheck supplies callbacks.
 */
package com.calnelor.go.data.api.impl

import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.api.StartActivityApi
import com.calnelor.go.data.api.gson.start_activity.SelectProfileCodeList
import com.calnelor.go.data.api.gson.start_activity.selectCurrentMetadataVersion.SelectCurrentMetadataVersion
import com.calnelor.go.data.api.gson.start_activity.selectIntroCheck.SelectIntroCheck
import com.calnelor.go.data.remote.CommBaseApi
import com.calnelor.go.data.remote.model.CommResponseData

import java.util.ArrayList

class StartActivityApiImpl(viewCode: String) : CommBaseApi(viewCode) {

    suspend fun selectIntroCheck(
        appVersion: String,
        retryFunc: (() -> Unit)?,
        cancelFunc: (() -> Unit)?
    ): CommResponseData<SelectIntroCheck>? {
        return try {
            val startActivityApi =
                RetrofitUtils.myProvideRetrofit().create(StartActivityApi::class.java)
            val data = startActivityApi.selectIntroCheck(appVersion)
            // No callbacks are passed here, so an error response yields null without using
            // retryFunc or cancelFunc.
            if (checkResponseError(data)) return null

            data
        } catch (e: Exception) {
            // retryFunc and cancelFunc reach only checkException, so they apply to thrown
            // exceptions and not to error responses.
            checkException(e, retryFunc, cancelFunc)
            null
        }
    }

    /**
     * The element type is nullable, so callers must handle null entries as well as a null result.
     */
    suspend fun selectProfileCodeList(): CommResponseData<ArrayList<SelectProfileCodeList?>>? {
        return try {
            val startActivityApi =
                RetrofitUtils.myProvideRetrofit().create(StartActivityApi::class.java)
            val data = startActivityApi.selectProfileCodeList()
            if (checkResponseError(data)) return null

            data
        } catch (e: Exception) {
            checkException(e)
            null
        }
    }

    /**
     * Takes no callbacks, so a failure is reported only through checkException and a null return.
     */
    suspend fun selectCurrentMetadataVersion(): CommResponseData<SelectCurrentMetadataVersion>? {
        return try {
            val startActivityApi =
                RetrofitUtils.myProvideRetrofit().create(StartActivityApi::class.java)
            val data = startActivityApi.selectCurrentMetadataVersion()
            if (checkResponseError(data)) return null

            data
        } catch (e: Exception) {
            checkException(e)
            null
        }
    }

}
