/*
 * Wraps the after-match card list request as a suspend call that returns the parsed response or
 * null. A Retrofit service is created per call; null comes back when checkResponseError flags the
 * response or any exception is thrown. The retry view keyed by viewCode is removed on success and
 * shown with retryFunc after an exception.
 */
package com.calnelor.go.data.api.impl

import com.calnelor.go.common.bus.BusCallError
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.api.AfterUserApi
import com.calnelor.go.data.remote.CommBaseApi
import com.calnelor.go.data.remote.model.CommResponseData
import com.calnelor.go.data.remote.model.match.selectAfterMatchCardList.SelectAfterMatchCardList

class AfterUserApiImpl(viewCode: String) : CommBaseApi(viewCode) {

    suspend fun selectAfterMatchCardList(listCnt: String, lastIndexId: String, retryFunc: (()-> Unit)?)
        : CommResponseData<SelectAfterMatchCardList>? {
        return try {
            val api = RetrofitUtils.myProvideRetrofit().create(AfterUserApi::class.java)
            api.selectAfterMatchCardList(listCnt, lastIndexId).let { responseData ->
                if (checkResponseError(responseData, retryFunc)) {
                    // This is a non-local return from the inline let lambda, so the function
                    // returns null and removeRetryView is skipped.
                    return null
                }
                BusCallError.removeRetryView(viewCode)
                responseData
            }
        } catch (e: Exception) {
            checkException(e)
            BusCallError.callRetryView(viewCode, retryFunc)
            null
        }
    }
}
