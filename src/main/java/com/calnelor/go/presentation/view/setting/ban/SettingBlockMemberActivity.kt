/*
 * Shows the block-settings screen for phone contacts and email domains and keeps its two buttons
 * and phone status label in step with the server's counts. On creation it sets up the toolbar and
 * FAQ button and requests the count summary from the UserSetting API through ResponseUtil. The
 * success callback stores the response in selectUserBlockPhoneNoCount, which the button setters
 * then read to pick each button's style, label and click action. The phone-list and email-list
 * screens are started for a result, and a RESULT_OK from either one calls reloadActivity, which
 * requests the counts again.
 */
package com.calnelor.go.presentation.view.setting.ban

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.UserSetting
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.usersetting.selectUserBlockPhonenoCount.SelectUserBlockPhonenoCount
import com.calnelor.go.data.remote.model.usersetting.selectUserBlockPhonenoList.SelectUserBlockPhonenoList
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.setting.ban.dto.BlockPhoneItem
import com.calnelor.go.presentation.view.setting.ban.email.BlockEmailActivity
import com.calnelor.go.presentation.view.setting.ban.new_phone.NewBlockPhoneActivity
import com.calnelor.go.presentation.view.setting.ban.phone.BlockPhoneListActivity
import com.calnelor.go.presentation.view.setting.ban.phone.dto.BlockPhoneListOptionDTO
import com.calnelor.go.presentation.widget.WaltzToast
import kotlinx.android.synthetic.main.activity_block_member.*
import okhttp3.ResponseBody
import retrofit2.Call

// 지인차단
class SettingBlockMemberActivity : BaseActivity() {
    /**
     * The same view code is handed to every ResponseUtil request here and to the FAQ button.
     */
    override fun currentViewCodeName(): String {
        return ViewCodeState.지인_차단하기.viewCode
    }

    /**
     * Holds the latest count response; the button setters read it, falling back to a retry-later
     * toast only while it is null.
     */
    private var selectUserBlockPhoneNoCount: SelectUserBlockPhonenoCount? = null

