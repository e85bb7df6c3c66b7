/*
 * Runs one Retrofit call as soon as an instance is built, then turns the raw JSON reply into a
 * callback on Result. The init block enqueues the call; onResponse reads the body once, keeps it
 * as a JSONObject in responseJsonObject, and parses it into a CommResponse. It then shows any
 * message the server asks for (checkAlert) and routes by resultCode: code "000000" parses the
 * "data" field and calls success. Any other code passes through the checkCode* methods in a fixed
 * order, which may post a BusCallError or log the user out, and then calls error. An optional
 * GetCommResponseListener blocks dialog alerts and receives the envelope on success.
 */
package com.calnelor.go.common

import android.app.Activity
import com.google.gson.Gson
import com.calnelor.go.R
import com.calnelor.go.app.WaltzApplication
import com.calnelor.go.common.bus.BusCallError
import com.calnelor.go.common.bus.BusProvider
import com.calnelor.go.common.enum_.GenderType
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.LoginApi
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.error.serverStop.ServerStopErrorData
import com.calnelor.go.data.remote.model.error.servicestop.ServiceStopErrorData
import com.calnelor.go.data.api.gson.comm.selectAutoLogin.SelectAutoLogin
import com.calnelor.go.domain.model.vo.LoginKeyVo
import com.calnelor.go.presentation.widget.WaltzDialog
import com.calnelor.go.presentation.widget.WaltzToast
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 서비스 response 받는 class.
 */
