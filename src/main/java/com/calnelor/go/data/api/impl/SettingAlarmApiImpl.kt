/*
 * Wraps the two SettingAlarmApi calls, returning the response body or null. Each method builds the
 * service from RetrofitUtils.myProvideRetrofit() and runs the call. It returns null when
 * checkResponseError reports an error, or when an Exception is caught and passed to
 * checkException. Only the read call takes a retry callback and works the BusCallError retry view
 * keyed by viewCode; the update call never touches it.
 */
package com.calnelor.go.data.api.impl

import com.calnelor.go.common.bus.BusCallError
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.api.SettingAlarmApi
import com.calnelor.go.data.api.gson.setting_alarm.selectUserCfgMessage.SelectUserCfgMessage
import com.calnelor.go.data.api.gson.setting_alarm.updateUserCfgMessage.UpdateUserCfgMessage
import com.calnelor.go.data.remote.CommBaseApi
import com.calnelor.go.data.remote.model.CommResponseData

class SettingAlarmApiImpl(viewCode: String) : CommBaseApi(viewCode) {

    /**
     * Returns null both for an error response and for a thrown exception, so callers cannot tell
     * the two apart from the result. retryFunc may be null and is handed on unchanged.
     */
    suspend fun selectUserCfgMessage(retryFunc: (() -> Unit)?): CommResponseData<SelectUserCfgMessage>? {
        return try {
            val settingAlarmApi =
                RetrofitUtils.myProvideRetrofit().create(SettingAlarmApi::class.java)
            val data = settingAlarmApi.selectUserCfgMessage()
            // retryFunc goes to checkResponseError here, and the early return skips the
            // removeRetryView call below.
            if (checkResponseError(data, retryFunc)) return null
            // Reached only when the call succeeded and checkResponseError returned false.
            BusCallError.removeRetryView(viewCode)

            data
        } catch (e: Exception) {
            checkException(e)
            // Runs after checkException and passes the same retryFunc for this viewCode.
            BusCallError.callRetryView(viewCode, retryFunc)
            null
        }
    }

    suspend fun updateUserCfgMessage(
        messageNotAllYn: String?,
        matchNewYn: String?,
        likeNormalReceiveYn: String?,
        likeMannerReceiveYn: String?,
        sendLikeOtherViewYn: String?,
        connectSuccessYn: String?,
        chatNewMessageYn: String?,
        chatMessageFgNotibarYn: String?,
        favourHighYn: String?,
        profileOpenViewYn: String?,
        profileOpenRequestYn: String?,
        profileOpenResultYn: String?,
        profileOpenRejectResultYn: String?,
        serviceYn: String?,
        noticeEventYn: String?
    ): CommResponseData<UpdateUserCfgMessage>? {
        return try {
            val settingAlarmApi =
                RetrofitUtils.myProvideRetrofit().create(SettingAlarmApi::class.java)
            // Arguments are passed by position, so their order must match the parameter order of
            // SettingAlarmApi.updateUserCfgMessage. Null values are forwarded as given.
            val data = settingAlarmApi.updateUserCfgMessage(
                messageNotAllYn,
                matchNewYn,
                likeNormalReceiveYn,
                likeMannerReceiveYn,
                sendLikeOtherViewYn,
                connectSuccessYn,
                chatNewMessageYn,
                chatMessageFgNotibarYn,
                favourHighYn,
                profileOpenViewYn,
                profileOpenRequestYn,
                profileOpenResultYn,
                profileOpenRejectResultYn,
                serviceYn,
                noticeEventYn
            )
            // Unlike the read call, no retryFunc is passed, and the retry view is neither shown
            // nor removed on either path.
            if (checkResponseError(data)) return null

            data
        } catch (e: Exception) {
            checkException(e)
            null
        }
    }

}
