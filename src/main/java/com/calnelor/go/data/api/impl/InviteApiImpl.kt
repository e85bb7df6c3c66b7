/*
 * Wraps two invite requests made through a Retrofit-created InviteApi, and each returns the
 * response data or null. Each call builds the service, runs the request, and returns null when
 * checkResponseError flags the response. The status lookup also clears the retry view for viewCode
 * after a usable response, and shows that view with retryFunc when an exception is thrown. The
 * invite-code update only passes exceptions to checkException.
 */
package com.calnelor.go.data.api.impl

import com.calnelor.go.common.bus.BusCallError
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.api.InviteApi
import com.calnelor.go.data.remote.CommBaseApi
import com.calnelor.go.data.remote.model.CommResponseData
import com.calnelor.go.data.remote.model.usersetting.selectUserInviteStatus.SelectUserInviteStatus
import com.calnelor.go.data.remote.model.usersetting.updateUserInvite.UpdateUserInvite

class InviteApiImpl(viewCode: String) : CommBaseApi(viewCode) {

    suspend fun selectUserInviteStatus(retryFunc: (() -> Unit)?): CommResponseData<SelectUserInviteStatus>? {
        return try {
            val api: InviteApi = RetrofitUtils.myProvideRetrofit().create(InviteApi::class.java)
            val data: CommResponseData<SelectUserInviteStatus> = api.selectUserInviteStatus()

            // A response error and a caught exception both end in null, so callers cannot tell
            // them apart from the return value.
            if(checkResponseError(data, retryFunc)) {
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

    suspend fun updateUserInvite(inviteCode: String): CommResponseData<UpdateUserInvite>? {
        return try {
            val api = RetrofitUtils.myProvideRetrofit().create(InviteApi::class.java)
            val data: CommResponseData<UpdateUserInvite> = api.updateUserInvite(inviteCode)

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
