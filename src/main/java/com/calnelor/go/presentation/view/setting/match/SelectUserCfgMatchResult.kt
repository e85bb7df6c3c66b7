/*
 * Handles the reply to a user match-settings request for SettingMatchActivity. Only success acts,
 * and only when the target is IntroduceLocation: it copies both addresses into the activity's DTO,
 * then refreshes the location display. Error, failure and the request start and finish hooks are
 * empty.
 */
package com.calnelor.go.presentation.view.setting.match

import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.usersetting.selectUserCfgMatch.SelectUserCfgMatch

import okhttp3.ResponseBody

import retrofit2.Call

class SelectUserCfgMatchResult(
    private val changeTarget: SettingMatchActivity.ChangeTarget,
    private val activity: SettingMatchActivity
) : ResponseUtil.Result<SelectUserCfgMatch> {

    override fun success(data: SelectUserCfgMatch) {
        when (changeTarget) {
            SettingMatchActivity.ChangeTarget.IntroduceLocation -> {
                activity.matchSettingActivityDTO.liveAddr = data.liveAddr
                activity.matchSettingActivityDTO.interestAddr = data.interestAddr

                // This runs after both fields are set, so the refresh reads the new addresses.
                activity.setIntroduceLocationAddr()
            }

            else -> {
            }
        }
    }

    override fun error(commResponse: CommResponse) {
    }

    override fun failure(call: Call<ResponseBody>, t: Throwable) {
    }

    override fun finishRequest() {
    }

    override fun startRequest() {
    }
}
