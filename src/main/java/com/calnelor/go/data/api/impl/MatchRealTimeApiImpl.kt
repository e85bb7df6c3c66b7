/*
 * Wraps three calls of MatchRealTimeApiInterface, and each one creates the service from
 * RetrofitUtils.myProvideRetrofit() anew. Each method returns the CommResponseData, or null when
 * checkResponseError reports true or when any Exception is caught and handed to checkException.
 * Only the list fetch uses BusCallError, keyed by the viewCode given to CommBaseApi. It removes
 * the retry view on success and registers retryFunc after an exception. The two update calls have
 * no retry path, so callers see only null.
 */
package com.calnelor.go.data.api.impl

import com.calnelor.go.common.bus.BusCallError
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.api.MatchRealTimeApiInterface
import com.calnelor.go.data.remote.CommBaseApi
import com.calnelor.go.data.remote.model.CommResponseData
import com.calnelor.go.data.remote.model.match.selectMatchRealtimeCardList.SelectMatchRealtimeCardList
import com.calnelor.go.data.remote.model.match.updateAddMatchRealtimeCard.UpdateAddMatchRealtimeCard
import com.calnelor.go.data.remote.model.match.updatePassMatchRealtimeCard.UpdatePassMatchRealtimeCard

class MatchRealTimeApiImpl(viewCode: String) : CommBaseApi(viewCode) {
    suspend fun selectMatchRealtimeCardList(retryFunc: () -> Unit): CommResponseData<SelectMatchRealtimeCardList>? {
        try {
            val findService = RetrofitUtils.myProvideRetrofit().create(MatchRealTimeApiInterface::class.java)
            val resData = findService.selectMatchRealtimeCardList()

            // Here retryFunc is not passed to checkResponseError, unlike the list calls in the
            // other impl classes, so an error response takes the single-argument check.
            if(checkResponseError(resData)){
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

    /**
     * serviceRno and otherUserId go to the service unchanged, with no null or empty check here.
     */
    suspend fun updatePassMatchRealtimeCard(serviceRno: String, otherUserId: String): CommResponseData<UpdatePassMatchRealtimeCard>? {
        try {
            val findService = RetrofitUtils.myProvideRetrofit().create(MatchRealTimeApiInterface::class.java)
            val resData = findService.updatePassMatchRealtimeCard(serviceRno, otherUserId)

            if(checkResponseError(resData)){
                return null
            }

            return resData
        } catch (e: Exception) {
            checkException(e)
            return null
        }
    }

    suspend fun updateAddMatchRealtimeCard(): CommResponseData<UpdateAddMatchRealtimeCard>? {
        try {
            val findService = RetrofitUtils.myProvideRetrofit().create(MatchRealTimeApiInterface::class.java)
            val resData = findService.updateAddMatchRealtimeCard()

            if(checkResponseError(resData)){
                return null
            }

            return resData
        } catch (e: Exception) {
            checkException(e)
            return null
        }
    }
}
