/*
 * Fetches the interest-user connection list, paging received and sent entries separately with
 * their own counts and last index ids, through a Retrofit service built on each call. An error
 * response returns null; success clears the retry view keyed by viewCode. An exception goes to
 * checkException, then shows that retry view with retryFunc, and null is returned.
 */
package com.calnelor.go.data.api.impl

import com.calnelor.go.common.bus.BusCallError
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.api.InterestUserApi
import com.calnelor.go.data.remote.CommBaseApi
import com.calnelor.go.data.remote.model.CommResponseData
import com.calnelor.go.data.remote.model.connect.selectConnectInterestUserList.SelectConnectInterestUserList

class InterestUserApiImpl constructor(viewCode: String): CommBaseApi(viewCode){
    suspend fun selectConnectInterestUserList(
        interestSearchType: String,
        rcvListCnt: String,
        rcvLastIndexId: String,
        sendListCnt: String,
        sendLastIndexId: String,
        checkNotifyYn: String,
        retryFunc: (() -> Unit)?
    ): CommResponseData<SelectConnectInterestUserList>? {
        try {
            val selectConnectInterestUserList = RetrofitUtils.myProvideRetrofit()
                .create(InterestUserApi::class.java)
                .selectConnectInterestUserList(interestSearchType, rcvListCnt, rcvLastIndexId, sendListCnt, sendLastIndexId, checkNotifyYn)

            if(checkResponseError(selectConnectInterestUserList, retryFunc))return null

            // Cleared only after the response has passed the error check.
            BusCallError.removeRetryView(viewCode)

            return selectConnectInterestUserList
        } catch (e: Exception) {
            checkException(e)
            BusCallError.callRetryView(viewCode, retryFunc)
            return null
        }
    }
}