    /**
     * Cleared when each list request starts and refilled on its success, so it only ever holds the
     * latest response; its contents travel as the block_phone_list extra.
     */
    private var blockArrayList: ArrayList<BlockPhoneItem> = arrayListOf()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK from the phone-list or email-list screen refreshes the counts; any other
        // request code or result leaves the screen as it is.
        if (requestCode == BlockPhoneListActivity.DEF_INTENT_REQUEST_CODE_BLOCK_PHONE_LIST) {
            when (resultCode) {
                RESULT_OK -> reloadActivity()
            }
        } else if (requestCode == BlockEmailActivity.DEF_INTENT_REQUEST_CODE_BLOCK_EMAIL_LIST) {
            when (resultCode) {
                RESULT_OK -> reloadActivity()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        reConnectedWidget()
    }

    /**
     * After the base reload, only the count request is repeated, which also restyles both buttons.
     */
    override fun reloadActivity() {
        super.reloadActivity()

        selectUserBlockPhonenoCount()
    }

    private fun reConnectedWidget() {
        setToolbar(getString(ViewCodeState.지인_차단하기.titleResId))

        // The request runs asynchronously, so the FAQ listener below is attached before any
        // response arrives.
        selectUserBlockPhonenoCount()

        setFaqBtnActivity()
    }

    private fun setFaqBtnActivity() {
        btnRight.setOnClickListener {
            openActivityFaq(ViewCodeState.지인_차단하기.viewCode)
        }
    }

    private fun setBlockMemberPhoneBtn() {
        // A blockCount of 0, missing or non-numeric (for example "abc" becomes 0) gives the grey
        // ban label; any other number, for example "3", gives the blue in-progress label.
        selectUserBlockPhoneNoCount?.let { selectUserBlockPhonenoCount ->
            val count = selectUserBlockPhonenoCount.blockCount?.toIntOrNull() ?: 0

            if (count == 0) {
                tvBlockMemberPhoneBtn.setBackgroundResource(R.drawable.bg_round_all_font_grey)
                tvBlockMemberPhoneBtn.text = getString(R.string.setting_block_member_item_ban_btn_title)
            } else {
                tvBlockMemberPhoneBtn.setBackgroundResource(R.drawable.bg_round_all_dark_sky_blue)
                tvBlockMemberPhoneBtn.text = getString(R.string.setting_block_member_item_ban_ing_btn_title)
            }

            // The click listener is attached whatever the count, so the button always opens
            // NewBlockPhoneActivity once a count response exists.
            tvBlockMemberPhoneBtn?.setOnClickListener {
                startActivityForResult(Intent(this, NewBlockPhoneActivity::class.java),
                        NewBlockPhoneActivity.DEF_INTENT_REQUEST_CODE_BLOCK_PHONE)
            }

        } ?: kotlin.run {
            // Without a count response the button only shows a retry-later toast.
            tvBlockMemberPhoneBtn?.setOnClickListener {
                WaltzToast.show(getString(R.string.error_msg_please_use_late))
            }
        }
    }

    /**
     * Reads its argument rather than the field, and fills missing values with empty strings, a
     * limit of 100 and a count of 0; for example blockLimit "50" with a null blockCount gives 50
     * and 0.
     */
    private fun startActivityOldPhoneBlock(selectUserBlockPhonenoCount: SelectUserBlockPhonenoCount) {
        Intent(this, BlockPhoneListActivity::class.java).apply {
            // Sends the list as last filled by selectUserBlockPhonenoList, which is empty if that
            // request has not succeeded.
            putExtra("block_phone_list", blockArrayList)

            putExtra("block_phone_option",
                    BlockPhoneListOptionDTO(
                            selectUserBlockPhonenoCount.phonenoNationCode ?: ""
                            , selectUserBlockPhonenoCount.phonenoNationNo ?: ""
                            , selectUserBlockPhonenoCount.phoneno ?: ""
                            , selectUserBlockPhonenoCount.blockLimit?.toIntOrNull() ?: 100
                            , selectUserBlockPhonenoCount.blockCount?.toIntOrNull() ?: 0))

            // This request code matches the first branch of onActivityResult, so RESULT_OK from
            // the list screen triggers a reload.
            startActivityForResult(this, BlockPhoneListActivity.DEF_INTENT_REQUEST_CODE_BLOCK_PHONE_LIST)
        }
    }

    private fun setBlockMemberEmailBtn() {
        // Same styling rule as the phone button, but driven by emailDomainBlockCount.
        selectUserBlockPhoneNoCount?.let { selectUserBlockPhonenoCount ->
            val count = selectUserBlockPhonenoCount.emailDomainBlockCount?.toIntOrNull() ?: 0

            if (count == 0) {
                tvBlockMemberEmailBtn.setBackgroundResource(R.drawable.bg_round_all_font_grey)
                tvBlockMemberEmailBtn.text = getString(R.string.setting_block_member_item_ban_btn_title)
            } else {
                tvBlockMemberEmailBtn.setBackgroundResource(R.drawable.bg_round_all_dark_sky_blue)
                tvBlockMemberEmailBtn.text = getString(R.string.setting_block_member_item_ban_ing_btn_title)
            }

            tvBlockMemberEmailBtn?.setOnClickListener {
                startActivityForResult(Intent(this, BlockEmailActivity::class.java),
                        BlockEmailActivity.DEF_INTENT_REQUEST_CODE_BLOCK_EMAIL_LIST)
            }
        } ?: run {
            tvBlockMemberEmailBtn?.setOnClickListener {
                WaltzToast.show(getString(R.string.error_msg_please_use_late))
            }
        }
    }

    private fun selectUserBlockPhonenoList() {
        // The trailing lambda handed to ResponseUtil calls reloadActivity whenever ResponseUtil
        // invokes it.
        ResponseUtil(this
                , currentViewCodeName()
                , RetrofitUtils.provideRetrofit().create(UserSetting::class.java).selectUserBlockPhonenoList()
                , SelectUserBlockPhonenoList::class.java

                , object : ResponseUtil.Result<SelectUserBlockPhonenoList> {
            override fun success(data: SelectUserBlockPhonenoList) {
                // If blockList is null, the list stays as cleared by startRequest and the status
                // label is not touched.
                data.blockList?.let {
                    for (list in it) {
                        // Each server entry becomes a BlockPhoneItem whose first argument is
                        // always true, keeping the server's order.
                        blockArrayList.add(
                            BlockPhoneItem(true
                                ,list.phoneNationNo, list.phonenoClient
                                ,list.name)
                        )
                    }

                    // The label shows the number of loaded entries; INVISIBLE hides the label
                    // while keeping its layout space.
                    if (blockArrayList.size == 0) {
                        tvBlockMemberPhoneStatus?.visibility = View.INVISIBLE
                    } else {
                        tvBlockMemberPhoneStatus?.visibility = View.VISIBLE
                        tvBlockMemberPhoneStatus?.text = String.format(
                                getString(R.string.setting_block_member_item_phone_status), "" + blockArrayList.size)
                    }
                }
            }

            override fun startRequest() {
                startLoading()

                // Clearing here, before any response, keeps repeated requests from duplicating
                // entries.
                blockArrayList.clear()
            }

            override fun finishRequest() {
                stopLoading()
            }

            // Error and failure leave the list as cleared by startRequest.
            override fun error(commResponse: CommResponse) {}

            override fun failure(call: Call<ResponseBody>, t: Throwable) {}
        })
        { reloadActivity() }
    }

    /**
     * Unlike the list request, this one shows no loading indicator, because startRequest and
     * finishRequest are empty.
     */
    private fun selectUserBlockPhonenoCount() {
        ResponseUtil(this
                , currentViewCodeName()
                , RetrofitUtils.provideRetrofit().create(UserSetting::class.java).selectUserBlockPhonenoCount()
                , SelectUserBlockPhonenoCount::class.java

                , object : ResponseUtil.Result<SelectUserBlockPhonenoCount> {
            override fun success(data: SelectUserBlockPhonenoCount) {
                // Stored before the setters run, because both read this field rather than the data
                // parameter.
                selectUserBlockPhoneNoCount = data

                setBlockMemberPhoneBtn()
                setBlockMemberEmailBtn()

                // Here the status label comes from the server's blockCount, not the loaded list;
                // "12" shows the label formatted with 12, and 0 or an unparsable value hides it.
                val size = selectUserBlockPhoneNoCount?.blockCount?.toIntOrNull() ?: 0
                if (size == 0) {
                    tvBlockMemberPhoneStatus?.visibility = View.INVISIBLE
                } else {
                    tvBlockMemberPhoneStatus?.visibility = View.VISIBLE
                    tvBlockMemberPhoneStatus?.text = String.format(
                            getString(R.string.setting_block_member_item_phone_status), "$size")
                }
            }

            override fun startRequest() {}

            override fun finishRequest() {}

            // A failed count request leaves the previous response, the button styles and the
            // listeners unchanged.
            override fun error(commResponse: CommResponse) {}

            override fun failure(call: Call<ResponseBody>, t: Throwable) {}
        })
        { reloadActivity() }
    }

    override fun layoutId(): Int {
        return R.layout.activity_block_member
    }
}
