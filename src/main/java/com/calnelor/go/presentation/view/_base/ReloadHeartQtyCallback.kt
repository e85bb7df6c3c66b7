/*
 * Stores the member's heart count from the left-menu layout response in AppPreferences. Only a
 * successful response has an effect. The request shows no loading state, and errors and failures
 * are ignored.
 */
package com.calnelor.go.presentation.view._base

import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.comm.selectLeftMenuLayout.SelectLeftMenuLayout
import okhttp3.ResponseBody
import retrofit2.Call

/**
 * 회원 하트 정보 갱신 결과를 처리한다.
 *
 */
class ReloadHeartQtyCallback : ResponseUtil.Result<SelectLeftMenuLayout> {

    override fun startRequest() {
        // nothing
    }

    override fun finishRequest() {
        // nothing
    }

    override fun success(data: SelectLeftMenuLayout) {
        // heartQty is a string and is stored as returned, without parsing.
        val heartInfo = data.heartQty
        if (!heartInfo.isNullOrEmpty()) {
            AppPreferences.setUserHeartQty(heartInfo)
        } else {
            // A null or empty count is saved as "0", so the stored value is never empty after a
            // successful response.
            AppPreferences.setUserHeartQty("0")
        }
    }

    override fun error(commResponse: CommResponse) {
        // nothing
    }

    override fun failure(call: Call<ResponseBody>, t: Throwable) {
        // nothing
    }
}
