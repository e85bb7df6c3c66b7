/*
 * Wraps the notice board requests: the notice list and a single notice by noticeRno. Both create
 * the Retrofit service per call and return null when checkResponseError flags the response or an
 * exception is thrown. Only the list request touches the retry view for viewCode, removing it on
 * success and showing it with retryFunc after an exception.
 */
package com.calnelor.go.data.api.impl

import com.calnelor.go.common.bus.BusCallError
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.api.BoardNoticeApi
import com.calnelor.go.data.remote.CommBaseApi
import com.calnelor.go.data.remote.model.CommResponseData
import com.calnelor.go.data.remote.model.board.notice.selectNotice.SelectNotice
import com.calnelor.go.data.remote.model.board.notice.selectNoticeList.SelectNoticeList

class BoardNoticeImpl(viewCode: String) : CommBaseApi(viewCode) {

    suspend fun selectNoticeList(retryFunc: (()-> Unit)?)
            : CommResponseData<SelectNoticeList>? {
        return try {
            val api = RetrofitUtils.myProvideRetrofit().create(BoardNoticeApi::class.java)
            api.selectNoticeList().let { responseData ->
                if (checkResponseError(responseData)) {
                    return null
                }
                BusCallError.removeRetryView(viewCode)
                responseData
            }
        } catch (e: Exception) {
            checkException(e)
            BusCallError.callRetryView(viewCode, retryFunc)
            null
        }
    }

    suspend fun selectNotice(noticeRno: String)
            : CommResponseData<SelectNotice>? {
        return try {
            val api = RetrofitUtils.myProvideRetrofit().create(BoardNoticeApi::class.java)
            api.selectNotice(noticeRno).let { responseData ->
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
