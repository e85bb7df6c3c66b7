/*
 * Lets the user choose phone numbers to block and saves the selection to the server. Entries start
 * from a list and an options object passed in the intent. More can come from the device contacts
 * once READ_CONTACTS is granted, or from a number typed into a dialog. blockArrayList is the
 * working list, shared by reference with the RecyclerView adapter, and each item's isSelect flag
 * marks it as blocked. originalBlockArrayList keeps the starting entries so save and back can
 * detect changes. After any selection change, checkAddMoreBlockNumber has to run to recount,
 * retitle the toolbar and update isBlockLimit.
 */
package com.calnelor.go.presentation.view.setting.ban.phone

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.ContactsContract
import android.telephony.TelephonyManager
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.GsonBuilder
import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.utils.Dlog
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.UserSetting
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.store.updateUserPackageProductApi.UpdateUserPackageProductApi
import com.calnelor.go.data.remote.model.usersetting.selectUserBlockPhonenoList.SendBlockList
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.setting.ban.dto.BlockPhoneItem
import com.calnelor.go.presentation.view.setting.ban.phone.dto.BlockPhoneListOptionDTO
import com.calnelor.go.presentation.view.setting.ban.phone.rv.BlockPhoneListClickListener
import com.calnelor.go.presentation.view.setting.ban.phone.rv.RvBlockPhoneListAdapter
import com.calnelor.go.presentation.view.setting.ban.phone.view.InputPhoneNumberDialog
import com.calnelor.go.presentation.widget.WaltzDialog
import com.calnelor.go.presentation.widget.WaltzToast
import okhttp3.ResponseBody
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions
import retrofit2.Call
import java.util.Collections
import java.util.Locale

/**
 * PermissionsDispatcher generates requestPermissionReadContactsWithPermissionCheck and the result
 * dispatcher from the READ_CONTACTS methods annotated below.
 */
@RuntimePermissions
class BlockPhoneListActivity : BaseActivity() {

    companion object {
        val DEF_INTENT_REQUEST_CODE_BLOCK_PHONE_LIST : Int = 2011 // 차단 번호
        /**
         * Imported contact numbers shorter than this after formatting are skipped, so a
         * five-character number like "12345" is never listed.
         */
        private const val DEF_PHONE_NUMBER_MIN_SIZE = 6
        /**
         * Contact numbers longer than this are dropped unless they contain "+": a 21-digit number
         * is skipped, but "+" plus 21 digits is kept.
         */
        private const val DEF_PHONE_NUMBER_MAX_SIZE = 20
        /**
         * Extra key for the BlockPhoneListOptionDTO that getData reads.
         */
        const val DEF_INTENT_DATA_KEY_BLOCK_PHONE_OPTION : String = "block_phone_option"
        /**
         * Extra key for the starting BlockPhoneItem list that getData reads.
         */
        const val DEF_INTENT_DATA_KEY_BLOCK_PHONE_LIST : String = "block_phone_list"
    }

    /**
     * Only when this is true does onBackPressed compare the selection with the starting list
     * before leaving.
     */
    var checkBackPress = false

    private var blockCount : Int = 0
    /**
     * Count of items in blockArrayList with isSelect set; checkAddMoreBlockNumber recomputes it
     * and onBackPressed reads it.
     */
    private var blockSelectCount : Int = 0
    /**
     * True once blockSelectCount equals blockLimit; while set, unselected rows can't be selected
     * and manual entry is refused.
     */
    private var isBlockLimit = false

    /**
     * Null until setBlockPhoneNumberList runs, which is why every notify call goes through ?.
     */
    private var rvBlockPhoneListAdapter : RvBlockPhoneListAdapter? = null

    // 백업 차단 번호
    private var originalBlockArrayList = arrayListOf<BlockPhoneItem>()
    // 차단 번호
    private var blockArrayList = arrayListOf<BlockPhoneItem>()
    // 등록된 휴대폰 번호 국가 코드
    private var phonenoNationCode = ""
    // 등록된 휴대폰 번호 국가 코드 숫자
    private var phonenoNationNo = ""
    // 등록된 휴대폰 번호(상대방 전화번호 차단에서 제외하기 위해서)
    private var phoneno = ""

