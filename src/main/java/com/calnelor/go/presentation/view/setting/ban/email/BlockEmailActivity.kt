/*
 * Builds four email input rows, loads the user's blocked email domains from the server into them,
 * and on the bottom button validates every row and submits the non-empty entries.
 * originalEmailList mirrors the last list loaded or saved, and blockEmailList holds the candidate
 * being submitted. The two are compared in order, and the update request is sent only when they
 * differ. After a successful update the rows are rewritten with the saved entries moved up and the
 * trailing rows cleared, and RESULT_OK is set. reloadActivity fetches the list again.
 */
package com.calnelor.go.presentation.view.setting.ban.email

import android.app.Activity
import android.os.Bundle

import com.google.gson.GsonBuilder
import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.UserSetting
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.usersetting.selectUserBlockEmailDomainList.SelectUserBlockEmailDomainList
import com.calnelor.go.data.remote.model.usersetting.updateUserBlockEmailDomain.UpdateUserBlockEmailDomain
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.setting.ban.email.view.BlockEmailInputLayout

import kotlinx.android.synthetic.main.activity_block_email.*

import okhttp3.ResponseBody

import retrofit2.Call

class BlockEmailActivity : BaseActivity() {
    override fun currentViewCodeName(): String {
        return ViewCodeState.직장_학교_지인_차단.viewCode
    }

    override fun layoutId(): Int {
        return R.layout.activity_block_email
    }

    companion object {
        const val DEF_INTENT_REQUEST_CODE_BLOCK_EMAIL_LIST = 2012
    }

