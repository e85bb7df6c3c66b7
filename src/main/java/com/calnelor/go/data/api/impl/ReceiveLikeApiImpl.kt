/*
 * Fetches one page of received likes through ReceiveLikeApi. It returns the response, or null when
 * checkResponseError reports true or when any exception occurs. BusCallError handling is keyed by
 * viewCode: the retry view is removed on success and retryFunc is registered after an exception.
 */
package com.calnelor.go.data.api.impl

import com.calnelor.go.common.bus.BusCallError
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.api.ReceiveLikeApi
import com.calnelor.go.data.api.gson.receive_like.selectConnectLikeList.SelectConnectLikeList
import com.calnelor.go.data.remote.CommBaseApi
import com.calnelor.go.data.remote.model.CommResponseData

class ReceiveLikeApiImpl(viewCode: String) : CommBaseApi(viewCode) {
    suspend fun selectConnectLikeList(listCnt: String, lastIndexId: String?, retryFunc: () -> Unit): CommResponseData<SelectConnectLikeList>? {
        try {
            // isFirst depends only on lastIndexId being null. A null gives "y" and any non-null
            // value, even "", gives "n". The null is then sent as "" together with the "y" flag.
            val isFirst = if (lastIndexId == null) "y" else "n"
            val myService = RetrofitUtils.myProvideRetrofit().create(ReceiveLikeApi::class.java)

            val apiSelectUserByRno = myService.selectConnectLikeList(listCnt, lastIndexId ?: "", isFirst);

            if(checkResponseError(apiSelectUserByRno, retryFunc)) {
                return null
            }

            BusCallError.removeRetryView(this.viewCode)
            return apiSelectUserByRno
        }catch(e:Exception){
            checkException(e)
            BusCallError.callRetryView(this.viewCode, retryFunc)
            return null
            

        }
    }
}