    // 차단 번호 최대 개수
    private var blockLimit : Int = 100

    override fun layoutId(): Int = R.layout.activity_block_member_phone

    override fun currentViewCodeName(): String = ViewCodeState.휴대폰_전화번호_차단.viewCode

    /**
     * Runs only after the generated check confirms READ_CONTACTS, so the contacts query in
     * getPhoneList has permission.
     */
    @NeedsPermission(Manifest.permission.READ_CONTACTS)
    fun requestPermissionReadContacts() {
        getPhoneList()
    }

    @OnShowRationale(Manifest.permission.READ_CONTACTS)
    fun requestPermissionReadContactsRationale(request: PermissionRequest) {
        // Continues the system request right away, without showing a rationale first.
        request.proceed()
    }

    @OnPermissionDenied(Manifest.permission.READ_CONTACTS)
    fun requestPermissionReadContactsDenied() {
        // After a denial, explains why the permission is needed and asks again when the dialog
        // reports back through subscribe.
        WaltzDialog.Builder(this@BlockPhoneListActivity)
                .setMessage(R.string.setting_block_member_request_permission_dec)
                .show()
                .apply {
                    subscribe {
                        this@BlockPhoneListActivity.requestPermissionReadContactsWithPermissionCheck()
                    }
                }
    }

    @OnNeverAskAgain(Manifest.permission.READ_CONTACTS)
    fun requestPermissionReadContactsNeverAskAgain() {
        showNeverAskAgainDialog()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the generated dispatcher, so the granted, denied or never-ask-again
        // method above runs.
        this@BlockPhoneListActivity.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun showNeverAskAgainDialog() {
        // isAskPermissionShowDialog stops a second dialog from stacking on this one; both buttons
        // clear it again.
        if (isAskPermissionShowDialog) return
        AlertDialog.Builder(this)
                .setPositiveButton(R.string.ok, { dialog, which ->
                    isAskPermissionShowDialog = false
                    // Sends the user to the system settings screen, where the permission can still
                    // be granted after "never ask again".
                    openActivitySystemPermissionSetting()
                })
                .setNegativeButton(R.string.cancel, { dialog, which ->
                    isAskPermissionShowDialog = false
                }).setCancelable(false)
                .setMessage(R.string.setting_block_member_never_ask_again_request_permission)
                .show()
        // Set after show() so later calls return early while the dialog is visible.
        isAskPermissionShowDialog = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 시스템 권한 설정 화면에서 돌아온 경우
        if (requestCode == 11000) {
            // Checks again on return, so a permission granted in settings loads the contacts right
            // away.
            this@BlockPhoneListActivity.requestPermissionReadContactsWithPermissionCheck()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getData must come first, because the toolbar count and the adapter read blockLimit and
        // blockArrayList.
        this.getData()
        this.getMyPhoneNumber()
        this.reConnectedWidget()
    }

    private fun getData() {
        // Both lists receive the same item objects, so toggling isSelect in blockArrayList also
        // changes the matching entry in originalBlockArrayList.
        intent.getParcelableArrayListExtra<BlockPhoneItem>(DEF_INTENT_DATA_KEY_BLOCK_PHONE_LIST)?.let {
            if (it.isNotEmpty()) {
                originalBlockArrayList.addAll(it)
                blockArrayList.addAll(it)
            }
            // 빈 view 처리
            checkShowEmptyView()
        }

        // Fills the user's own country code and number (used to refuse self-blocking) and the
        // block limit.
        intent.getParcelableExtra<BlockPhoneListOptionDTO>(DEF_INTENT_DATA_KEY_BLOCK_PHONE_OPTION)?.let {
            phonenoNationCode = it.phonenoNationCode
            phonenoNationNo = it.phonenoNationNo
            phoneno = it.phonenoClient

            blockLimit = it.blockLimit
            blockCount = it.blockCount
        }
    }

    /**
     * Shows either the empty placeholder or the list, depending on whether blockArrayList has
     * entries.
     */
    private fun checkShowEmptyView() {
        if (blockArrayList.isEmpty()) {
            findViewById<LinearLayout>(R.id.liBlockMemberPhoneListEmptyRoot).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.rvBlockMemberPhoneListBookList).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.liBlockMemberPhoneListEmptyRoot).visibility = View.GONE
            findViewById<RecyclerView>(R.id.rvBlockMemberPhoneListBookList).visibility = View.VISIBLE
        }
    }