class ResponseUtil<ResultGsonData>(
    private val activity: Activity?,
    private val callViewName: String,
    private val callResponseBody: Call<ResponseBody>,
    private val resultGsonClass: Class<ResultGsonData>,

    private val responseResult: Result<ResultGsonData>,
    private val callCurrentFun: (() -> Unit)? = null,
) {
    /**
     * Keys read from the reply JSON and the resultType values that checkAlert compares against.
     */
    companion object {
        /**
         * Field holding the success payload; checkCodeSuccess parses it into resultGsonClass.
         */
        const val DEF_RESPONSE_DATA_BODY_KEY_DATA = "data"
        /**
         * Field holding extra error details; read only for codes "000100" and "000102".
         */
        const val DEF_RESPONSE_DATA_BODY_KEY_ERROR_DATA = "errorData"

        /** alert 호출 형식: Toast */
        const val DEF_RESULT_TYPE_TOAST = "t"

        /** alert 호출 형식: Dialog */
        const val DEF_RESULT_TYPE_DIALOG = "d"

        /**
         * 성공 확인
         */
        const val DEF_SERVICE_ERROR_CHECK_TYPE_SUCCESS = "success"

        /**
         * 본인 인증이 필요할 경우. (전화번호)
         */
        const val DEF_SERVICE_ERROR_CHECK_TYPE_AUTH_REQ_PHONE = "authReqPhone"

        const val DEF_SERVICE_ERROR_CHECK_TYPE_AUTH_REQ_IDENTITY = "authReqIdentity"

        const val DEF_SERVICE_ERROR_CHECK_TYPE_AUTH_REQ_MARRIAGE = "authReqMarriage"

        /**
         * 서비스 약관 플로우로 이동.
         */
        const val DEF_SERVICE_ERROR_CHECK_TYPE_SERVICE_POLICY = "servicePolicy"

        /**
         * 이중 로그인.
         */
        const val DEF_SERVICE_ERROR_CHECK_TYPE_USER_REDUPLICATION = "userReduplication"

        /**
         * 탈퇴대기.
         */
        const val DEF_SERVICE_ERROR_CHECK_TYPE_WAIT_WITHDRAW = "waitWithdraw"

        /**
         * 휴면 계정 처리.
         */
        const val DEF_SERVICE_ERROR_CHECK_TYPE_DORMANT = "dormant"

        /**
         * 관리자에 의한 계정 정지.
         */
        const val DEF_SERVICE_ERROR_CHECK_TYPE_USER_PART_SERVICE_STOP = "userPartServiceStop"

        /**
         * 관리자 외의 회원가입 거부.
         */
        const val DEF_SERVICE_ERROR_CHECK_TYPE_USER_ALL_SERVICE_STOP = "userAllServiceStop"

        /**
         * 플러팅 금지 제제.
         */
        const val DEF_SERVICE_ERROR_CHECK_TYPE_PUNISH_STATE2 = "punishState2"

        /**
         * 지역 글로벌 제한 제제.
         */
        const val DEF_SERVICE_ERROR_CHECK_TYPE_PUNISH_STATE3 = "punishState3"

        /**
         * 계정 정지 제제.
         */
        const val DEF_SERVICE_ERROR_CHECK_TYPE_PUNISH_STATE4 = "punishState4"
    }

    /**
     * Caller's view of the request. startRequest runs synchronously from init. On a reply, success
     * or error runs before finishRequest. On a transport failure, finishRequest runs before
     * failure.
     */
    interface Result<ResultGsonData> {
        fun startRequest()

        fun finishRequest()

        /**
         * Called only for resultCode "000000", with the "data" field parsed as resultGsonClass.
         */
        fun success(data: ResultGsonData)

        /**
         * Called for every other parsed code, after that code's side effects have run.
         */
        fun error(commResponse: CommResponse)

        /**
         * Called for transport failures, including canceled calls, which get no UI.
         */
        fun failure(call: Call<ResponseBody>, t: Throwable)
    }

    /**
     * Set inside onResponse before any checkCode* method reads it; reading it earlier throws
     * because the property is lateinit.
     */
    private lateinit var responseJsonObject: JSONObject
    /**
     * When set, checkAlert shows no dialogs, and the listener gets the envelope just before
     * success.
     */
    private var getCommResponseListener: GetCommResponseListener? = null

    /**
     * The request starts on construction, so there is no separate start method and a second send
     * needs a new instance.
     */
    init {
        // Called before enqueue, so the caller's loading state is in place before any callback can
        // arrive.
        responseResult.startRequest()

        callResponseBody.enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                responseResult.finishRequest()
                responseResult.failure(call, t)

                // A canceled call stops here, after the failure callback.
                if (call.isCanceled.not()) {
                    // 현재 함수 호출이 있어야지만 에러 화면을 보여 줌.
                    if (callCurrentFun != null && activity != null) {
                        // With a retry function and a live activity, a ConnectionError is posted
                        // that carries callCurrentFun, so the error screen can run the same
                        // request again.
                        if (activity.isFinishing.not()) {
                            // The anonymous Callback is registered on the bus only while the event
                            // is posted.
                            BusProvider.getInstance().register(this)

                            BusProvider.getInstance().post(
                                BusCallError(
                                    callViewName,
                                    BusCallError.ShowRule.ShowErrorCurrentScreen,
                                    BusCallError.ServiceErrorType.ConnectionError(
                                        activity.getString(R.string.comm_error_network_title),
                                        activity.getString(R.string.comm_error_network_content),
                                        callCurrentFun
                                    ),
                                    null
                                )
                            )

                            BusProvider.getInstance().unregister(this)
                        }
                    } else {
                        // With no retry function, a live activity gets only a toast; with a null
                        // activity nothing is shown.
                        if (activity != null) {
                            if (activity.isFinishing.not()) {
                                WaltzToast.show(R.string.comm_error_request_server)
                            }
                        }
                    }
                }
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // If the screen is closing, parsing is skipped, so neither success nor error runs.
                if (activity != null) {
                    if (activity.isFinishing) {
                        responseResult.finishRequest()

                        return
                    }
                }

                // Retrofit gives a null body for unsuccessful HTTP responses, so those end with
                // only finishRequest and the error body is ignored.
                if (response.body() == null) {
                    responseResult.finishRequest()

                    return
                }

                // string() consumes the stream, so this single string feeds both JSONObject and
                // Gson.
                val responseBodyString = response.body()!!.string()
                val gson = Gson()
                // The JSONObject is built first so responseJsonObject is set for the later checks.
                // Any parse error ends with finishRequest only.
                val commResponse = try {
                    responseJsonObject = JSONObject(responseBodyString)

                    gson.fromJson(responseBodyString, CommResponse::class.java)
                } catch (e: Exception) {
                    responseResult.finishRequest()

                    return
                }

                // Alerts run before routing, so a success reply can still show a server toast or
                // dialog.
                checkAlert(commResponse)

                // Every branch calls error the same way; the checks differ only in side effects,
                // and the order decides which one runs. For example, "000202" fails
                // checkCodeSystemError and then starts auto-login in checkCodeInsp.
                if (checkCodeSuccess(commResponse).not()) {
                    if (checkCodeSystemError(commResponse)) {
                        responseResult.error(commResponse)
                    } else if (checkCodeInsp(commResponse)) {
                        responseResult.error(commResponse)
                    } else if (checkCodeInputError(commResponse)) {
                        responseResult.error(commResponse)
                    } else if (checkCodeHart(commResponse)) {
                        responseResult.error(commResponse)
                    } else {
                        responseResult.error(commResponse)
                    }
                }

                // Runs after success or error on the normal path.
                responseResult.finishRequest()
            }
        })
    }

    /**
     * Replaces any earlier listener. The call is already enqueued, so the listener only has an
     * effect if it is set before the reply arrives.
     */
    fun addGetCommResponseListener(getCommResponseListener: GetCommResponseListener) {
        this.getCommResponseListener = getCommResponseListener
    }

    /**
     * The listed codes never show an alert. For example, with "001103" the auto-login retry's own
     * error handler shows its own dialog instead.
     */
    private fun checkAlert(commResponse: CommResponse) {
        val resultCode = commResponse.resultCode

        when (resultCode) {
            "001103", "001311", "001314",
            "001359","001809",
            "001350","001351","001352","001353","001354","001355",
            "001360","001361",
            "001812","001813","001814","001815","001816","001817","001818","001819" -> return
        }

        // "t" shows resultMsg as a toast and "d" shows a dialog. A null, empty or other value
        // shows nothing.
        val resultType = commResponse.resultType
        val resultTitle = commResponse.resultTitle
        val resultMsg = commResponse.resultMsg

        if(resultType.isNullOrEmpty().not()) {
            if(resultType == DEF_RESULT_TYPE_TOAST) {
                WaltzToast.show(resultMsg ?: "")
            } else if(resultType == DEF_RESULT_TYPE_DIALOG) {
                if(activity != null) {
                    // Dialogs are skipped when a listener is attached; toasts are not affected.
                    if(getCommResponseListener == null) {
                        val waltzDialog = WaltzDialog.Builder(activity)

                        // The title is set only when it is non-empty; otherwise the dialog has
                        // just the message.
                        if (resultTitle.isNullOrEmpty().not()) {
                            waltzDialog.setTitle(resultTitle ?: "")
                        }

                        waltzDialog.setMessage(resultMsg ?: "").show()
                    }
                }
            }
        }
    }

    /**
     * 결과가 success인 것 확인.
     */
    private fun checkCodeSuccess(commResponse: CommResponse): Boolean {
        // getString returns the "data" value as JSON text for Gson, and throws JSONException if
        // the key is absent.
        if (commResponse.resultCode == "000000") {
            val dataString = responseJsonObject.getString(DEF_RESPONSE_DATA_BODY_KEY_DATA)
            val data = Gson().fromJson(dataString, resultGsonClass)

            // The listener sees the envelope before the caller receives the parsed data.
            getCommResponseListener?.responseCommResponse(commResponse)

            responseResult.success(data)

            return true
        }

        return false
    }

    /**
     * 000100~000199
     */
    private fun checkCodeSystemError(commResponse: CommResponse): Boolean {
        // Handles "000100", "000101", "000102" and "000105". Each returns true so that onResponse
        // then calls error.
        val resultCode = commResponse.resultCode

        when (resultCode) {
            // 000100
            "000100" -> {
                val errorDataJsonString =
                    responseJsonObject.getString(DEF_RESPONSE_DATA_BODY_KEY_ERROR_DATA)

                // An empty errorData string counts as handled, but no bus event is posted.
                if (errorDataJsonString.isNullOrEmpty()) {
                    return true
                }

                val errorData =
                    Gson().fromJson(errorDataJsonString, ServerStopErrorData::class.java)

                // Treats the value as an epoch time in ms and turns it into time left. A value
                // 60000 ms past now gives 60000. A past, non-numeric or missing value gives -1.
                val remainingDateMs = errorData.remainingDateMs?.let {
                    var remainingDateMsVal = it.toLongOrNull() ?: -1

                    if (remainingDateMsVal != -1L) {
                        if (remainingDateMsVal > System.currentTimeMillis()) {
                            remainingDateMsVal -= System.currentTimeMillis()
                        } else {
                            remainingDateMsVal = -1
                        }
                    }
                    remainingDateMsVal
                } ?: -1

                // Registered only for the duration of the post, as in onFailure.
                BusProvider.getInstance().register(this)

                BusProvider.getInstance().post(
                    BusCallError(
                        callViewName,
                        BusCallError.ShowRule.ShowErrorCurrentScreen,
                        BusCallError.ServiceErrorType.ServerStop(
                            errorData.errorMessageType?.toIntOrNull(),
                            errorData.errorMessageCode?.toIntOrNull(),
                            errorData.serverErrorTitle,
                            errorData.serverErrorContent,
                            remainingDateMs
                        ),
                        null
                    )
                )

                BusProvider.getInstance().unregister(this)

                return true
            }

            // 000101
            "000101" -> {
                // Counts as handled with no side effect.
                return true
            }

            // 000102
            "000102" -> {
                val dataString =
                    responseJsonObject.getString(DEF_RESPONSE_DATA_BODY_KEY_ERROR_DATA)
                // Unlike "000100", there is no empty check before parsing.
                val errorData = Gson().fromJson(dataString, ServiceStopErrorData::class.java)

                // A missing value becomes 0, and the value is multiplied by 1000 below. For
                // example, 90 becomes 90000.
                val timeRemaining = errorData.timeRemaining ?: 0L

                BusProvider.getInstance().register(this)

                BusProvider.getInstance().post(
                    BusCallError(
                        callViewName,
                        BusCallError.ShowRule.ShowErrorCurrentScreen,
                        BusCallError.ServiceErrorType.ServiceStop(
                            errorData.serviceStopType,
                            errorData.title,
                            errorData.content,
                            timeRemaining * 1000,
                            callCurrentFun
                        ),
                        null
                    )
                )

                BusProvider.getInstance().unregister(this)

                return true
            }

            // 000105
            "000105" -> {
                // Posts RestartApp, which carries no details from the reply.
                BusProvider.getInstance().register(this)

                BusProvider.getInstance().post(
                    BusCallError(
                        callViewName,
                        BusCallError.ShowRule.ShowErrorCurrentScreen,
                        BusCallError.ServiceErrorType.RestartApp(
                        ),
                        null
                    )
                )

                BusProvider.getInstance().unregister(this)

                return true
            }
        }

        // Any other code falls through to the next check in onResponse.
        return false
    }

    /**
     * 000200~000299
     */
    private fun checkCodeInsp(commResponse: CommResponse): Boolean {
        // A null code counts as not handled.
        val resultCode = commResponse.resultCode ?: return false

        when (resultCode) {
            "000200", "000201", "000203" -> {
                // Codes "000200", "000201" and "000203" clear login data through the application.
                // With a null activity nothing happens, but the code still counts as handled.
                if (activity != null) {
                    (activity.application as WaltzApplication).logoutInitData()
                }

                return true
            }

            "000202" -> { // 오토로그인 실패.
                // With a stored login key, a nested ResponseUtil sends the auto-login request
                // using the stored parts; each !! throws if its part is null. run returns that
                // instance, so loginKey is null only when no key is stored.
                val loginKey = AppPreferences.loginKey?.run {
                    val loginApi = RetrofitUtils.provideRetrofit().create(LoginApi::class.java)

                    ResponseUtil(
                        activity,
                        callViewName,
                        loginApi.selectAutoLogin(jwtId!!, privateKey!!, userId!!),
                        SelectAutoLogin::class.java,
                        object : Result<SelectAutoLogin> {
                            override fun startRequest() {}

                            override fun finishRequest() {}

                            override fun success(data: SelectAutoLogin) {
                                // On success, the new key, nation code and gender are saved, then
                                // the original request is retried through callCurrentFun.
                                AppPreferences.loginKey = (
                                    LoginKeyVo(
                                        data.userId,
                                        data.jwtId,
                                        data.privateKey
                                    )
                                )
                                AppPreferences.setNationCode(data.nationCode)
                                AppPreferences.setGender(GenderType.getItem(data.gender))

                                callCurrentFun?.invoke()
                            }

                            // Runs after the nested checkAlert, which skips "001103", so this
                            // dialog is the only alert for that code.
                            override fun error(commResponse: CommResponse) {
                                if (activity != null) {
                                    // For "001103", logout waits until the dialog emits through
                                    // subscribe. Other codes log out at once, and a null activity
                                    // does nothing.
                                    if (commResponse.resultCode == "001103") { // 자동로그인 실패시
                                        // 자동로그인 실패를 알림
                                        WaltzDialog.Builder(
                                            activity
                                        )
                                            .setMessage(R.string.comm_error_fail_auto_login)
                                            .show()
                                            .subscribe {
                                                WaltzApplication.instance.logoutInitData()
                                            }
                                        // 다른 에러인 경우 그냥 종료
                                    } else {
                                        WaltzApplication.instance.logoutInitData()
                                    }
                                }
                            }

                            // The nested instance has no retry function, so its own onFailure also
                            // shows a toast before this logout.
                            override fun failure(call: Call<ResponseBody>, t: Throwable) {
                                if (activity != null) {
                                    (activity.application as WaltzApplication).logoutInitData()
                                }
                            }
                        },
                        null
                    )
                }

                // No stored key means no retry is possible, so the user is logged out straight
                // away.
                if (loginKey == null) { // 로그인 키 자체가 없는 경우
                    if (activity != null) {
                        (activity.application as WaltzApplication).logoutInitData()
                    }
                }

                // Counts as handled whether or not the retry was sent.
                return true
            }
        }

        return false
    }

    /**
     * 000300~000399
     */
    private fun checkCodeInputError(commResponse: CommResponse): Boolean {
        // These input-error codes count as handled with no side effect, leaving the caller's error
        // callback to respond.
        val resultCode = commResponse.resultCode ?: return false

        when (resultCode) {
            "000300", "000305", "000306", "000307", "000310", "000311" -> {
                return true
            }
        }

        return false
    }

    /**
     * 000400~000499
     */
    private fun checkCodeHart(commResponse: CommResponse): Boolean {
        // "000400" and "000401" count as handled with no side effect.
        val resultCode = commResponse.resultCode

        if (resultCode == "000400") {
            return true
        }

        if (resultCode == "000401") {
            return true
        }

        return false
    }

    /**
     * 001000~001099
     */
    private fun checkCodeAccount(commResponse: CommResponse): Boolean {
        // Returns true for the six listed codes and false for null or any other code.
        val resultCode = commResponse.resultCode ?: return false

        when (resultCode) {
            "001000", "001006", "001007", "001008", "001009", "001010" -> {
                return true
            }
        }

        return false
    }

    private fun checkCode(commResponse: CommResponse): Boolean {
        if (commResponse.resultCode == "00000") {
            return true
        }

        return false
    }

    /**
     * Registered with addGetCommResponseListener. It is called only on the success path, before
     * Result.success, and its presence stops checkAlert from showing dialogs.
     */
    interface GetCommResponseListener {
        fun responseCommResponse(commResponse: CommResponse)
    }
}
