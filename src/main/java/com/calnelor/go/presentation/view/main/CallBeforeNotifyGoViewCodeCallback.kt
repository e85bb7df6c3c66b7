/*
 * Callback for the request that returns UpdateUserNotifyCheck. It navigates as the request starts,
 * then sets the main app bar alarm state from the response; errors, failures and completion are
 * ignored.
 */
package com.calnelor.go.presentation.view.main

import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.enum_.MainAppBarAlarmState
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.board.alarm.updateUserNotifyCheck.UpdateUserNotifyCheck
import okhttp3.ResponseBody
import retrofit2.Call

class CallBeforeNotifyGoViewCodeCallback(
    private val moveViewCode: String?,
    private val activity: MainActivity,
    private val moveViewCodeRno: String?
) : ResponseUtil.Result<UpdateUserNotifyCheck> {

    override fun startRequest() {
        // Navigation runs before any response arrives and is skipped when no view code was given;
        // the Rno value may still be null.
        moveViewCode?.let {
            activity.goViewCode(it, moveViewCodeRno)
        }
    }

    override fun success(data: UpdateUserNotifyCheck) {
        // A flag that isBoolean accepts shows the alarm state; any other value resets it to
        // normal.
        if (data.newMainNotificationYn.isBoolean()) {
            activity.setAppBarAlarm(MainAppBarAlarmState.IS_ALARM)
        } else {
            activity.setAppBarAlarm(MainAppBarAlarmState.NORMAL)
        }
    }

    override fun error(commResponse: CommResponse) {

    }

    override fun failure(call: Call<ResponseBody>, t: Throwable) {

    }

    override fun finishRequest() {

    }
}