    private fun reConnectedWidget() {
        // Buttons are wired first; checkAddMoreBlockNumber then sets the "(n/limit)" title and the
        // limit flag before the adapter is attached.
        this.setBtn()
        this.checkAddMoreBlockNumber()
        this.setBlockPhoneNumberList()
    }

    private fun setBlockPhoneNumberList() {
        // The adapter holds blockArrayList itself, so in-place changes show up after a notify
        // call.
        rvBlockPhoneListAdapter =
                RvBlockPhoneListAdapter(
                        this@BlockPhoneListActivity,
                        blockArrayList,
                        object : BlockPhoneListClickListener{
                            // At the limit, tapping an unselected row does nothing, while a
                            // selected row can still be cleared, freeing a slot.
                            override fun clickedPosition(position: Int) {
                                // 차단 제한 수에 도달한 경우, 새로 선택할 수 없다.
                                if (!blockArrayList.get(position).isSelect){
                                    if (isBlockLimit) return
                                }

                                // Numbers containing "+" can't be toggled here; a toast explains
                                // why.
                                if (blockArrayList.get(position).phonenoClient.contains("+")) {
                                    WaltzToast.show(getString(R.string.setting_block_member_item_phone_toast_dont_select_nation))
                                    return
                                }

                                blockArrayList[position].isSelect = !blockArrayList[position].isSelect

                                rvBlockPhoneListAdapter?.notifyItemChanged(position)

                                // Recounts after every toggle so the title and isBlockLimit match
                                // the new selection.
                                checkAddMoreBlockNumber()
                            }

                        })
        // With no item animator, notifyItemChanged rebinds a row without a change animation.
        findViewById<RecyclerView>(R.id.rvBlockMemberPhoneListBookList).itemAnimator = null
        findViewById<RecyclerView>(R.id.rvBlockMemberPhoneListBookList).adapter = rvBlockPhoneListAdapter
        findViewById<RecyclerView>(R.id.rvBlockMemberPhoneListBookList).layoutManager = LinearLayoutManager(this)
    }

