/*
 * Reads common server response envelopes and turns their result codes into app-wide reactions. Any
 * alert the response carries is shown first. Server-stop and service-stop codes are parsed from
 * the untyped error payload and posted to the event bus as errors for the current screen, tagged
 * with viewCode. Session codes log the user out, and the token-error code tries a blocking
 * auto-login that re-runs the caller's retry callback on success. checkResponseError returns true
 * when it has handled the code, and network exceptions show a retry dialog only when a retry
 * callback is given.
 */
package com.calnelor.go.data.remote

import com.google.gson.Gson
import com.calnelor.go.R
import com.calnelor.go.app.WaltzApplication
import com.calnelor.go.common.bus.BusCallError
import com.calnelor.go.common.bus.BusCallError.ServiceErrorType
import com.calnelor.go.common.bus.BusCallError.ShowRule
import com.calnelor.go.common.bus.BusMsg
import com.calnelor.go.common.bus.BusProvider
import com.calnelor.go.common.enum_.GenderType
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.Dlog
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.api.gson.comm.selectAutoLogin.SelectAutoLogin
import com.calnelor.go.data.remote.model.CommResponseData
import com.calnelor.go.data.remote.model.error.serverStop.ServerStopErrorData
import com.calnelor.go.data.remote.model.error.servicestop.ServiceStopErrorData
import com.calnelor.go.domain.model.vo.LoginKeyVo
import kotlinx.coroutines.runBlocking

/**
 * viewCode is copied into every BusCallError this class posts.
 */
open class CommBaseApi(val viewCode: String) {

    companion object {
        // common api Code
        const val DEF_API_RESULT_CODE = "000000"

        // common api ResultType
        const val DEF_RESULT_TYPE_TOAST = "t"
        const val DEF_RESULT_TYPE_DIALOG = "d"
    }

    /**
     * Returns false for a null resultCode, for unknown codes, and when error data is missing or
     * cannot be parsed, so the caller handles those itself. The alert has already been shown by
     * then.
     */
    fun checkResponseError(commResponseData: CommResponseData<*>, retryFunc: (() -> Unit)? = null): Boolean {

        // alert
        checkAlert(commResponseData)

        // error code
        val resultCode = commResponseData.resultCode ?: return false
        when (resultCode) {
            "000100" -> {
                // errorData has no concrete type here, so it is serialized back to JSON and parsed
                // as ServerStopErrorData; a null errorData returns false before anything is
                // posted.
                val errorDataStr = Gson().toJson(commResponseData.errorData ?: return false)

                val serverStopErrorData = Gson().fromJson(errorDataStr, ServerStopErrorData::class.java)?: return false

                // remaining time until the given epoch ms, -1 when missing or already passed
                val timeRemaining: Long = serverStopErrorData.remainingDateMs?.run {
                    // Example: a remainingDateMs equal to now plus 60000 gives 60000 ms, while a
                    // non-numeric string or a time already passed gives -1.
                    var timeRemaining = toLongOrNull() ?: -1L

                    timeRemaining = if (timeRemaining == -1L) {
                        -1L
                    } else if (timeRemaining > System.currentTimeMillis()) {
                        timeRemaining - System.currentTimeMillis()
                    } else {
                        -1L
                    }
                    timeRemaining
                } ?: -1L

                // This object is registered on the bus only for the single post below and is
                // unregistered straight after it.
                BusProvider.getInstance().register(this)
                // Message type and code strings that are not integers are passed on as null.
                val serviceErrorType: ServiceErrorType = ServiceErrorType.ServerStop(
                    serverStopErrorData.errorMessageType?.toIntOrNull(),
                    serverStopErrorData.errorMessageCode?.toIntOrNull(),
                    serverStopErrorData.serverErrorTitle,
                    serverStopErrorData.serverErrorContent,
                    timeRemaining
                )
                BusProvider.getInstance().post(
                    BusCallError(
                        viewCode,
                        ShowRule.ShowErrorCurrentScreen,
                        serviceErrorType,
                        null
                    )
                )
                BusProvider.getInstance().unregister(this)
                return true
            }
            "000102" -> {
                val errorDataStr = Gson().toJson(commResponseData.errorData ?: return false)
                val serviceStopErrorData = Gson().fromJson(errorDataStr, ServiceStopErrorData::class.java) ?: return false

                // seconds to ms
                val timeRemaining: Long = (serviceStopErrorData.timeRemaining ?: 0L) * 1000

                BusProvider.getInstance().register(this)
                val serviceErrorType: ServiceErrorType = ServiceErrorType.ServiceStop(
                    serviceStopErrorData.serviceStopType,
                    serviceStopErrorData.title,
                    serviceStopErrorData.content,
                    timeRemaining,
                    null
                )
                BusProvider.getInstance().post(
                    BusCallError(
                        viewCode,
                        ShowRule.ShowErrorCurrentScreen,
                        serviceErrorType,
                        null
                    )
                )
                BusProvider.getInstance().unregister(this)
                return true
            }
            "000105" -> {
                BusProvider.getInstance().register(this)
                // A restart request needs no payload and is posted whatever errorData holds.
                val serviceErrorType: ServiceErrorType = ServiceErrorType.RestartApp()
                BusProvider.getInstance().post(
                    BusCallError(
                        viewCode,
                        ShowRule.ShowErrorCurrentScreen,
                        serviceErrorType,
                        null
                    )
                )
                BusProvider.getInstance().unregister(this)
                return true
            }
            "000200",
            "000201",
            "000203" -> {
                // These three codes clear the login data and report the code as handled without
                // posting a bus error.
                WaltzApplication.instance.logoutInitData()
                return true
            }
            "000202" -> {
                // A JWT error shows a toast first and then tries to renew the session.
                val errorMsg = WaltzApplication.instance.getString(R.string.comm_error_network_error_jwt)
                BusMsg.callBusToast(errorMsg)

                // runBlocking holds the calling thread until the auto-login request finishes; if
                // that fails, the user is logged out, and the code still counts as handled either
                // way.
                runBlocking {
                    val autoLoginRs = autoLogin(retryFunc)
                    if(!autoLoginRs){
                        WaltzApplication.instance.logoutInitData()
                    }
                }
                return true
            }
            else -> return false
        }
    }

