/*
 * Wraps the user notification requests: a paged list read and two updates that mark notifications
 * as checked, one by id and one for all. Each method builds the Retrofit service, lets
 * checkResponseError decide whether the response is a failure, and returns null for a flagged
 * response or any exception. Only the list read drives the retry view for viewCode; the updates
 * report failure through nothing but the null result.
 */
package com.calnelor.go.data.api.impl

import com.calnelor.go.common.bus.BusCallError
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.api.BoardAlarmApi
import com.calnelor.go.data.api.gson.board_alarm.selectUserNotifyList.SelectUserNotifyList
import com.calnelor.go.data.api.gson.board_alarm.updateUserNotifyAllCheck.UpdateUserNotifyAllCheck
import com.calnelor.go.data.api.gson.board_alarm.updateUserNotifyCheck.UpdateUserNotifyCheck
import com.calnelor.go.data.remote.CommBaseApi
import com.calnelor.go.data.remote.model.CommResponseData

class BoardAlarmApiImpl(viewCode: String) : CommBaseApi(viewCode) {

    suspend fun selectUserNotifyList(
        listCnt: String,
        lastIndexId: String,
        checkNotifyYn: String,
        retryFunc: (()-> Unit)? = null)
        : CommResponseData<SelectUserNotifyList>? {
        return try {
            val api = RetrofitUtils.myProvideRetrofit().create(BoardAlarmApi::class.java)
            api.selectUserNotifyList(listCnt, lastIndexId, checkNotifyYn).let { responseData ->
                if (checkResponseError(responseData, retryFunc)) {
                    // This returns from selectUserNotifyList itself, not only from the lambda, so
                    // removeRetryView is skipped; retryFunc was already passed to
                    // checkResponseError.
                    return null
                }
                BusCallError.removeRetryView(viewCode)
                responseData
            }
        } catch (e: Exception) {
            checkException(e)
            // retryFunc defaults to null, and in that case null is what gets forwarded here.
            BusCallError.callRetryView(viewCode, retryFunc)
            null
        }
    }

    suspend fun updateUserNotifyCheck(
        indexId: String
        , messageGroup: String
        , messageId: String)
        : CommResponseData<UpdateUserNotifyCheck>? {
        return try {
            val api = RetrofitUtils.myProvideRetrofit().create(BoardAlarmApi::class.java)
            // The service method called is updateUserNotifyCheckNew, and all three ids are
            // forwarded unchanged.
            api.updateUserNotifyCheckNew(indexId, messageGroup, messageId).let { responseData ->
                if (checkResponseError(responseData)) {
                    return null
                }
                responseData
            }
        } catch (e: Exception) {
            // There is no retry view here, so a failed update is only reported through
            // checkException and a null result.
            checkException(e)
            null
        }
    }

    suspend fun updateUserNotifyAllCheck()
            : CommResponseData<UpdateUserNotifyAllCheck>? {
        return try {
            val api = RetrofitUtils.myProvideRetrofit().create(BoardAlarmApi::class.java)
            api.updateUserNotifyAllCheck().let { responseData ->
                if (checkResponseError(responseData)) {
                    return null
                }
                responseData
            }
        } catch (e: Exception) {
            checkException(e)
            null
        }
    }

}
