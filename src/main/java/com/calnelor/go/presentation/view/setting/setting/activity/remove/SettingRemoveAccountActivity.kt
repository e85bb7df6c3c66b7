/*
 * Runs the account-withdrawal screen. It shows two non-scrolling two-column grids of single-choice
 * options: withdrawal reasons loaded from profile data, and six fixed satisfaction levels. It also
 * has a password field and an optional comment. The submit button checks both choices and the
 * password, asks for confirmation, and then sends the withdraw request through ResponseUtil. A
 * successful response sets the shared status flag and closes the screen. Every call to finish puts
 * that status object into the result intent, so the caller learns whether the withdrawal went
 * through. Results from the service-setting screen are passed on through the same intent.
 */
package com.calnelor.go.presentation.view.setting.setting.activity.remove

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager

import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.extension.encryptPassword
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.extension.isPassword
import com.calnelor.go.common.utils.Dlog
import com.calnelor.go.common.utils.ProfileDataUtil
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.UserSetting
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.usersetting.insertReqUserWithdraw.InsertReqUserWithdraw
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.setting.setting.activity.remove.dto.SettingRemoveAccountStatus
import com.calnelor.go.presentation.view.setting.setting.activity.remove.rv.RemoveAccountReasonRvAdapter
import com.calnelor.go.presentation.view.setting.setting.activity.remove.rv.RemoveAccountReasonRvItemDTO
import com.calnelor.go.presentation.view.setting.setting.activity.service.SettingServiceActivity
import com.calnelor.go.presentation.view.setting.setting.activity.service.dto.SettingServiceStatus
import com.calnelor.go.presentation.widget.WaltzDialog
import com.calnelor.go.presentation.widget.WaltzToast

import kotlinx.android.synthetic.main.activity_remove_account.*

import kotlin.math.ceil

import okhttp3.ResponseBody

import retrofit2.Call

/**
 * The screen state lives in fields shared by the click listeners: the two item lists, the two
 * current selections and the status object that finish returns.
 */
class SettingRemoveAccountActivity : BaseActivity() {
    override fun currentViewCodeName(): String = ViewCodeState.계정_삭제.viewCode

    override fun layoutId(): Int = R.layout.activity_remove_account
    /**
     * Created in onCreate, set to changed only after a successful withdraw response, and read by
     * finish. finish therefore relies on onCreate having run first.
     */
    private lateinit var settingRemoveAccountStatus: SettingRemoveAccountStatus

    companion object {
        /**
         * Callers use this request code to start the screen and read its result under the extra
         * key below.
         */
        const val DEF_INTENT_REQUEST_CODE_SETTING_REMOVE_ACCOUNT = 13001
        const val DEF_INTENT_DATA_KEY_REMOVE_ACCOUNT_SETTING_CHANGE_INFO = "alarm_setting_change_info"
    }

    lateinit var removeAccountReasonRvAdapter: RemoveAccountReasonRvAdapter
    private lateinit var satisfyReasonRvAdapter: RemoveAccountReasonRvAdapter

    /**
     * Filled from the "withdraw_reason" profile data. Its items are the objects whose isSelect
     * flags the adapter shows.
     */
    val removeAccountReasonRvItemDTOList = ArrayList<RemoveAccountReasonRvItemDTO>()
    private val serviceSatisfyReasonRvItemDTOList = ArrayList<RemoveAccountReasonRvItemDTO>()

