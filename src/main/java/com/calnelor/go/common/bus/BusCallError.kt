/*
 * Defines the error events sent over the app's event bus: each BusCallError carries the calling
 * view's identifier, a rule for which screen should show it, and a sealed error kind with its
 * payload. The companion helpers build the network-error and clear-error events and post them
 * through the BusProvider singleton.
 */
package com.calnelor.go.common.bus

import android.content.Intent
import com.calnelor.go.R
import com.calnelor.go.app.WaltzApplication

/**
 * 버스 공통 에러 모음
 */
data class BusCallError(
    val callViewClassName: String?,
    val showRule: ShowRule,
    val serviceErrorType: ServiceErrorType,
    val startActivityIntent: Intent? = null
) {
    // UI
    enum class ShowRule {
        ShowErrorCurrentScreen, // 에러가 발생한 화면에서 처리
        ShowErrorMainScreen,    // 에러 발생한 화면이 아닌 메인 화면에서 처리
        /**
         * Third display rule; neither helper below uses it, as both post with
         * ShowErrorCurrentScreen.
         */
        ShowErrorAllScreen
    }

    /**
     * Sealed, so a `when` over these kinds can be exhaustive; RemoveRetryView and RestartApp
     * travel the same channel as requests rather than errors.
     */
    sealed class ServiceErrorType {
        // 서버 정지
        data class ServerStop(
            val errorMessageType: Int?,
            val errorMessageCode: Int?,
            var serverErrorTitle: String?,
            val serverErrorContent: String?,
            val remainingDateMs: Long = -1L,
        ) : ServiceErrorType()

        // 서비스 정지
        data class ServiceStop(
            val serviceStopType: Int?,
            var title: String?,
            val content: String?,
            val timeRemaining: Long?,
            val retryFunc: (() -> Unit)? = null
        ) : ServiceErrorType()

        // 서비스 일시 정지
        data class ServicePause(
            val checkType: String?
        ) : ServiceErrorType()

        // 네트워크 오류
        data class ConnectionError(
            var title: String?,
            val content: String?,
            val retryFunc: (() -> Unit)?
        ) : ServiceErrorType()

        // 에러 화면 지우기
        data class RemoveRetryView(var successMsg: String? = null) : ServiceErrorType()

        // 앱 재시작
        data class RestartApp(var callViewCode: String? = null) : ServiceErrorType()
    }

    companion object {
        /**
         * Reads the title and content from string resources through WaltzApplication.instance, so
         * the application instance must already be set when this runs; retryFunc is passed through
         * unchanged and may be null.
         */
        fun callRetryView(viewCode: String, retryFunc: (() -> Unit)? = null) {
            BusProvider.getInstance().post(
                BusCallError(
                    callViewClassName = viewCode,
                    showRule = BusCallError.ShowRule.ShowErrorCurrentScreen,
                    serviceErrorType = BusCallError.ServiceErrorType.ConnectionError(
                        title = WaltzApplication.instance.getString(R.string.comm_error_network_title),
                        content = WaltzApplication.instance.getString(R.string.comm_error_network_content),
                        retryFunc = retryFunc
                    )
                )
            )
        }

        /**
         * Puts viewCode in callViewClassName, the same field callRetryView fills, and carries a
         * RemoveRetryView with no success message.
         */
        fun removeRetryView(viewCode: String) {
            BusProvider.getInstance().post(
                BusCallError(
                    callViewClassName = viewCode,
                    showRule = BusCallError.ShowRule.ShowErrorCurrentScreen,
                    serviceErrorType = BusCallError.ServiceErrorType.RemoveRetryView()
                )
            )
        }
    }
}
