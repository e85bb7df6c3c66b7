/*
 * Shows one chat room, taken from a MsgRoomListEntity passed in the intent, and finishes at once
 * if that extra is missing. On create and on reload it loads the exit-reason code lists, sets up
 * the toolbar and requests the room from the server; only a successful response adds
 * MsgRoomFragment. The exit, reward-exit and report actions send requests, clear the room's local
 * message log on a single background thread, and end the activity. roomStatus collects flags along
 * the way, and the overridden finish() hands it back to the caller on every exit path.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.msg.activity.room

import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.enum_.GenderType
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.ProfileDataUtil
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.db.room.service.WaltzServiceDatabase
import com.calnelor.go.data.db.room.service.entity.msg.MsgRoomListEntity
import com.calnelor.go.data.remote.api.MsgApi
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.msg.SelectChatRoom
import com.calnelor.go.data.remote.model.msg.UpdateChatRoomClose
import com.calnelor.go.data.remote.model.msg.UpdateChatRoomHeartReward
import com.calnelor.go.domain.model.vo.ProfileCodeVo
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view._custom.dialog.bottom.AskExitChatRoomDialog
import com.calnelor.go.presentation.view.main.msg.fragment.msg.activity.room.frag.MsgRoomFragment
import com.calnelor.go.presentation.view.main.soket.SocketInstance
import com.calnelor.go.presentation.view.profile.activity.complain.dto.ComplainMetaCode
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.inject.Inject
import kotlinx.parcelize.Parcelize
import okhttp3.ResponseBody
import retrofit2.Call

@AndroidEntryPoint(com.calnelor.go.presentation.view._base.BaseActivity::class)
class MsgRoomActivity : Hilt_MsgRoomActivity() {

    companion object {
        const val DEF_SERVICE_ID = "chat"
        const val DEF_INTENT_REQUEST_CODE_MSG_ROOM = 12302
        /**
         * Intent extra key for the incoming MsgRoomListEntity. Without it, onCreate finishes the
         * activity.
         */
        const val DEF_INTENT_DATA_KEY_MSG_ROOM_DATA = "msg_room_data"
        /**
         * Result-intent key under which finish() stores roomStatus.
         */
        const val DEF_INTENT_DATA_KEY_MSG_ROOM_STATUS = "msg_room_status"
    }

    /**
     * A single thread runs the log deletes in the order they were submitted, off the main thread.
     * It is shut down in onDestroy, after which it accepts no new tasks.
     */
    private val executorService: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Set only in onCreate when the extra is present. Every method that reads it runs after that
     * point.
     */
    private lateinit var msgRoodIntentData: MsgRoomListEntity
    /**
     * Assigned only in onCreate. The delete tasks go through null-safe calls, so a null database
     * means nothing is deleted.
     */
    private var waltzServiceDatabase: WaltzServiceDatabase? = null
    /**
     * Fragment currently added to flMsgRoom. reloadActivity removes it before a new one is added.
     */
    private var msgRoomFragment: BaseFragment? = null
    /**
     * Room details from the last successful selectChatRoom response. While it is null, the exit
     * item just finishes the activity and the report item does nothing.
     */
    private var selectChatRoom: SelectChatRoom? = null
    /**
     * Null until onCreateOptionsMenu runs, so callHideMenuExitRoom does nothing before then.
     */
    private var menu: Menu? = null

    /**
     * Filled asynchronously by setMyMetaData. While it is null, choosing exit on an open room
     * finishes the activity without sending a close request.
     */
    var exitChatReasonMetaDataListMy: ArrayList<ProfileCodeVo>? = null
    var exitChatReasonMetaDataListOther: ArrayList<ProfileCodeVo>? = null

    /**
     * Injected through Hilt. onOptionsItemSelected fills it with exit reasons and shows it.
     */
    @Inject
    lateinit var askExitChatRoomDialog: AskExitChatRoomDialog

    override fun layoutId(): Int {
        return R.layout.activity_msg_room
    }

    override fun currentViewCodeName(): String {
        // Passed to every ResponseUtil request made here.
        return ViewCodeState.메시지_상세.viewCode
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent.getParcelableExtra<MsgRoomListEntity>(DEF_INTENT_DATA_KEY_MSG_ROOM_DATA)?.run {
            waltzServiceDatabase = WaltzServiceDatabase.getInstance()
            msgRoodIntentData = this
            // Copies the chat id into roomStatus so the returned result identifies the room.
            roomStatus.chatId = msgRoodIntentData.chatId

            reConnectedWidget()
        } ?: run {
            finish()
            return
        }
    }

    /**
     * Removes the current fragment before rebuilding, so a second fragment is never stacked in
     * flMsgRoom. selectChatRoom also passes this method as the final ResponseUtil callback.
     */
    override fun reloadActivity() {
        super.reloadActivity()
        msgRoomFragment?.run { removeFragment(R.id.flMsgRoom, this) }
        reConnectedWidget()
    }

    /**
     * Sets up the toolbar and metadata before the request. The fragment appears only after
     * selectChatRoom succeeds.
     */
    private fun reConnectedWidget() {
        setMyMetaData()
        setOtherMetaData()
        setToolBar()
        selectChatRoom()
    }

    private fun setMyMetaData() {
        // Picks the list matching the user's own gender, and NONE is treated like MAN. For
        // example, WOMAN gives "chat_out_reason_f" here and "chat_out_reason_m" in
        // setOtherMetaData.
        val str = when (AppPreferences.getGender()) {
            GenderType.NONE, GenderType.MAN -> "chat_out_reason_m"
            GenderType.WOMAN -> "chat_out_reason_f"
        }

        observe(ProfileDataUtil.create(this).getData(str)) {
            exitChatReasonMetaDataListMy = it.list
        }
    }

    private fun setOtherMetaData() {
        // Picks the opposite gender's list. NONE maps to "chat_out_reason_m" here too, so it gets
        // the same key in both methods.
        val str = when (AppPreferences.getGender()) {
            GenderType.NONE, GenderType.WOMAN -> "chat_out_reason_m"
            GenderType.MAN -> "chat_out_reason_f"
        }

        observe(ProfileDataUtil.create(this).getData(str)) {
            exitChatReasonMetaDataListOther = it.list
        }
    }

    private fun setToolBar() {
        with(findViewById<Toolbar>(R.id.tbMsgRoom)) {
            // Clears the default title because the nickname is shown in tvMsgRoomTitle instead.
            title = ""
            setNavigationIcon(R.drawable.ic_back_arrow)
        }
        setSupportActionBar(findViewById<Toolbar>(R.id.tbMsgRoom))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<TextView>(R.id.tvMsgRoomTitle).text = msgRoodIntentData.nic
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_msg_room, menu)
        this.menu = menu

        return true
    }

    /**
     * Mutable outcome flags for the caller. The class is Parcelable so finish() can put it in the
     * result intent.
     */
    var roomStatus = RoomStatus()

    @Parcelize
    data class RoomStatus(
        var chatId: String? = null,
        var isUnLock: Boolean = false,
        var isExitRoom: Boolean = false,
        var isCloseRoom: Boolean = false,
        var isRewardRoom: Boolean = false,
        var isRead: Boolean = false,
        var lastMessage: String? = null,
        var lastMessageDateMs: Long = 0,
        var isNotRoom: Boolean = false,
    ) : Parcelable

    override fun onResume() {
        // A room already closed by the server keeps its disconnect flag set on every resume. The
        // flag is set before super.onResume runs.
        if (roomStatus.isCloseRoom) {
            setDisconnectSocket(true)
        }

        super.onResume()
        // Joins the socket room on every resume.
        SocketInstance.enterRoom(msgRoodIntentData.chatId)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }

            // If the room is open and the reasons are loaded, it shows the reason dialog and exits
            // with the chosen reason id. If the room is closed, it exits right away with no
            // reason, which is sent as "". If the room details or the reason list are missing, it
            // only finishes.
            R.id.menuItemMsgRoomExit -> {
                selectChatRoom?.run {

                    if (!roomStatus.isCloseRoom) {
                        exitChatReasonMetaDataListMy?.apply {
                            for (vo in this) {
                                askExitChatRoomDialog.addListItem(
                                    AskExitChatRoomDialog.Item(
                                        vo.code,
                                        vo.name
                                    )
                                )
                            }

                            askExitChatRoomDialog.showDialog()
                            // The listener is attached after showDialog. A click sends the close
                            // request, marks the room exited and dismisses the dialog.
                            askExitChatRoomDialog.addBtnClickListener(
                                object : AskExitChatRoomDialog.ClickListener {
                                    override fun onClick(exitReasonId: String) {
                                        callExitRoom(exitReasonId)
                                        roomStatus.isExitRoom = true
                                        askExitChatRoomDialog.dismiss()
                                    }
                                }
                            )
                        } ?: run { finish() }

                    } else {
                        callExitRoom()
                    }

                } ?: run { finish() }
            }

            // Opens the complaint screen for the other user in this chat. activityResultLauncher
            // receives its result.
            R.id.menuItemMsgRoomReport -> {
                selectChatRoom?.run {

                    openActivityProfileComplain(
                        otherTPhotoUrl,
                        otherNic,
                        otherUserId,
                        serviceId,
                        ComplainMetaCode.COMPLAIN_CHAT_ROOM,
                        msgRoodIntentData.chatId,
                        activityResultLauncher
                    )
                }
            }
        }

        // The exit and report branches return this value, not true.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Registered during construction because registerForActivityResult must be called before the
     * activity is started. RESULT_OK from the complaint screen marks the room exited and closes
     * it.
     */
    private val activityResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                roomStatus.isExitRoom = true
                finish()
            }
        }

    fun callHideMenuExitRoom() {
        menu?.run {
            findItem(R.id.menuItemMsgRoomExit)?.run {
                isVisible = false
            }
        }
    }

    /**
     * Sends the close request and clears this room's local message log. The delete runs on the
     * single-thread executor, off the main thread, and in order with other deletes. The flag is
     * set on the main thread before the request.
     */
    fun callExitRoom(chatRoomOutReason: String? = null) {
        roomStatus.isExitRoom = true
        // The response listener in updateChatRoomClose ends the activity. This method does not
        // call finish().
        updateChatRoomClose(chatRoomOutReason)

        executorService.execute {
            waltzServiceDatabase?.msgLogDao()?.run {
                deleteAllByChatId(msgRoodIntentData.chatId)
            }
        }
    }

    /**
     * Works like callExitRoom, but it sets isRewardRoom and sends the heart-reward request. The
     * room's local log is deleted the same way.
     */
    fun callRewardExitRoom() {
        roomStatus.isRewardRoom = true
        updateChatRoomHeartReward()

        executorService.execute {
            waltzServiceDatabase?.msgLogDao()?.run {
                deleteAllByChatId(msgRoodIntentData.chatId)
            }
        }
    }

    /**
     * Changes only local state: the flag and the entity's lock field. No request is sent here.
     */
    fun callChatRoomUnLock() {
        roomStatus.isUnLock = true
        msgRoodIntentData.chatRoomLockYn = "n"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Delete tasks already queued still run after shutdown.
        executorService.shutdown()
    }

    override fun finish() {
        // Every path out, including request errors and the missing-extra case, returns roomStatus
        // with RESULT_OK. The caller must read the flags to see what happened.
        intent.putExtra(DEF_INTENT_DATA_KEY_MSG_ROOM_STATUS, roomStatus)
        setResult(RESULT_OK, intent)
        super.finish()
    }

    private fun selectChatRoom() {
        ResponseUtil<SelectChatRoom>(
            this,
            currentViewCodeName(),
            RetrofitUtils.provideRetrofit().create(MsgApi::class.java).run {
                selectChatRoom(msgRoodIntentData.chatId)
            },
            SelectChatRoom::class.java,
            object : ResponseUtil.Result<SelectChatRoom> {
                override fun startRequest() {
                }

                override fun finishRequest() {
                }

                override fun success(data: SelectChatRoom) {
                    // Marks the room read once its details arrive.
                    roomStatus.isRead = true
                    selectChatRoom = data

                    // The same converted chatRoomOutYn value drives both the socket disconnect
                    // flag and isCloseRoom. When it holds, the socket service is stopped below.
                    setDisconnectSocket(data.chatRoomOutYn.isBoolean())
                    roomStatus.isCloseRoom = data.chatRoomOutYn.isBoolean()

                    if (getDisconnectSocket()) {
                        SocketInstance.stopService()
                    }

                    // The fragment gets the chat id and the full room data. It is added only here,
                    // so a failed request leaves flMsgRoom empty.
                    msgRoomFragment =
                        MsgRoomFragment.newInstance(
                            msgRoodIntentData.chatId,
                            data
                        ).apply {
                            this@MsgRoomActivity.addFragment(R.id.flMsgRoom, this)
                        }
                }

                override fun error(commResponse: CommResponse) {

                    // Result code "003501" flags the room as missing. Any error still finishes the
                    // activity.
                    if (commResponse.resultCode.equals("003501", false)) {
                        roomStatus.isNotRoom = true
                    }

                    finish()
                }

                // On a transport failure nothing happens, and the screen stays without a fragment.
                override fun failure(call: Call<ResponseBody>, t: Throwable) {
                }
            },
            {
                reloadActivity()
            }
        )
    }

    private fun updateChatRoomClose(chatRoomOutReason: String?) {
        ResponseUtil<UpdateChatRoomClose>(
            this,
            currentViewCodeName(),
            RetrofitUtils.provideRetrofit().create(MsgApi::class.java).run {
                updateChatRoomClose(
                    msgRoodIntentData.chatId,
                    chatRoomOutReason ?: ""
                )
            },
            UpdateChatRoomClose::class.java,
            object : ResponseUtil.Result<UpdateChatRoomClose> {
                override fun startRequest() {
                }

                override fun finishRequest() {
                }

                override fun success(data: UpdateChatRoomClose) {
                }

                override fun error(commResponse: CommResponse) {
                }

                override fun failure(call: Call<ResponseBody>, t: Throwable) {
                }
            },
            null
        ).run {
            // The outcome is handled here, not in the empty Result callbacks. The fragment timer
            // is stopped first. If the result type is "d" and a message exists, a dialog shows it
            // and finish runs when the dialog is acknowledged. If the type is "d" with no message,
            // nothing happens. Any other type finishes at once.
            addGetCommResponseListener(object : ResponseUtil.GetCommResponseListener {
                override fun responseCommResponse(commResponse: CommResponse) {

                    (msgRoomFragment as? MsgRoomFragment)?.stopTimer()

                    if (commResponse.resultType.equals("d", false)) {
                        commResponse.resultMsg?.let {
                            showNormalDialog(it) {
                                this@MsgRoomActivity.finish()
                            }
                        }
                    } else {
                        this@MsgRoomActivity.finish()
                    }
                }
            })
        }
    }

    /**
     * Sends the heart-reward request for this chat. Its response is handled the same way as the
     * close request.
     */
    private fun updateChatRoomHeartReward() {
        ResponseUtil<UpdateChatRoomHeartReward>(
            this,
            currentViewCodeName(),
            RetrofitUtils.provideRetrofit().create(MsgApi::class.java).run {
                updateChatRoomHeartReward(msgRoodIntentData.chatId)
            },
            UpdateChatRoomHeartReward::class.java,
            object : ResponseUtil.Result<UpdateChatRoomHeartReward> {
                override fun startRequest() {
                }

                override fun finishRequest() {
                }

                override fun success(data: UpdateChatRoomHeartReward) {
                }

                override fun error(commResponse: CommResponse) {
                }

                override fun failure(call: Call<ResponseBody>, t: Throwable) {
                }
            },
            null
        ).run {
            // Same handling as the close request: stop the timer, then either show the "d" message
            // before finishing or finish at once.
            addGetCommResponseListener(object : ResponseUtil.GetCommResponseListener {
                override fun responseCommResponse(commResponse: CommResponse) {

                    (msgRoomFragment as? MsgRoomFragment)?.stopTimer()

                    if (commResponse.resultType.equals("d", false)) {
                        commResponse.resultMsg?.let {
                            showNormalDialog(it) {
                                this@MsgRoomActivity.finish()
                            }
                        }
                    } else {
                        this@MsgRoomActivity.finish()
                    }
                }
            })
        }
    }
}
