/*
 * Fetches the knock user list for the screen identified by viewCode and returns the parsed
 * response or null. A usable response clears that screen's retry view. On a response error,
 * checkResponseError gets retryFunc and the method returns null. Any exception goes to
 * checkException, and then the retry view is shown with retryFunc.
 */
package com.calnelor.go.data.api.impl

import com.calnelor.go.common.bus.BusCallError
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.api.KnockUserApi
import com.calnelor.go.data.remote.CommBaseApi
import com.calnelor.go.data.remote.model.CommResponseData
import com.calnelor.go.data.remote.model.connect.selectConnectKnockUserList.SelectKnockUserList

class KnockUserApiImpl(viewCode: String) : CommBaseApi(viewCode) {

    /**
     * The paging and filter arguments are strings passed to api.selectKnockUserList in
     * the same order.
     */
    suspend fun selectKnockUserList(interestSearchType: String, rcvListCnt: String, rcvLastIndexId: String, sendListCnt: String, sendLastIndexId: String, checkNotifyYn: String, retryFunc: (() -> Unit)?): CommResponseData<SelectKnockUserList>? {
        return try {
            val api: KnockUserApi = RetrofitUtils.myProvideRetrofit().create(KnockUserApi::class.java)
            val data: CommResponseData<SelectKnockUserList> = api.selectKnockUserList(interestSearchType, rcvListCnt, rcvLastIndexId, sendListCnt, sendLastIndexId, checkNotifyYn)

            if(checkResponseError(data, retryFunc)) {
                return null
            }

            // This line runs only when checkResponseError returned false, so the retry view is
            // removed only after a usable response.
            BusCallError.removeRetryView(viewCode)

            data

        } catch (e: Exception) {
            checkException(e)
            BusCallError.callRetryView(viewCode, retryFunc)
            null
        }
    }
}
