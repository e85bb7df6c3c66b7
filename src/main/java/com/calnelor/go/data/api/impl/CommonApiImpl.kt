/*
 * Fetches the user's push-notification check from CommonApi and returns only its data payload. It
 * returns null when checkResponseError returns true, or when an exception is caught and passed to
 * checkException.
 */
package com.calnelor.go.data.api.impl

import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.api.CommonApi
import com.calnelor.go.data.remote.CommBaseApi
import com.calnelor.go.data.remote.model.CommResponseData
import com.calnelor.go.data.remote.model.board.alarm.selectUserPushNotifyCheck.SelectUserPushNotifyCheck

class CommonApiImpl(viewCode: String): CommBaseApi(viewCode){

    /**
     * Each of the five date arguments defaults to an empty string, and they are forwarded in the
     * same order.
     */
    suspend fun selectUserNotifyList(
        ucclNotifyDateMs: String = "",
        ucrlNotifyDateMs: String = "",
        uciuNotifyDateMs: String = "",
        uunbNotifyDateMs: String = "",
        restartNotifyDateMs: String = ""
    ): SelectUserPushNotifyCheck? {
        try {
            val data = RetrofitUtils.myProvideRetrofit()
                .create(CommonApi::class.java)
                .selectUserPushNotifyCheck(
                    ucclNotifyDateMs,
                    ucrlNotifyDateMs,
                    uciuNotifyDateMs,
                    uunbNotifyDateMs,
                    restartNotifyDateMs
                )

            if (checkResponseError(data)) return null

            // Returns the payload inside CommResponseData rather than the whole response, unlike
            // the methods in CardApiImpl.
            return data.data

        } catch (e : Exception) {
            checkException(e)
        }

        return null

    }
}
