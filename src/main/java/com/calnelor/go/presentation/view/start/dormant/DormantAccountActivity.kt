/*
 * Screen offering to restore a dormant account through the UserSetting updateUserDormantRestore
 * call, and reporting the outcome to its caller as an activity result. The restore button and
 * reloadActivity both lead to requestDormant. requestDormant hands ResponseUtil the Retrofit call,
 * the expected UpdateUserDormantRestore type, a callback object and reloadActivity as
 * callCurrentFun. Only the success callback acts: it sets RESULT_OK or RESULT_CANCELED from
 * updateYn and finishes the activity either way. The error, failure, start and finish callbacks do
 * nothing.
 */
package com.calnelor.go.presentation.view.start.dormant

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.UserSetting
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.usersetting.updateUserDormantRestore.UpdateUserDormantRestore
import com.calnelor.go.presentation.view._base.BaseActivity

import okhttp3.ResponseBody

import retrofit2.Call

class DormantAccountActivity : BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_dormant_account
    }

    override fun currentViewCodeName(): String {
        // The runtime class's simple name is the view code that requestDormant passes to
        // ResponseUtil.
        val viewCodeName = javaClass.simpleName!!
        return viewCodeName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        reConnectedWidget()
    }

    private fun reConnectedWidget() {
        setTitle(getString(R.string.service_check_title_not_use_account_title))
        setBackBtn(false)
        findViewById<TextView>(R.id.tvBtnRestoreAccount).setOnClickListener {
            requestDormant()
        }
    }

    override fun reloadActivity() {
        super.reloadActivity()
        // A reload re-sends the restore request after the base class's own reload, rather than
        // rebuilding the screen.
        requestDormant()
    }


    private fun requestDormant(){
        ResponseUtil(
            this@DormantAccountActivity,
            currentViewCodeName(),
            RetrofitUtils.provideRetrofit()
                .create(UserSetting::class.java)
                .updateUserDormantRestore(),

            UpdateUserDormantRestore::class.java,
            object : ResponseUtil.Result<UpdateUserDormantRestore> {
                override fun success(data: UpdateUserDormantRestore) {
                    // updateYn is judged through isBoolean; a null updateYn throws here through !!
                    // before any result is set.
                    if(data.updateYn!!.isBoolean()){
                        // 휴면회원 계정이 복원되었습니다.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }else{
                        // Any value that isBoolean rejects still closes the screen, but with
                        // RESULT_CANCELED.
                        setResult(Activity.RESULT_CANCELED)
                        finish()
                    }
                }
                override fun error(commResponse: CommResponse) {

                }

                override fun startRequest() {

                }

                override fun finishRequest() {

                }

                override fun failure(call: Call<ResponseBody>, t: Throwable) {

                }
            },callCurrentFun = { reloadActivity() }
        )
    }

    companion object {
        const val DEF_INTENT_REQUEST_CODE_CHECK_TYPE_DORMANT_ACCOUNT = 22002

    }
}
