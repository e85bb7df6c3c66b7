/*
 * Handles the reply to a request to open a profile's money fields. On success, the detail activity
 * reloads if the reply's update flag reads as true and any shown item has category annualIncome,
 * property or parentsProperty. A heart reload then goes out on the bus. The start, error, failure
 * and finish callbacks do nothing.
 */
package com.calnelor.go.presentation.view.profile.activity.detail

import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.bus.BusMsg
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.profile.updateReqProfileViewMoney.UpdateReqProfileViewMoney
import com.calnelor.go.presentation.view.profile.activity.detail.view.ProfileItemView

import okhttp3.ResponseBody

import retrofit2.Call

internal class ProfileDetailFeedRequestOpenMoneyResult (private val profileItemViewList: ArrayList<ProfileItemView>
                                                        , private val activity: ProfileDetailFeedActivity
) : ResponseUtil.Result<UpdateReqProfileViewMoney> {

    override fun startRequest() {
    }

    override fun success(data: UpdateReqProfileViewMoney) {

        // 오픈 요청 성공 시 연소득·재산·부모 재산 항목이 있으면 한 번 새로고침
        if(data.updateYn!!.isBoolean()) {
            // reloadActivity runs once in total if any item's category is one of the three money
            // fields.
            if (profileItemViewList.any { view ->
                view.profileListItem.profileCategory.equals("annualIncome")
                    || view.profileListItem.profileCategory.equals("property")
                    || view.profileListItem.profileCategory.equals("parentsProperty") }) {

                activity.reloadActivity()
            }
        }

        // Sent on every success, whether or not the activity was reloaded, including when updateYn
        // is false.
        BusMsg.callReloadHeart()
    }

    /**
     * Errors and failures are dropped silently, so nothing reloads and no bus message is sent.
     */
    override fun error(commResponse: CommResponse) {
    }

    override fun failure(call: Call<ResponseBody>, t: Throwable) {
    }

    override fun finishRequest() {
    }

}