    /**
     * The listed result codes return early with no toast or dialog, although checkResponseError
     * still goes on to its code switch.
     */
    private fun checkAlert(commResponseData: CommResponseData<*>) {
        // these result codes skip the common alert
        when (commResponseData.resultCode) {
            "001103",
            "001311",
            "001314",
            "001359",
            "001809",
            "001350","001351","001352","001353","001354","001355",
            "001360","001361",
            "001812","001813","001814","001815","001816","001817", "001818", "001819" -> return
        }

        // alert 처리가 필요한 경우 공통 alert 처리
        val resultType = commResponseData.resultType
        val resultTitle = commResponseData.resultTitle
        val resultMsg = commResponseData.resultMsg
        // A null or empty resultType means no alert, and any type other than "t" or "d" is ignored
        // as well.
        if (resultType.isNullOrEmpty()) {
            return
        }

        if (resultType == DEF_RESULT_TYPE_TOAST) {
            // A missing message is shown as an empty string rather than skipping the alert.
            BusMsg.callBusToast(resultMsg ?: "")
        } else if (resultType == DEF_RESULT_TYPE_DIALOG) {
            BusMsg.callBusDialog(resultTitle, resultMsg ?: "")
        }
    }

    /**
     * Every exception is logged, but the dialog appears only when retryFunc is non-null, and
     * cancelFunc is used only in that case.
     */
    fun checkException(exception: Exception, retryFunc: (() -> Unit)? = null, cancelFunc: (() -> Unit)? = null) {
        Dlog.e("exception : $exception")
        retryFunc?.let {
            val errorMsg = WaltzApplication.instance.getString(R.string.comm_error_network_content)
            BusMsg.callBusDialog(null, errorMsg, retryFunc, cancelFunc)
        }
    }

    /**
     * Returns false when no login key is stored, when the request throws, when the result code is
     * not "000000" or when data is null. On success it saves the refreshed credentials and
     * settings and then runs retryFunc.
     */
    suspend fun autoLogin(retryFunc: (() -> Unit)? = null): Boolean {
        val commonApi: com.calnelor.go.data.api.CommonApi
        val response: CommResponseData<SelectAutoLogin>
        try {
            // loginKey 값이 없을 경우 에러
            val loginKey = AppPreferences.loginKey ?: return false

            commonApi = RetrofitUtils.myProvideRetrofit().create(com.calnelor.go.data.api.CommonApi::class.java)
            response = commonApi.selectAutoLogin(
                loginKey.jwtId ?: "",
                loginKey.privateKey ?: "",
                loginKey.userId ?: ""
            )
        } catch (e: Exception) {
            // Called without retryFunc, so a failed request is only logged.
            checkException(e)
            return false
        }

        try {
            if (response.resultCode != DEF_API_RESULT_CODE) {
                return false
            } else {
                val data = response.data ?: return false
                // The new key is saved before retryFunc runs.
                AppPreferences.loginKey = LoginKeyVo(data.userId, data.jwtId, data.privateKey)
                AppPreferences.setNationCode(data.nationCode)
                AppPreferences.setGender(GenderType.getItem(data.gender))
                // If retryFunc throws, the catch below logs it and the method returns false, so
                // checkResponseError then logs the user out.
                retryFunc?.invoke()
            }

            return true
        } catch (e: Exception) {
            checkException(e)
        }

        return false
    }
}
