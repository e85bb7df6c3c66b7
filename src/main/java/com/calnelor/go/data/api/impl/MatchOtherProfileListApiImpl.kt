/*
 * Loads the matched other-profile list and records an open-profile check, each through its own
 * Retrofit service, and each returns the response or null. The list load clears the retry view for
 * viewCode after a usable response. When an exception is thrown, it calls checkException and shows
 * the retry view with retryFunc. The profile check only returns null on error and does not touch
 * any retry view.
 */
package com.calnelor.go.data.api.impl

import com.calnelor.go.common.bus.BusCallError
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.api.CardApi
import com.calnelor.go.data.api.MatchOtherProfileListApiInterface
import com.calnelor.go.data.api.gson.card.updateOpenProfileCheck.UpdateOpenProfileCheck
import com.calnelor.go.data.api.gson.match_other_profile_list.selectMatchOtherProfileList.SelectMatchOtherProfileList
import com.calnelor.go.data.remote.CommBaseApi
import com.calnelor.go.data.remote.model.CommResponseData

class MatchOtherProfileListApiImpl(viewCode: String) : CommBaseApi(viewCode) {

    suspend fun selectMatchOtherProfileList(retryFunc: (()->Unit)?): CommResponseData<SelectMatchOtherProfileList>? {
        return try {
            val moplai: MatchOtherProfileListApiInterface = RetrofitUtils.myProvideRetrofit().create(MatchOtherProfileListApiInterface::class.java)
            val data = moplai.selectMatchOtherProfileList()

            // Here retryFunc is not passed to checkResponseError, so it reaches BusCallError only
            // through the exception path.
            if(checkResponseError(data)) {
                return null
            }

            BusCallError.removeRetryView(viewCode)

            data

        } catch (e: Exception) {
            checkException(e)
            BusCallError.callRetryView(viewCode, retryFunc)
            null
        }
    }

    /**
     * 오픈 프로필 확인 처리
     */
    suspend fun updateOpenProfileCheck(otherUserId: String, serviceId: String, serviceRno: String): CommResponseData<UpdateOpenProfileCheck>? {
        return try {
            // The update goes through CardApi, not MatchOtherProfileListApiInterface.
            val api = RetrofitUtils.myProvideRetrofit().create(CardApi::class.java)
            val data = api.updateOpenProfileCheck(otherUserId, serviceId, serviceRno)

            if(checkResponseError(data)) {
                return null
            }

            data

        } catch (e: Exception) {
            checkException(e)
            null
        }
    }
}
