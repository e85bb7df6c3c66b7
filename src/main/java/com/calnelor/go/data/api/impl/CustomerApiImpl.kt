/*
 * Looks up the simple service-policy list for a nation code through a Retrofit service created on
 * each call. An error response returns null; success clears the retry view keyed by viewCode and
 * returns the response, while any exception goes to checkException, shows that retry view with
 * retryFunc, and returns null.
 */
package com.calnelor.go.data.api.impl

import com.calnelor.go.common.bus.BusCallError
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.api.CustomerApi
import com.calnelor.go.data.api.gson.customer.selectCfgServicePolicySimpleList.SelectCfgServicePolicySimpleList
import com.calnelor.go.data.remote.CommBaseApi
import com.calnelor.go.data.remote.model.CommResponseData

class CustomerApiImpl constructor(viewCode: String): CommBaseApi(viewCode){
    suspend fun selectCfgServicePolicySimpleList(nationCode: String, retryFunc: (() -> Unit)?): CommResponseData<SelectCfgServicePolicySimpleList>? {
        try {
            val api = RetrofitUtils.myProvideRetrofit()
                .create(CustomerApi::class.java)
                .selectCfgServicePolicySimpleList(nationCode)

            if(checkResponseError(api, retryFunc))return null

            BusCallError.removeRetryView(viewCode)

            return api

        } catch (e: Exception) {
            checkException(e)
            BusCallError.callRetryView(viewCode, retryFunc)
            return null
        }
    }
}