    /**
     * Rebuilt on each submit from the non-empty rows, in row order.
     */
    private val blockEmailList: ArrayList<String> = arrayListOf()
    /**
     * Last known server state: cleared on load and replaced after a successful update.
     */
    private val originalEmailList: ArrayList<String> = arrayListOf()
    /**
     * -1 means no invalid row was found; otherwise it holds the index of the first row that failed
     * the format check.
     */
    private var focusIndex = -1

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        reConnectedWidget()
    }

    override fun reloadActivity() {
        super.reloadActivity()

        // Reloading fetches the blocked list from the server again and overwrites the rows.
        selectUserBlockEmailDomainList()
    }

    private fun reConnectedWidget() {
        setToolbar(title = R.string.setting_block_member_item_email_title)
        setInputBlockEmailView()

        tvBlockEmailBottom.setOnClickListener {

            var isReturnRequest = true
            focusIndex = -1
            // Every row is checked, but only the first failure is kept for focus; with rows 1 and
            // 3 invalid, focusIndex ends as 1.
            blockEmailInputLayoutList.forEachIndexed { idx, blockEmailInputLayout ->
                if (!blockEmailInputLayout.checkIsEmailFormat()) {
                    if (focusIndex == -1) {
                        focusIndex = idx
                    }
                    isReturnRequest = false
                }
            }

            // 이메일 형식때문에 .... ㅜㅜ
            if (!isReturnRequest) {
                // Moves focus to the first invalid row and stops without building or sending
                // anything.
                blockEmailInputLayoutList.get(focusIndex).setFocus()
                return@setOnClickListener
            }

            // Empty rows are skipped, so rows "a", "", "b", "" become [a, b].
            blockEmailList.clear()
            for (blockEmailInputLayout in blockEmailInputLayoutList) {
                val email = blockEmailInputLayout.email
                if (email.isNotEmpty()) {
                    blockEmailList.add(email)
                }
            }

            // The JSON array is sent only when the list actually changed.
            if (checkUpdateEmailList()) {
                updateUserBlockEmailDomain(GsonBuilder().setPrettyPrinting().create().toJson(blockEmailList))
            }
        }
    }

    private fun checkUpdateEmailList(): Boolean {
        // A size change is always a change; for example, [a, b] against [a] returns true.
        if (originalEmailList.size != blockEmailList.size) {
            return true
        }

        // The comparison depends on order, so [a, b] against [b, a] counts as changed.
        originalEmailList.forEachIndexed { idx, email ->
            if (blockEmailList[idx] != email) {
                return true
            }
        }

        return false
    }

    private val blockEmailInputLayoutList = arrayListOf<BlockEmailInputLayout>()
    private fun setInputBlockEmailView() {
        blockEmailInputLayoutList.clear()

        // Titles are numbered from 1 by formatting the index into the string resource.
        for (i in 0 until 4) {
            val formatString = getString(R.string.setting_block_member_item_email_input_title)
            val finalString = String.format(formatString, (i + 1).toString())
            val blockEmailInputLayout = BlockEmailInputLayout(activity = this, blockEmailTitle = finalString)
            blockEmailInputLayoutList.add(blockEmailInputLayout)
            liBanEmailList.addView(blockEmailInputLayout)
        }

        // Loading runs after the rows exist, so a successful response can fill them.
        selectUserBlockEmailDomainList()
    }

    private fun updateUserBlockEmailDomain(blockEmail: String) {
        ResponseUtil<UpdateUserBlockEmailDomain>(activity = this,
            callViewName = currentViewCodeName(),
            callResponseBody = RetrofitUtils.provideRetrofit().create(UserSetting::class.java).updateUserBlockEmailDomain(blockEmail),
            UpdateUserBlockEmailDomain::class.java,
            object : ResponseUtil.Result<UpdateUserBlockEmailDomain> {
                override fun startRequest() {

                }

                override fun finishRequest() {

                }

                override fun success(data: UpdateUserBlockEmailDomain) {
                    // Local state is updated only when the server reports the update as applied.
                    if (data.updateYn.isBoolean()) {
                        originalEmailList.clear()
                        originalEmailList.addAll(blockEmailList)

                        // Rows are rewritten compacted; if rows "a", "", "b", "" were saved as [a,
                        // b], the rows show a, b, "", "".
                        blockEmailList.forEachIndexed { idx, email ->
                            blockEmailInputLayoutList[idx].email = email
                        }

                        // Rows after the saved entries are cleared so the earlier values do not
                        // remain in them.
                        if (blockEmailList.size != blockEmailInputLayoutList.size) {
                            for (i in blockEmailList.size until blockEmailInputLayoutList.size) {
                                blockEmailInputLayoutList[i].email = ""
                            }
                        }

                        // Signals the caller that the blocked list changed.
                        setResult(Activity.RESULT_OK)
                    }
                }

                override fun failure(call: Call<ResponseBody>, t: Throwable) {

                }

                override fun error(commResponse: CommResponse) {

                }

            }, null
        )
    }

    private fun selectUserBlockEmailDomainList() {
        // Unlike the update call, this one passes a lambda that calls reloadActivity as the final
        // argument.
        ResponseUtil<SelectUserBlockEmailDomainList>(activity = this,
            callViewName = currentViewCodeName(),
            callResponseBody = RetrofitUtils.provideRetrofit().create(UserSetting::class.java).selectUserBlockEmailDomainList(),
            SelectUserBlockEmailDomainList::class.java,
            object : ResponseUtil.Result<SelectUserBlockEmailDomainList> {
                override fun startRequest() {
                    this@BlockEmailActivity.startLoading()
                }

                override fun finishRequest() {
                    this@BlockEmailActivity.stopLoading()
                }

                override fun success(data: SelectUserBlockEmailDomainList) {
                    // Both the mirror and the rows are reset first, so entries from an earlier
                    // load do not remain.
                    originalEmailList.clear()
                    blockEmailInputLayoutList.forEach { it.email = "" }
                    // A null entry or a null domain is skipped, but its index still advances, so a
                    // null at index 1 leaves the second row empty.
                    data.blockList?.forEachIndexed { index, blockList ->
                        if (index + 1 > blockEmailInputLayoutList.size) {
                            // This returns from success itself, so entries after the fourth are
                            // neither shown nor added to originalEmailList.
                            return
                        }

                        blockList?.let {
                            it.emailDomain?.let { emailDomain ->
                                blockEmailInputLayoutList[index].email = emailDomain
                                originalEmailList.add(emailDomain)
                            }
                        }
                    }
                }

                override fun failure(call: Call<ResponseBody>, t: Throwable) {

                }

                override fun error(commResponse: CommResponse) {

                }

            }, { reloadActivity() }
        )
    }
}
