/*
 * Wraps three Retrofit calls for match evaluation cards and the open-profile check, each building
 * its service on every call and returning null for an error response or an exception. Only the
 * list fetch drives the retry view keyed by viewCode; the two updates take no retryFunc and leave
 * that view untouched.
 */
package com.calnelor.go.data.api.impl

import com.calnelor.go.common.bus.BusCallError
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.api.CardApi
import com.calnelor.go.data.api.EvalGradeApiInterface
import com.calnelor.go.data.api.gson.card.updateOpenProfileCheck.UpdateOpenProfileCheck
import com.calnelor.go.data.api.gson.eval_grade.selectMatchEvalCardList.SelectMatchEvalCardList
import com.calnelor.go.data.api.gson.eval_grade.udpateMatchEvalCard.UpdateMatchEvalCard
import com.calnelor.go.data.remote.CommBaseApi
import com.calnelor.go.data.remote.model.CommResponseData

class EvalGradeApiImpl constructor(viewCode: String): CommBaseApi(viewCode){
    suspend fun selectMatchEvalCardList(retryFunc: (() -> Unit)?): CommResponseData<SelectMatchEvalCardList>? {
        try {
            val egai = RetrofitUtils.myProvideRetrofit().create(EvalGradeApiInterface::class.java)
                .selectMatchEvalCardList()

            // retryFunc is not given to checkResponseError here, so it reaches only the exception
            // path below.
            if(checkResponseError(egai))return null

            BusCallError.removeRetryView(viewCode)

            return egai
        } catch (e: Exception) {
            checkException(e)
            BusCallError.callRetryView(viewCode, retryFunc)
            return null
        }
    }

    suspend fun updateMatchEvalCard(serviceRno: String, otherUserId: String, choice: String): CommResponseData<UpdateMatchEvalCard>? {
        try {
            val egai = RetrofitUtils.myProvideRetrofit().create(EvalGradeApiInterface::class.java)
                .updateMatchEvalCard(serviceRno, otherUserId, choice)

            // The choice is forwarded as given; a failure yields null with no retry view, so any
            // reaction to it is left to the caller.
            if(checkResponseError(egai))return null

            return egai
        } catch (e: Exception) {
            checkException(e)
            return null
        }
    }

    suspend fun updateOpenProfileCheck(otherUserId: String, serviceId: String, serviceRno: String): CommResponseData<UpdateOpenProfileCheck>? {
        try {
            // Goes through CardApi rather than EvalGradeApiInterface, passing serviceId and
            // serviceRno together.
            val api = RetrofitUtils.myProvideRetrofit()
                .create(CardApi::class.java)
                .updateOpenProfileCheck(otherUserId, serviceId, serviceRno)

            if(checkResponseError(api))return null

            return api

        } catch (e: Exception) {
            checkException(e)
            return null
        }
    }
}
