/*
 * Fetches one page of open social party requests through PartyProfileRequestApi. It returns the
 * response, or null when checkResponseError reports true or when any exception occurs. Success
 * removes the BusCallError retry view for viewCode, and an exception registers retryFunc there.
 * retryFunc is also passed to checkResponseError.
 */
package com.calnelor.go.data.api.impl

import com.calnelor.go.common.bus.BusCallError
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.api.PartyProfileRequestApi
import com.calnelor.go.data.remote.CommBaseApi
import com.calnelor.go.data.remote.model.CommResponseData
import com.calnelor.go.data.remote.model.party.selectSocialPartyReqOpenList.SelectSocialPartyReqOpenList

class PartyProfileRequestListApiImpl(viewCode: String) : CommBaseApi(viewCode) {


    suspend fun selectSocialPartyReqOpenList(serviceRno: String, listCnt: String, lastIndexId: String?, retryFunc: () -> Unit): CommResponseData<SelectSocialPartyReqOpenList>? {
        try {
            val findService = RetrofitUtils.myProvideRetrofit().create(PartyProfileRequestApi::class.java)
            // A null lastIndexId is sent as an empty string, so the service always receives a
            // value and never a missing parameter.
            val resData = findService.selectSocialPartyReqOpenList(serviceRno, listCnt, lastIndexId ?: "")

            if(checkResponseError(resData, retryFunc)){
                return null
            }

            BusCallError.removeRetryView(this.viewCode)
            return resData
        } catch (e: Exception) {
            checkException(e)
            BusCallError.callRetryView(this.viewCode, retryFunc)
            return null
        }
    }

}