    private fun setBtn() {

        // 전화번호부에서 가져오기 버튼
        findViewById<TextView>(R.id.tvBlockMemberPhoneListCallBookBtn).setOnClickListener {
            // Goes through the generated permission check, which calls getPhoneList once
            // READ_CONTACTS is granted.
            this@BlockPhoneListActivity.requestPermissionReadContactsWithPermissionCheck()
        }

        // 직접입력 버튼
        findViewById<LinearLayout>(R.id.liBlockMemberPhoneListCustomAdd).setOnClickListener {
            // 차단 제한 수
            if(isBlockLimit) {
                WaltzToast.show(getString(R.string.setting_block_member_toast_limit_block))
                return@setOnClickListener
            }

            //국가만 설정하기
            var basicCountryCode : String? = null
            try {
                // Uses the network country ISO only to preset the dialog's country; any failure
                // leaves it null.
                val telephonyManager : TelephonyManager = this.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                basicCountryCode = telephonyManager.networkCountryIso
            } catch (e: Exception) {}

            InputPhoneNumberDialog.Builder(this@BlockPhoneListActivity)
                    .setCountryForNameCode(basicCountryCode)
                    .show()
                    .apply {
                        // Receives the entered number and name when the dialog completes.
                        subscribe { data ->
                            var userPhoneNumber = data.phoneNumber

                            // Drops one leading zero before comparing, so "01012345678" becomes
                            // "1012345678".
                            if (userPhoneNumber[0] == '0') {
                                userPhoneNumber = userPhoneNumber.substring(1, userPhoneNumber.length)
                            }

                            // 현재 등록된 휴대폰 번호
                            if (userPhoneNumber == this@BlockPhoneListActivity.phoneno) {
                                WaltzToast.show(getString(R.string.setting_block_member_toast_msg_not_add_my_phone))
                                return@subscribe
                            }

                            // 차단 회원
                            blockArrayList.forEachIndexed { index, item ->
                                if (item.phonenoClient.removePrefix("0") == userPhoneNumber) {

                                    // 이미 추가되어 있는지 확인
                                    if(item.isSelect) {
                                        // The number is already selected, so nothing changes and
                                        // the list only scrolls to it.
                                        WaltzToast.show(getString(R.string.setting_block_member_toast_msg_already_add_phone))

                                        // 차단 회원에서 찾았을때 처리 : 위치 이동
                                        findViewById<RecyclerView>(R.id.rvBlockMemberPhoneListBookList).scrollToPosition(index)
                                        return@subscribe
                                    }

                                    // 차단 번호 추가 설정
                                    item.isSelect = true

                                    // 차단 회원에서 찾았을때 처리 : 추가
                                    findViewById<RecyclerView>(R.id.rvBlockMemberPhoneListBookList).scrollToPosition(index)
                                    // An existing unselected row with this number is selected in
                                    // place instead of adding a duplicate.
                                    rvBlockPhoneListAdapter?.notifyItemChanged(index)

                                    checkAddMoreBlockNumber()
                                    checkShowEmptyView()
                                    // Stops the handler so the number isn't also inserted at the
                                    // top below.
                                    return@subscribe
                                }
                            }

                            // A new number goes in at index 0 already selected, using the stored
                            // nation number and the number exactly as entered, leading zero
                            // included.
                            blockArrayList.add(
                                    0,
                                    BlockPhoneItem(true, phonenoNationNo, data.phoneNumber, data.name)
                            )
                            rvBlockPhoneListAdapter?.notifyDataSetChanged()

                            checkShowEmptyView()
                            checkAddMoreBlockNumber()
                        }
                    }
        }

        // 저장버튼
        findViewById<RelativeLayout>(R.id.btnRight).setOnClickListener {

            // Filled only with selected items; unselected entries are left out of the request.
            val blockPhoneInfoList = arrayListOf<SendBlockList>()

            // 크기가 다르면,
            if (originalBlockArrayList.size != blockArrayList.size) {
                // If the list size differs from the starting list, entries were added, so all
                // selected items are sent without a detailed comparison.
                blockArrayList.forEach {
                    if (it.isSelect) {
                        blockPhoneInfoList.add(
                                SendBlockList(
                                        it.phonenoNationNo,
                                        it.phonenoClient,
                                        it.phonenoClient,
                                        it.name
                                )
                        )
                    }
                }

                updateUserBlockPhoneno(blockPhoneInfoList)
                return@setOnClickListener
            }

            // With equal sizes, the selection counts as changed when any starting number has no
            // selected match. Example: start {A,B}, selected {A} gives a change, because B is
            // missing.
            var isChange = false
            for (i in originalBlockArrayList) {
                var isContainsBlockList = false

                for (j in blockArrayList) {
                    if (j.isSelect) {
                        // Debug log of each pair compared.
                        Dlog.e("originalBlock.phoneno : ${i.phonenoClient} | currentBlock.phoneno : ${j.phonenoClient}")
                        if (i.phonenoClient == j.phonenoClient) {
                            isContainsBlockList = true
                            break
                        }
                    }
                }

                if (!isContainsBlockList) {
                    isChange = true
                    break
                }
            }

            if (isChange) {
                blockArrayList.forEach {
                    if (it.isSelect) {
                        blockPhoneInfoList.add(
                                SendBlockList(
                                        it.phonenoNationNo,
                                        it.phonenoClient,
                                        it.phonenoClient,
                                        it.name
                                )
                        )
                    }
                }

                updateUserBlockPhoneno(blockPhoneInfoList)

            } else {
                // Nothing to send; a toast tells the user nothing changed.
                WaltzToast.show(getString(R.string.setting_block_member_item_phone_toast_not_change))
            }

        }
    }

