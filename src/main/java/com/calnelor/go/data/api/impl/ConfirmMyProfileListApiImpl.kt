/*
 * Fetches one page of open profiles through a Retrofit service built on each call and links the
 * outcome to the retry view keyed by viewCode. Success clears that view and returns the response;
 * an error response or an exception yields null, and only an exception shows the retry view here.
 */
package com.calnelor.go.data.api.impl

import com.calnelor.go.common.bus.BusCallError
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.api.ConfirmMyProfileListRequestApi
import com.calnelor.go.data.remote.CommBaseApi
import com.calnelor.go.data.remote.model.CommResponseData
import com.calnelor.go.data.remote.model.msg.SelectOpenProfileList

class ConfirmMyProfileListApiImpl constructor(viewCode: String): CommBaseApi(viewCode){
    suspend fun selectOpenProfileList(
        serviceRno: String,
        listCnt: String,
        lastIndexId: String?,
        retryFunc: (() -> Unit)?
    ): CommResponseData<SelectOpenProfileList>? {
        try {
            // A null lastIndexId is sent as an empty string.
            val selectOpenProfileList = RetrofitUtils.myProvideRetrofit()
                .create(ConfirmMyProfileListRequestApi::class.java)
                .selectOpenProfileList(serviceRno, listCnt, lastIndexId?:"")

            if(checkResponseError(selectOpenProfileList, retryFunc))return null

            BusCallError.removeRetryView(viewCode)

            return selectOpenProfileList

        } catch (e: Exception) {
            checkException(e)
            BusCallError.callRetryView(viewCode, retryFunc)
            return null
        }
    }
}
