/*
 * Screen for blocking phone numbers: it loads the user's block status from the UserSetting API and
 * lets the user block one typed number, upload every number in the device contacts, or cancel
 * blocks. All three requests feed one SelectUserBlockPhonenoCount held in a field. The first fetch
 * stores it, and the update and cancel responses copy their fields into it. After each success,
 * changUiSetData redraws the count, date, explanation and button states, and rebinds every click
 * listener, so the buttons always act on the latest data. The contacts upload runs only after the
 * PermissionsDispatcher READ_CONTACTS flow grants access. Successful changes set RESULT_OK on the
 * activity.
 */
package com.calnelor.go.presentation.view.setting.ban.new_phone

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.gson.GsonBuilder
import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.enum_.BlockPhoneNoType
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.utils.DateUtil
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.UserSetting
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.usersetting.selectUserBlockPhonenoCount.SelectUserBlockPhonenoCount
import com.calnelor.go.data.remote.model.usersetting.updateUserBlockPhonenoAll.UpdateUserBlockPhonenoAll
import com.calnelor.go.data.remote.model.usersetting.updateUserBlockPhonenoCancel.UpdateUserBlockPhonenoCancel
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.widget.WaltzDialog
import com.calnelor.go.presentation.widget.WaltzEditText
import com.calnelor.go.presentation.widget.WaltzToast

import okhttp3.ResponseBody

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

import retrofit2.Call

/**
 * PermissionsDispatcher generates requestPermissionReadContactsWithPermissionCheck and the
 * onRequestPermissionsResult(requestCode, grantResults) dispatcher from the annotated methods
 * below.
 */
@RuntimePermissions
class