    override fun onBackPressed() {
        // The check runs the other way from save: first the selected count against the starting
        // size, then whether every selected number was in the starting list.
        if (checkBackPress) {
            // 변경대상이 있는지 검사한다.
            var isChange = false

            // 선택된 내용의 개수가 달라졌는지 검사
            if (originalBlockArrayList.size != blockSelectCount) {
                isChange = true
            } else {
                for (j in blockArrayList) {
                    if (!j.isSelect) continue

                    var isContainsBlockList = false
                    for (i in originalBlockArrayList) {
                        if (j.phonenoClient == i.phonenoClient) {
                            isContainsBlockList = true
                            break
                        }
                    }

                    if (!isContainsBlockList) {
                        isChange = true
                        break
                    }
                }
            }

            if (isChange) {
                WaltzDialog.Builder(this@BlockPhoneListActivity)
                        .setMessage(R.string.setting_block_member_dialog_msg_different_value)
                        .setLeftButton(R.string.cancel)
                        .show()
                        .apply {
                            subscribe { result ->
                                if (result) {
                                    // Leaves only after the user confirms in the discard dialog.
                                    super.onBackPressed()
                                }
                            }
                        }
            } else {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Recounts selections, so the title reads, for example, "(3/100)". Only an exact match with
     * blockLimit sets the flag and shows the limit toast.
     */
    private fun checkAddMoreBlockNumber() {
        // 차단 회원 목록
        blockSelectCount = 0
        blockArrayList.forEach {
            if (it.isSelect) {
                blockSelectCount++
            }
        }

        setToolbar("${getString(R.string.setting_block_member_item_phone_add_activity_title)} (${blockSelectCount}/${blockLimit})")

        if (blockSelectCount == blockLimit) {
            // 최대 차단 전화번호 개수에 도달했습니다.
            WaltzToast.show(getString(R.string.setting_block_member_toast_msg_not_more_add_phone))
            isBlockLimit = true
            return
        }

        isBlockLimit = false
    }

    /**
     * Returns early when READ_PHONE_STATE isn't granted; any exception from the check is
     * swallowed.
     */
    private fun getMyPhoneNumber() {
        try {
            // 전화 상태 권한 확인
            val permissionCheckPhoneState = ActivityCompat.checkSelfPermission(this@BlockPhoneListActivity, Manifest.permission.READ_PHONE_STATE)
            if(permissionCheckPhoneState != PackageManager.PERMISSION_GRANTED) return
        } catch (exception : Exception){
        }
    }

    /**
     * 전화번호부 정보 List
     */
    private data class FormatPhoneItem(
            val countryCodeNo : String,
            val phoneNumber : String,
            val name : String
    )

    /**
     * Sorts by name ignoring case, by upper-casing both names in the default locale.
     */
    private var blockPhoneListSort = Comparator<BlockPhoneItem> { p0, p1 -> p0.name.toUpperCase(Locale.getDefault()).compareTo(p1.name.toUpperCase(Locale.getDefault())) }

    private fun getPhoneList() {
        // 전화번호부
        blockArrayList.removeAll { !it.isSelect && !originalBlockArrayList.contains(it) }
        // Unselected contact rows from an earlier import were removed just above, so repeated
        // imports don't pile up. Selected and starting entries stay.
        val phoneList = ArrayList<BlockPhoneItem>()

        val contentResolver = applicationContext.contentResolver
        val contentUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI
        val columns = listOf<String>(
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        )
        // Reads every phone row from the contacts provider, with no filter and no ordering.
        contentResolver.query(
                contentUri,
                columns.toTypedArray(),
                null,
                null,
                null
        ).apply {
            // A null cursor ends the import without touching the list.
            this ?: return

            try {
                while (moveToNext()) {
                    val contactIdIndex = getColumnIndex(columns[0])
                    val displayNameIndex = getColumnIndex(columns[1])
                    val numberIndex = getColumnIndex(columns[2])

                    getString(contactIdIndex)
                    // A missing name becomes an empty string, but a row with no number is skipped.
                    val name = getString(displayNameIndex) ?: ""
                    val number = getString(numberIndex) ?: continue
                    // Removes dashes and spaces, so "010-1234 5678" becomes "01012345678".
                    val formatPhoneNumber = number.replace("-", "").replace(" ", "")
                    val currentPhone = FormatPhoneItem(phonenoNationNo, number, name)

                    // 이미 선택된 연락처는 패스
                    var isMatchContract = false
                    // Exact match against the formatted number; a contact already listed, selected
                    // or not, isn't added again.
                    for(blockItem in blockArrayList) {
                        if(blockItem.phonenoClient == formatPhoneNumber) {
                            isMatchContract = true
                        }
                    }
                    if(isMatchContract) continue

                    if(formatPhoneNumber.length < DEF_PHONE_NUMBER_MIN_SIZE) continue
                    // 국가번호(+)가 포함된 번호는 최대 길이 제한 없이 추가
                    if(formatPhoneNumber.contains("+") || formatPhoneNumber.length <= DEF_PHONE_NUMBER_MAX_SIZE) {
                        // Imported contacts start unselected and take the user's own nation
                        // number.
                        phoneList.add(BlockPhoneItem(false, currentPhone.countryCodeNo, formatPhoneNumber, currentPhone.name))
                    }
                }
                close()

                // 이름 별로 정렬
                Collections.sort(phoneList, blockPhoneListSort)
                // Sorted contacts are appended after the existing entries, so selected and
                // starting numbers stay at the top.
                blockArrayList.addAll(phoneList)

                rvBlockPhoneListAdapter?.notifyDataSetChanged()
                checkShowEmptyView()
            } catch (e : Exception) {
                // On any read error, the cursor is closed and the list refreshed without the new
                // contacts.
                close()
                rvBlockPhoneListAdapter?.notifyDataSetChanged()
                checkShowEmptyView()
            }//end try~catch
        }//end apply

    }

    /**
     * 차단 회원 변경 API
     */
    private var isRequestUpdateUserBlockPhoneno = false

    /**
     * Serialises the selected entries into a JSON string that goes out as the request body.
     */
    private fun updateUserBlockPhoneno(blockPhoneInfoList: ArrayList<SendBlockList>) {
        val blockPhoneListBodyStr = GsonBuilder().setPrettyPrinting().create().toJson(blockPhoneInfoList)

        // Drops the call while a request is already in flight; startRequest sets this flag and
        // finishRequest clears it.
        if (isRequestUpdateUserBlockPhoneno) return
        ResponseUtil(
            this@BlockPhoneListActivity,
            currentViewCodeName(),
            RetrofitUtils.provideRetrofit()
                .create(UserSetting::class.java)
                .updateUserBlockPhoneno(blockPhoneListBodyStr),
            UpdateUserPackageProductApi::class.java,
            object : ResponseUtil.Result<UpdateUserPackageProductApi> {
                override fun success(data: UpdateUserPackageProductApi) {
                    // Only when updateYn passes isBoolean does the screen report RESULT_OK and
                    // close.
                    if (data.updateYn.isBoolean()) {

                        this@BlockPhoneListActivity.setResult(Activity.RESULT_OK)
                        this@BlockPhoneListActivity.finish()
                    }
                }

                // Error and failure responses take no action here.
                override fun error(commResponse: CommResponse) {}
                override fun failure(call: Call<ResponseBody>, t: Throwable) {}
                override fun startRequest() {
                    // Shows the loading indicator and marks the request busy until finishRequest
                    // runs.
                    startLoading(0.0f)
                    isRequestUpdateUserBlockPhoneno = true
                }

                override fun finishRequest() {
                    stopLoading()
                    isRequestUpdateUserBlockPhoneno = false
                }
            },
            null
        )
    }
}
