/*
 * Reacts to the logout request through the ResponseUtil.Result hooks. It shows the activity's
 * loading indicator while the request runs. On success, it clears the login data held by the
 * application, but only when the response marks the update as done.
 */
package com.calnelor.go.presentation.view._base

import com.calnelor.go.app.WaltzApplication
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.login.UpdateLogout
import okhttp3.ResponseBody
import retrofit2.Call

/**
 * 로그아웃 처리 결과를 처리한다.
 *
 */
class LogoutResultCallback(private val activity: BaseActivity) : ResponseUtil.Result<UpdateLogout> {

    override fun startRequest() {
        // Loading starts with a 0f argument each time a logout request begins.
        activity.startLoading(0f)
    }

    override fun finishRequest() {
        activity.stopLoading()
    }

    override fun success(data: UpdateLogout) {
        // Loading is stopped here as well as in finishRequest.
        activity.stopLoading()
        val updateYn = data.updateYn
        // Stops here unless isBoolean() on updateYn returns true, so login data is cleared only
        // for a confirmed update.
        if (updateYn!!.isBoolean().not()) return
        val application = activity.application
        // logoutInitData exists only on WaltzApplication, so any other Application type is left
        // alone.
        if (application !is WaltzApplication) return

        application.logoutInitData()
    }

    override fun error(commResponse: CommResponse) {
        // nothing
    }

    override fun failure(call: Call<ResponseBody>, t: Throwable) {
        // nothing
    }
}