    /**
     * Holds a reference to one item of the list above, or null when nothing is chosen. Null blocks
     * the submit button.
     */
    var selectRemoveAccountReasonRvItem: RemoveAccountReasonRvItemDTO? = null
    private var selectSatisfyReasonRvItem: RemoveAccountReasonRvItemDTO? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must exist before the user can leave the screen, because the finish override always
        // writes it into the result intent.
        settingRemoveAccountStatus = SettingRemoveAccountStatus()
        reConnectedWidget()
    }

    /**
     * Each exit, including the pause button and back navigation, returns RESULT_OK. The caller
     * tells a real withdrawal apart only by isChangeSettingRemoveAccount inside the status.
     */
    override fun finish() {
        intent.putExtra(DEF_INTENT_DATA_KEY_REMOVE_ACCOUNT_SETTING_CHANGE_INFO, settingRemoveAccountStatus)
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    /**
     * Requests that don't match the service-setting code, or that don't return RESULT_OK, go to
     * the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            // result from the service setting screen
            requestCode == SettingServiceActivity.DEF_INTENT_REQUEST_CODE_SETTING_SERVICE && resultCode == RESULT_OK -> {
                data?.let {
                    it.getParcelableExtra<SettingServiceStatus>("SERVICE_SETTING_CHANGE_INFO")?.let { serviceSettingChangeInfo ->
                        if (serviceSettingChangeInfo.isHoldServiceAllYn) {
                            restartApp()
                        } else {
                            intent.putExtra(
                                "SERVICE_SETTING_CHANGE_INFO",
                                serviceSettingChangeInfo
                            )
                            setResult(Activity.RESULT_OK, intent)
                        }

                    }
                }
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Builds the toolbar, both option grids and the button listeners, then masks the password
     * field and limits it to 30 characters.
     */
    private fun reConnectedWidget() {
        setToolbar(getString(R.string.setting_remove_account_title))
        setRvRemoveAccountReason()
        setRvSatisfy()
        setBtn()

        etRemoveAccountCheckPw.isPassword = true
        etRemoveAccountCheckPw.maxLength(30)
    }

    private fun setBtn() {
        btnRight.setOnClickListener {
            openActivityFaq(ViewCodeState.설정.viewCode)
        }

        // Closes without sending anything, so the status stays unchanged.
        tvRemoveAccountPauseServiceBtn.setOnClickListener {
            finish()
        }

        // Checks run in order: withdrawal reason, then satisfaction, then password format. The
        // first check that fails stops the click. Only the first two show a toast here.
        tvRemoveAccountRequestRemoveBtn.setOnClickListener {

            // The empty let body means only the null branch matters: no selection shows a toast
            // and returns.
            selectRemoveAccountReasonRvItem?.let {
            } ?: run {
                WaltzToast.show(getString(R.string.setting_remove_account_toast_please_check_remove_account))
                return@setOnClickListener
            }

            selectSatisfyReasonRvItem?.let {
            } ?: run {
                WaltzToast.show(getString(R.string.setting_remove_account_toast_please_check_service_quality))
                return@setOnClickListener
            }

            // If the password text fails the isPassword format check, the click ends here without
            // a dialog.
            if (!etRemoveAccountCheckPw.text.isPassword()) {
                return@setOnClickListener
            }

            WaltzDialog.Builder(this).setMessage(R.string.setting_remove_account_request_remove_ask_dialog_msg)
                .setLeftButton(R.string.cancel).setRightButton(R.string.ok).show()
                    .subscribe {
                        // Only a true result (the right-hand OK button) sends the request. Any
                        // other value does nothing.
                        when (it) {
                            true -> {
                                // The selections and texts are read again when the user confirms,
                                // not kept from the checks above.
                                val withdrawReason = selectRemoveAccountReasonRvItem!!.code // 지우기 사유
                                val serviceSatisfy = selectSatisfyReasonRvItem!!.code // 회원님이 느끼는 서비스 만족도
                                val userComment = etRemoveAccountUserComment.text.toString() // 회원님이 남기는 의견
                                val currentPassword = etRemoveAccountCheckPw.text

                                insertReqUserWithdraw(
                                    withdrawReason = withdrawReason,
                                    serviceSatisfy = serviceSatisfy,
                                    userComment = userComment,
                                    currentPassword = currentPassword
                                )
                            }

                            else -> {

                            }
                        }
                    }
        }
    }

    private fun setRvRemoveAccountReason() {
        // Each emission of the observed data appends its entries to the list. Nothing is cleared
        // before adding.
        observe(ProfileDataUtil.create(this).getData("withdraw_reason")) { it ->
            it.list?.let { void_user_code_result ->
                for (void_user_code in void_user_code_result) {
                    removeAccountReasonRvItemDTOList.add(
                        RemoveAccountReasonRvItemDTO(
                            false,
                            void_user_code.code,
                            void_user_code.name
                        )
                    )
                }
                // With zero reasons the grid is left as it is and no adapter is created, so
                // removeAccountReasonRvAdapter stays uninitialized.
                void_user_code_result.size.let {
                    if (it == 0) {
                    } else {
                        // Two items fit in each row, so the row count is the ceiling of count/2,
                        // and each row is given 50dp. For example, 5 reasons give ceil(2.5) = 3
                        // rows, so the height is 150dp, converted to pixels.
                        val rowCount = ceil(it.toDouble() / 2)

                        val p =
                            LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                dpToPx(this, (rowCount.toInt() * 50).toFloat())
                            )
                        rvRemoveAccountReason.layoutParams = p

                        removeAccountReasonRvAdapter =
                            RemoveAccountReasonRvAdapter(
                                this@SettingRemoveAccountActivity,
                                removeAccountReasonRvItemDTOList,
                                complainTagItemClickListenerAccount = object :
                                    RemoveAccountReasonRvAdapter.RemoveAccountReasonTagItemClickListener {
                                    override fun onClick(position: Int) {
                                        // Tapping the chosen item again clears the choice. Tapping
                                        // another item marks it, unmarks the previous one and
                                        // stores it. Items are compared by code, so two items with
                                        // the same code count as one.
                                        if (selectRemoveAccountReasonRvItem?.code == removeAccountReasonRvItemDTOList[position].code) {
                                            //이미 선택한 거 클릭하면!!
                                            selectRemoveAccountReasonRvItem?.isSelect = false
                                            removeAccountReasonRvAdapter.notifyDataSetChanged()
                                            selectRemoveAccountReasonRvItem = null
                                        } else {
                                            removeAccountReasonRvItemDTOList[position].isSelect = true
                                            selectRemoveAccountReasonRvItem?.isSelect = false
                                            selectRemoveAccountReasonRvItem =
                                                removeAccountReasonRvItemDTOList[position]

                                            removeAccountReasonRvAdapter.notifyDataSetChanged()
                                        }
                                    }
                                })

                        // Removing the item animator stops the default change animation that would
                        // run on each notifyDataSetChanged.
                        rvRemoveAccountReason.itemAnimator = null
                        rvRemoveAccountReason.adapter = removeAccountReasonRvAdapter
                        // Vertical scrolling is turned off, so the fixed height set above is what
                        // keeps all rows visible.
                        rvRemoveAccountReason.layoutManager =
                            object : GridLayoutManager(this@SettingRemoveAccountActivity, 2) {
                                override fun canScrollVertically(): Boolean {
                                    return false
                                }
                            }
                    }
                }
            }
        }
    }

    /**
     * applyDimension multiplies the dp value by the screen density, and toInt truncates the
     * result. For example, 150dp at density 2.0 gives 300px.
     */
    fun dpToPx(context: Context, dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

    private fun setRvSatisfy() {
        // Codes "6" down to "1" pair with the strings satisfy_5 down to satisfy_0. The chosen code
        // is what gets sent as serviceSatisfy. No height is set for this grid, unlike the reason
        // grid.
        serviceSatisfyReasonRvItemDTOList.add(RemoveAccountReasonRvItemDTO(false, "6", getString(R.string.setting_remove_account_reason_satisfy_5)))
        serviceSatisfyReasonRvItemDTOList.add(RemoveAccountReasonRvItemDTO(false, "5", getString(R.string.setting_remove_account_reason_satisfy_4)))
        serviceSatisfyReasonRvItemDTOList.add(RemoveAccountReasonRvItemDTO(false, "4", getString(R.string.setting_remove_account_reason_satisfy_3)))
        serviceSatisfyReasonRvItemDTOList.add(RemoveAccountReasonRvItemDTO(false, "3", getString(R.string.setting_remove_account_reason_satisfy_2)))
        serviceSatisfyReasonRvItemDTOList.add(RemoveAccountReasonRvItemDTO(false, "2", getString(R.string.setting_remove_account_reason_satisfy_1)))
        serviceSatisfyReasonRvItemDTOList.add(RemoveAccountReasonRvItemDTO(false, "1", getString(R.string.setting_remove_account_reason_satisfy_0)))

        satisfyReasonRvAdapter =
            RemoveAccountReasonRvAdapter(
                this,
                serviceSatisfyReasonRvItemDTOList,
                complainTagItemClickListenerAccount = object :
                    RemoveAccountReasonRvAdapter.RemoveAccountReasonTagItemClickListener {
                    // Works like the reason grid: it toggles a single choice by code and refreshes
                    // the whole adapter.
                    override fun onClick(position: Int) {
                        if (selectSatisfyReasonRvItem?.code == serviceSatisfyReasonRvItemDTOList[position].code) {
                            //이미 선택한 거 클릭하면!!
                            selectSatisfyReasonRvItem?.isSelect = false
                            satisfyReasonRvAdapter.notifyDataSetChanged()
                            selectSatisfyReasonRvItem = null
                        } else {
                            serviceSatisfyReasonRvItemDTOList[position].isSelect = true
                            selectSatisfyReasonRvItem?.isSelect = false
                            selectSatisfyReasonRvItem = serviceSatisfyReasonRvItemDTOList[position]

                            satisfyReasonRvAdapter.notifyDataSetChanged()
                        }
                        // Logs the code after the tap. It shows null when the choice was just
                        // cleared.
                        Dlog.e("?? selectSatisfyReasonRvItem: ${selectSatisfyReasonRvItem?.code}")
                    }
                })

        rvRemoveAccountSatisfyReason.itemAnimator = null
        rvRemoveAccountSatisfyReason.adapter = satisfyReasonRvAdapter
        rvRemoveAccountSatisfyReason.layoutManager =
            object : GridLayoutManager(this@SettingRemoveAccountActivity, 2) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
    }

    /**
     * Creates the Retrofit service on every call. The password is passed through encryptPassword
     * before it goes into the request. ResponseUtil makes the call and reports back through the
     * callback object.
     */
    private fun insertReqUserWithdraw(
        withdrawReason: String,
        serviceSatisfy: String,
        userComment: String,
        currentPassword: String
    ) {
        val userSetting = RetrofitUtils.provideRetrofit().create(UserSetting::class.java)
        ResponseUtil(
            activity = this,
            callViewName = currentViewCodeName(),
            callResponseBody = userSetting.insertReqUserWithdraw(
                withdrawReason,
                serviceSatisfy,
                userComment,
                currentPassword.encryptPassword()
            ),
            resultGsonClass = InsertReqUserWithdraw::class.java,
            responseResult = object : ResponseUtil.Result<InsertReqUserWithdraw> {
                override fun startRequest() {
                    // The loading indicator appears when the request starts. Both finishRequest
                    // and success hide it.
                    startLoading(0f)
                }

                override fun finishRequest() {
                    stopLoading()
                }

                override fun success(data: InsertReqUserWithdraw) {
                    stopLoading()
                    // Only an updateYn value that isBoolean treats as true marks the status as
                    // changed and closes the screen. Any other value leaves the form open with no
                    // message.
                    if (data.updateYn.isBoolean()) {
                        settingRemoveAccountStatus.isChangeSettingRemoveAccount = true
                        finish()
                    }
                }

                override fun error(commResponse: CommResponse) {
                }

                override fun failure(call: Call<ResponseBody>, t: Throwable) {
                }
            },
            callCurrentFun = null
        )
    }
}