NewBlockPhoneActivity : BaseActivity() {

    companion object {
        /**
         * Request code constant kept in the companion; nothing inside this class reads it.
         */
        val DEF_INTENT_REQUEST_CODE_BLOCK_PHONE = 2011
    }

    // Latest server snapshot of limits, counts, dates and button flags; null until the first fetch
    // succeeds, so every read goes through ?. and missing data falls back to defaults.
    private var selectUserBlockPhonenoCount: SelectUserBlockPhonenoCount? = null
    // Kept so a refresh can detach the previous watcher before adding a new one; otherwise each
    // redraw would stack another watcher on the same field.
    private var inputPhoneNumberWatcher: TextWatcher? = null

    // Runs only once READ_CONTACTS is granted, reached through the generated
    // ...WithPermissionCheck call from the all-block confirmation dialog.
    @NeedsPermission(Manifest.permission.READ_CONTACTS)
    fun requestPermissionReadContacts() {
        sendAllPhoneNumberList()
    }

    @OnShowRationale(Manifest.permission.READ_CONTACTS)
    fun requestPermissionReadContactsRationale(request: PermissionRequest) {
        // Continues the system request at once without showing an explanation of its own.
        request.proceed()
    }

    @OnPermissionDenied(Manifest.permission.READ_CONTACTS)
    fun requestPermissionReadContactsDenied() {
        // After a denial, a dialog explains the need and then asks again on any dialog result,
        // since the emitted value is not checked.
        WaltzDialog.Builder(this)
            .setMessage(R.string.setting_block_member_request_permission_dec)
            .show()
            .subscribe {
                requestPermissionReadContactsWithPermissionCheck()
            }
    }

    @OnNeverAskAgain(Manifest.permission.READ_CONTACTS)
    fun requestPermissionReadContactsNeverAskAgain() {
        showNeverAskAgainDialog()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Hands the grant result to the generated dispatcher, which calls the granted, denied or
        // never-ask-again method above.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    // Reads every phone row from the contacts provider, keeps only the digits of each number and
    // sends the whole list as an ALL block request.
    fun sendAllPhoneNumberList() {
        val list: ArrayList<String> = ArrayList()
        val contentResolver = applicationContext.contentResolver
        val uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI
        val projection =
            arrayOf(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER)
        val cursor = contentResolver.query(uri, projection, null, null, null)
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    val columnIndexID = cursor.getColumnIndex(projection[0])
                    val columnIndexName = cursor.getColumnIndex(projection[1])
                    val columnIndexPhoneNumber = cursor.getColumnIndex(projection[2])

                    val id = cursor.getString(columnIndexID)
                    val name = cursor.getString(columnIndexName)
                    val number = cursor.getString(columnIndexPhoneNumber)

                    // Strips everything but digits, e.g. "+82 10-1234-5678" becomes
                    // "821012345678". A null number throws here and lands in the catch, which
                    // closes the cursor and sends nothing.
                    list.add(number.replace("[^0-9]".toRegex(), ""))
                }
                cursor.close()
                startLoading()
                // The request is sent only after the loop has read every row; an empty contacts
                // table still sends an empty list.
                updateUserBlockPhonenoAll(BlockPhoneNoType.ALL, list)
            } catch (e: Exception) {
                cursor.close()
            }
        }
    }

    private fun showNeverAskAgainDialog() {
        // The flag stops a second dialog from stacking if never-ask-again fires again while one is
        // open; both buttons clear it.
        if (isAskPermissionShowDialog) return
        AlertDialog.Builder(this)
            .setPositiveButton(R.string.ok) { dialog, which ->
                isAskPermissionShowDialog = false
                // Sends the user to the system settings page, the only way to grant a permission
                // marked never ask again.
                openActivitySystemPermissionSetting()
            }
            .setNegativeButton(R.string.cancel) { dialog, which ->
                isAskPermissionShowDialog = false
            }
            .setCancelable(false)
            .setMessage(R.string.setting_block_member_never_ask_again_request_permission)
            .show()
        isAskPermissionShowDialog = true
    }

    // This view code is passed to ResponseUtil with every request made here.
    override fun currentViewCodeName(): String {
        return ViewCodeState.휴대폰_전화번호_차단.viewCode
    }

    override fun layoutId(): Int {
        return R.layout.activity_new_block_phone
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // onCreate and reloadActivity share the same setup, so a reload starts again from the
        // disabled toolbar and a zero count.
        reConnectedWidget()
    }

    override fun reloadActivity() {
        super.reloadActivity()

        reConnectedWidget()
    }

    private fun reConnectedWidget() {
        initToolbar()
        // Shows "0" plus the unit until the server count arrives.
        changeBlockCount(0)
        selectUserBlockPhonenoCount()
    }

    private fun setEnableBtnAllBlock() {
        // The colour only signals state; the click handler below is set either way and does its
        // own checks.
        if (selectUserBlockPhonenoCount?.allBlockButtonEnableYn.isBoolean()) {
            findViewById<TextView>(R.id.tvPhoneBlockAllBlockBtn).setBackgroundResource(R.drawable.bg_round_all_dark_sky_blue)
        } else {
            findViewById<TextView>(R.id.tvPhoneBlockAllBlockBtn).setBackgroundResource(R.drawable.bg_round_all_font_grey)
        }
        findViewById<TextView>(R.id.tvPhoneBlockAllBlockBtn).run {
            setOnClickListener {
                val dialogTitle = getString(R.string.dialog_title_notice)

                val maxCount = selectUserBlockPhonenoCount?.blockLimit?.toIntOrNull()
                val nowCount = selectUserBlockPhonenoCount?.blockCount?.toIntOrNull()
                // Limit check first. For example, blockLimit "100" and blockCount "100" give 100
                // >= 100, so the limit dialog shows and nothing is sent. If either value is
                // missing or not numeric, this check is skipped.
                if (maxCount != null && (nowCount != null && nowCount >= maxCount)) {
                    val msg = getString(R.string.setting_block_member_phone_activity_dialog_limit_all_block_count_msg)
                    showNormalDialog(msg, dialogTitle)
                    return@setOnClickListener
                }

                // Anything but true, including null, stops the upload. The date dialog appears
                // only when allBlockPossibleDateMs parses as a Long; otherwise the click returns
                // silently.
                if (selectUserBlockPhonenoCount?.allBlockPossibleDateYn?.isBoolean() != true) {
                    selectUserBlockPhonenoCount?.allBlockPossibleDateMs?.toLongOrNull()?.let {
                        val msg = getString(R.string.setting_block_member_phone_activity_dialog_not_after_date_msg)
                        // Fills the message with the term (defaulting to "3" when null) and the
                        // formatted date of the next allowed upload.
                        showNormalDialog(
                            String.format(
                                msg,
                                selectUserBlockPhonenoCount?.blockPossibleTerm ?: "3",
                                DateUtil.getTimeToCustomPattern(it)
                            ),
                            dialogTitle
                        )
                    }
                    return@setOnClickListener
                }

                WaltzDialog.Builder(this@NewBlockPhoneActivity)
                    .setTitle(dialogTitle)
                    .setMessage(getString(R.string.setting_block_member_phone_activity_dialog_ask_send_all_phone_number))
                    .setLeftButton(R.string.cancel)
                    .show()
                    .subscribe {
                        // Only a positive answer starts the permission check, which leads to
                        // sendAllPhoneNumberList when access is granted.
                        if (it) {
                            this@NewBlockPhoneActivity.requestPermissionReadContactsWithPermissionCheck()
                        }
                    }
            }
        }
    }

    private fun setEnableInitBlockPhoneBtn() {
        // When cancelling is allowed, the toolbar text turns blue and gets the confirmation
        // handler. Otherwise the else branch resets it to grey with the toast handler, replacing
        // any handler left from an earlier redraw.
        if (selectUserBlockPhonenoCount?.blockCancelButtonEnableYn.isBoolean()) {
            findViewById<TextView>(R.id.tvTextBtnTitle).setTextColor(ContextCompat.getColor(this@NewBlockPhoneActivity, R.color.main_blue))
            findViewById<TextView>(R.id.tvTextBtnTitle).run {
                setOnClickListener {
                    val dialogTitle = getString(R.string.dialog_title_notice)
                    var dialogMessage = getString(R.string.setting_block_member_phone_activity_dialog_ask_init_block_normal)

                    // Only an explicit false switches to the dated message, unlike the all-block
                    // check, where null also counts as not allowed. Null or an unparsable date
                    // keeps the normal text.
                    if (selectUserBlockPhonenoCount?.allBlockPossibleDateYn?.isBoolean() == false) {
                        selectUserBlockPhonenoCount?.allBlockPossibleDateMs?.toLongOrNull()?.let {
                            dialogMessage = String.format(
                                getString(R.string.setting_block_member_phone_activity_dialog_ask_init_block_date),
                                DateUtil.getTimeToCustomPattern(it)
                            )
                        }
                    }

                    WaltzDialog.Builder(this@NewBlockPhoneActivity)
                        .setTitle(dialogTitle)
                        .setMessage(dialogMessage)
                        .setLeftButton(R.string.cancel)
                        .show()
                        .subscribe {
                            if (it) {
                                updateUserBlockPhonenoCancel()
                            }
                        }
                }
            }
        } else {
            initToolbarRightBtn()
        }
    }

    private fun changeBlockCount(count: Int?) {
        // A null count shows as 0, e.g. "0 " followed by the unit string.
        findViewById<TextView>(R.id.tvPhoneBlockCount).text =
            "${count ?: 0} ${getString(R.string.setting_block_member_phone_activity_block_count_unit)}"
    }

    // A null updateDateMs forces both views to GONE even when isShow is true; the date text is set
    // only when a value exists.
    private fun setShowBlockUpdateDate(isShow: Boolean, updateDateMs: Long? = null) {
        var setVisible = if (isShow) View.VISIBLE else View.GONE
        updateDateMs?.run {
            findViewById<TextView>(R.id.tvPhoneBlockCountUpdateDate).text = DateUtil.getTimeToCustomPattern(this)
        } ?: kotlin.run {
            setVisible = View.GONE
        }

        findViewById<TextView>(R.id.tvPhoneBlockCountUpdateDateTitle).visibility = setVisible
        findViewById<TextView>(R.id.tvPhoneBlockCountUpdateDate).visibility = setVisible
    }

    /**
     * widget action
     */
    private fun initToolbar() {
        setToolbar(getString(ViewCodeState.휴대폰_전화번호_차단.titleResId))
        findViewById<TextView>(R.id.tvTextBtnTitle).text =
            getString(R.string.setting_block_member_phone_activity_toolbar_right_btn_title)
        // Starts the toolbar button in its disabled grey form; setEnableInitBlockPhoneBtn enables
        // it once the server allows cancelling.
        initToolbarRightBtn()
    }
    private fun initToolbarRightBtn() {
        findViewById<TextView>(R.id.tvTextBtnTitle).setTextColor(ContextCompat.getColor(this@NewBlockPhoneActivity, R.color.font_grey_2))
        findViewById<TextView>(R.id.tvTextBtnTitle).run {
            setOnClickListener {
                WaltzToast.show(R.string.setting_block_member_phone_activity_toolbar_right_btn_disable_toast_msg)
            }
        }
    }

    /**
     * Api action
     */
    private fun selectUserBlockPhonenoCount() {
        // Initial status fetch: on success the snapshot is replaced and the whole screen redrawn.
        // The final lambda reloads the activity when ResponseUtil invokes it.
        ResponseUtil(this,
            currentViewCodeName(),
            RetrofitUtils.provideRetrofit().create(UserSetting::class.java).selectUserBlockPhonenoCount(),
            SelectUserBlockPhonenoCount::class.java,
            object : ResponseUtil.Result<SelectUserBlockPhonenoCount> {
                override fun success(data: SelectUserBlockPhonenoCount) {
                    // Stored before the redraw, because every render step reads this field rather
                    // than the response.
                    selectUserBlockPhonenoCount = data
                    changUiSetData()
                }

                override fun startRequest() {
                    startLoading()
                }

                override fun finishRequest() {
                    stopLoading()
                }

                override fun error(commResponse: CommResponse) {

                }

                override fun failure(call: Call<ResponseBody>, t: Throwable) {

                }
            },
            {
                reloadActivity()
            }
        )
    }

    private fun changUiSetData() {
        // Unparsable or missing counts pass null, which changeBlockCount shows as 0.
        changeBlockCount(selectUserBlockPhonenoCount?.blockCount?.toIntOrNull())
        selectUserBlockPhonenoCount?.blockComment?.let {
            findViewById<TextView>(R.id.tvPhoneBlockAllBlockExp).text = it
        }
        if (selectUserBlockPhonenoCount?.allBlockPossibleDateVisibleYn.isBoolean()) {
            // If the visibility flag is set but allBlockDateMs is null, neither branch runs and
            // the date views keep their previous visibility.
            selectUserBlockPhonenoCount?.allBlockDateMs?.let { dateMs ->
                dateMs.toLongOrNull()?.let {
                    setShowBlockUpdateDate(true, it)
                } ?: kotlin.run {
                    setShowBlockUpdateDate(false, null)
                }
            }
        } else {
            setShowBlockUpdateDate(false, null)
        }

        // Button bindings come after the count and date so their handlers are rebuilt against the
        // updated snapshot.
        setEnableBtnAllBlock()
        setEnableInitBlockPhoneBtn()
        // Runs on every redraw, so a successful block also empties the input field.
        setInputPhoneNumber()
    }

    private fun setInputPhoneNumber() {
        // The first time, the text is cleared before any watcher is attached; on a refresh the
        // clear still passes through the previous watcher, which is then replaced.
        findViewById<WaltzEditText>(R.id.etPhoneBlockInputBlock).editText.setText("")
        // Set after clearing the text but before the new watcher is attached.
        findViewById<WaltzEditText>(R.id.etPhoneBlockInputBlock).isNumber = true
        inputPhoneNumberWatcher?.let {
            findViewById<WaltzEditText>(R.id.etPhoneBlockInputBlock).editText.removeTextChangedListener(it)
        }
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val sizeOfNum = s?.length ?: 0
                // Raw text length must be 6 to 20 inclusive. "12345" (5) leaves the button grey
                // with a size toast, and "0101234567" (10) turns it blue and sends the number.
                if (sizeOfNum < 6 || sizeOfNum > 20) {
                    findViewById<TextView>(R.id.tvPhoneBlockInputBlockBtn).setBackgroundResource(R.drawable.bg_round_all_font_grey)
                    findViewById<TextView>(R.id.tvPhoneBlockInputBlockBtn).setOnClickListener {
                        WaltzToast.show(R.string.setting_block_member_item_phone_toast_check_size)
                    }
                    return
                }
                findViewById<TextView>(R.id.tvPhoneBlockInputBlockBtn).setBackgroundResource(R.drawable.bg_round_all_dark_sky_blue)
                findViewById<TextView>(R.id.tvPhoneBlockInputBlockBtn).setOnClickListener {
                    s?.let {
                        val list: ArrayList<String> = ArrayList()
                        // Sends a one-item list with the digits kept, as a NORMAL block rather
                        // than the ALL contacts upload.
                        list.add(s.toString().replace("[^0-9]".toRegex(), ""))
                        updateUserBlockPhonenoAll(BlockPhoneNoType.NORMAL, list)
                    }
                }
            }
        }
        inputPhoneNumberWatcher = watcher
        findViewById<WaltzEditText>(R.id.etPhoneBlockInputBlock).editText.addTextChangedListener(watcher)
    }

    private fun updateUserBlockPhonenoAll(blockPhoneNoType: BlockPhoneNoType, blockPhoneInfoList: ArrayList<String>) {
        // NONE is never sent to the server.
        if (blockPhoneNoType == BlockPhoneNoType.NONE) return

        //Gson 라이브 러리 사용팅
        val json = GsonBuilder().setPrettyPrinting().create().toJson(blockPhoneInfoList)

        ResponseUtil(this,
            currentViewCodeName(),
            RetrofitUtils.provideRetrofit().create(UserSetting::class.java).updateUserBlockPhonenoAll(blockPhoneNoType.value, json),
            UpdateUserBlockPhonenoAll::class.java,
            object : ResponseUtil.Result<UpdateUserBlockPhonenoAll> {
                override fun success(data: UpdateUserBlockPhonenoAll) {
                    // Set before updating the snapshot, so the caller is told of a change even
                    // when there is no snapshot to redraw.
                    setResult(Activity.RESULT_OK)

                    // Copies the response into the existing snapshot instead of replacing it. If
                    // the first fetch never succeeded the field is null, so nothing is copied or
                    // redrawn.
                    selectUserBlockPhonenoCount?.run {
                        blockPossibleTerm = data.blockPossibleTerm
                        blockLimit = data.blockLimit
                        blockCount = data.blockCount
                        allBlockPossibleDateVisibleYn = data.allBlockPossibleDateVisibleYn
                        allBlockDateMs = data.allBlockDateMs
                        allBlockPossibleDateMs = data.allBlockPossibleDateMs
                        allBlockPossibleDateYn = data.allBlockPossibleDateYn
                        allBlockButtonEnableYn = data.allBlockButtonEnableYn
                        blockCancelButtonEnableYn = data.blockCancelButtonEnableYn

                        changUiSetData()
                    }
                }

                override fun startRequest() {
                    startLoading()
                }

                override fun finishRequest() {
                    stopLoading()
                }

                override fun error(commResponse: CommResponse) {

                }

                override fun failure(call: Call<ResponseBody>, t: Throwable) {

                }
            },
            null
        )
    }

    // Cancels blocks on the server after the user confirms; the response has the same fields as an
    // update, so the screen refreshes the same way.
    private fun updateUserBlockPhonenoCancel() {
        ResponseUtil(this,
            currentViewCodeName(),
            RetrofitUtils.provideRetrofit().create(UserSetting::class.java).updateUserBlockPhonenoCancel(),
            UpdateUserBlockPhonenoCancel::class.java,
            object : ResponseUtil.Result<UpdateUserBlockPhonenoCancel> {
                override fun success(data: UpdateUserBlockPhonenoCancel) {
                    setResult(Activity.RESULT_OK)
                    // Same field copy as after a block update; a null snapshot skips both the copy
                    // and the redraw.
                    selectUserBlockPhonenoCount?.run {
                        blockPossibleTerm = data.blockPossibleTerm
                        blockLimit = data.blockLimit
                        blockCount = data.blockCount
                        allBlockPossibleDateVisibleYn = data.allBlockPossibleDateVisibleYn
                        allBlockDateMs = data.allBlockDateMs
                        allBlockPossibleDateMs = data.allBlockPossibleDateMs
                        allBlockPossibleDateYn = data.allBlockPossibleDateYn
                        allBlockButtonEnableYn = data.allBlockButtonEnableYn
                        blockCancelButtonEnableYn = data.blockCancelButtonEnableYn

                        changUiSetData()
                    }
                }

                override fun startRequest() {
                    startLoading()
                }

                override fun finishRequest() {
                    stopLoading()
                }

                override fun error(commResponse: CommResponse) {

                }

                override fun failure(call: Call<ResponseBody>, t: Throwable) {

                }
            },
            null
        )
    }
}
