/*
 * Shows one chat room and keeps its message list in step with three sources: a local Room
 * database, a Retrofit message-list API and socket events delivered through an Otto bus. Every
 * message, whether stored, fetched or pushed, becomes a MsgLogEntity and then passes through
 * addMsgRvItem, which turns it into a MsgRoomItemDTO in msgRoomLogList with the newest item at
 * index 0. Setup runs in this order: onCreate reads the bundle, onViewCreated builds widgets and
 * the adapter, setUiByViewCode picks the layout for the room's moveViewCode, and initChatRoom
 * loads the first local page before asking the server for newer messages. A send stores a LOADING
 * row, writes to the socket and starts a five-second watchdog that offers a reconnect unless a
 * socket reply cancels it. Database work and list building run on one background thread, and
 * adapter refreshes are posted to the main looper.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.msg.activity.room.frag

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.squareup.otto.Subscribe
import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.bus.BusMsg
import com.calnelor.go.common.bus.BusProvider
import com.calnelor.go.common.bus.socket.BusCallConnectSocketState
import com.calnelor.go.common.bus.socket.BusCallReConnectEnterRoom
import com.calnelor.go.common.bus.socket.BusCallRoomMsgSocket
import com.calnelor.go.common.enum_.MsgRoomViewStatus
import com.calnelor.go.common.enum_.PaymentState
import com.calnelor.go.common.enum_.RewardItemType
import com.calnelor.go.common.enum_.SendMsgEncType
import com.calnelor.go.common.enum_.SocketMethodType
import com.calnelor.go.common.extension.decryptChatMsg
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.extension.loadCache
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.Dlog
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.db.room.service.WaltzServiceDatabase
import com.calnelor.go.data.db.room.service.entity.msg.MsgLogEntity
import com.calnelor.go.data.db.room.service.entity.msg.enum_.MsgStatus
import com.calnelor.go.data.db.room.service.entity.msg.enum_.MsgType
import com.calnelor.go.data.remote.api.MsgApi
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.msg.SelectChatMessageList
import com.calnelor.go.data.remote.model.msg.SelectChatRoom
import com.calnelor.go.data.remote.model.msg.UpdateChatRoomHeartPayment
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view._custom.dialog.AskStartChatDialog
import com.calnelor.go.presentation.view._custom.dialog.HeartDialog
import com.calnelor.go.presentation.view.main.msg.fragment.msg.activity.room.MsgRoomActivity
import com.calnelor.go.presentation.view.main.msg.fragment.msg.activity.room.data.MsgRoomFragmentBundleData
import com.calnelor.go.presentation.view.main.msg.fragment.msg.activity.room.enum_.ResultCodeStatus
import com.calnelor.go.presentation.view.main.msg.fragment.msg.activity.room.gson.GsonSocketMethod
import com.calnelor.go.presentation.view.main.msg.fragment.msg.activity.room.gson.GsonSocketPaidRoom
import com.calnelor.go.presentation.view.main.msg.fragment.msg.activity.room.gson.GsonSocketResponseCloseRoom
import com.calnelor.go.presentation.view.main.msg.fragment.msg.activity.room.gson.GsonSocketResponseSendMsg
import com.calnelor.go.presentation.view.main.msg.fragment.msg.activity.room.rv.MsgRoomAdapter
import com.calnelor.go.presentation.view.main.msg.fragment.msg.activity.room.rv.MsgRoomItemClickListener
import com.calnelor.go.presentation.view.main.msg.fragment.msg.activity.room.rv.MsgRoomItemDTO
import com.calnelor.go.presentation.view.main.soket.SocketInstance
import com.calnelor.go.presentation.widget.WaltzDialog
import com.calnelor.go.presentation.widget.WaltzToast
import kotlinx.android.synthetic.main.fragment_msg_room.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import okhttp3.ResponseBody
import retrofit2.Call

/**
 * Instances come from newInstance, because msgRoomData is filled only from the argument bundle in
 * onCreate; most methods below read msgRoomData and cast the host activity to MsgRoomActivity.
 */
class MsgRoomFragment : BaseFragment() {

    /**
     * Returns the runtime class's simple name, which is passed as the caller name to ResponseUtil
     * and to openActivityProfile.
     */
    override fun currentFragmentName(): String {
        return javaClass.simpleName
    }

    /**
     * Adds no handling of its own; results go only to the base class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Guards addExitChatItem so the exit row is added at most once per fragment instance; nothing
     * resets it.
     */
    private var isAddExitChatItem = false
    /**
     * Stays false until setChatRoomDb has loaded the first local page; setServerMsgData returns
     * early before then, so socket-triggered fetches can't race the initial load.
     */
    private var isInitReconnect = false
    /**
     * Set whenever the reconnect watchdog starts; the last page of selectChatMessageList consumes
     * it and resends LOADING items instead of marking them failed.
     */
    private var isRequestCallReconnect = false
    /**
     * Mirrors whether the trimmed input text is non-empty; the send button's click handler does
     * nothing while it is false.
     */
    private var isSendBtnActivity = false
    /**
     * Highest server message number known so far, sent as lastIndexId when fetching newer
     * messages; 0 means none is known and makes the last fetch page choose the welcome layout.
     */
    private var currentLastMessageNo = 0
    /**
     * The item most recently put at the head of the list; checkMsgScrollDown compares each new
     * head item against it to group bubbles and insert date rows.
     */
    private var beforeMsgRoomItemDTO: MsgRoomItemDTO? = null
    /**
     * The time label that checkMsgScrollUp last removed from an older item, so a run of older
     * messages with that same label keeps being grouped.
     */
    private var backUpcurrentMsgRoomItemDTODate: String? = null
    /**
     * Builder of the most recent reconnect dialog; the last fetch page reads its dialog's
     * isShowing to leave pending sends alone while the user has not answered.
     */
    private var askReConnectDialog: WaltzDialog.Builder? = null
    /**
     * Blocks a second server fetch while one is running; set in selectChatMessageList, cleared in
     * finishRequest and after the last page.
     */
    private var isLoadingMessageList = false
    /**
     * Filled in reConnectedWidget; until then every ?. call on it skips the database work.
     */
    private var waltzServiceDatabase: WaltzServiceDatabase? = null
    private var currentLoadItemCount = 0
    /**
     * Assigned in onCreate only when the argument parcel is present; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var msgRoomData: MsgRoomFragmentBundleData
    /**
     * Keeps loadLocalMsgBefore from queuing a second older page while one is pending; cleared on
     * the main thread after the page is shown.
     */
    private var isLoadingLocalMsgBefore = false
    /**
     * At most one timer is referenced here: setCountDown cancels the old one first, and it is also
     * cancelled when the countdown notice is hidden, when the room closes and in onDestroyView.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Set by a PAID_ROOM event; while true, a reconnect acknowledgment does not trigger a server
     * fetch. sendMsg and onPause clear it.
     */
    private var isCallPaid: Boolean = false
    /**
     * Set for view code UCCR_9; an empty local load then still hides the welcome layout, and the
     * last fetch page appends the exit row instead of handling pending sends.
     */
    private var isExitOtherUser = false
    /**
     * Holds msgRoomLogList by reference, so list changes appear only after notifyDataSetChanged is
     * posted.
     */
    private var msgRoomAdapter: MsgRoomAdapter? = null
    /**
     * Written by setDateFormat with the most recent day label it formats.
     */
    private var setDayString: String? = null
    /**
     * True while setChatRoomDb's background task runs; a reconnect acknowledgment during that time
     * is skipped, because that task ends by calling setServerMsgData itself.
     */
    private var isSetChatRoomDb = false
    /**
     * Turns false once an older local page comes back empty or the DAO is missing, after which
     * scrolling never loads more.
     */
    private var isLoadMoreLocalMsg = true
    /**
     * True while checkReceiveMsgRunnable is waiting on the handler; it stops a second send from
     * posting another runnable or extending the wait.
     */
    private var isSetReConnectDialogPost = false
    /**
     * Upper bound on the UTF-8 size of the input text; for example 3072 ASCII characters fit, but
     * only 1024 characters that take three bytes each.
     */
    private var DEF_SEND_MSG_LIMIT_BYTE_ARRAY_LENGTH = 3072

    /**
     * Single thread, so database work and list building queued here run one at a time in submit
     * order. The thread ends after a minute without work, so a closed room leaves none behind.
     */
    private val executorService = ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>())
    private var socketMsgListener = object {
        // Runs when the socket confirms re-entry to the room; any such reply proves the socket is
        // alive, so the pending reconnect prompt is cancelled first.
        @Subscribe
        fun successReConnectRoom(busCallReConnectEnterRoom: BusCallReConnectEnterRoom) {
            stopWaitReconnectDialog()

            // The initial local load will fetch from the server once it is done, so fetching here
            // as well would duplicate that work.
            if (isSetChatRoomDb) {
                return
            }

            // Queued on the single worker so it runs after any pending database writes, and it
            // asks only for messages newer than currentLastMessageNo.
            executorService.execute {
                if (!isCallPaid) {
                    setServerMsgData(currentLastMessageNo.toString())
                }
            }
        }

        // Parses each raw socket JSON twice: first into GsonSocketMethod to choose a branch by its
        // method, then into the branch's own model; any exception in the branches is caught and
        // logged.
        @SuppressLint("HardwareIds", "SetTextI18n")
        @Subscribe
        fun getRoomMsg(busCallRoomMsgSocket: BusCallRoomMsgSocket) {
            val msg = busCallRoomMsgSocket.msg

            try {
                val gsonSocketMethod: GsonSocketMethod =
                    Gson().fromJson(msg, GsonSocketMethod::class.java)
                // A null method is passed on as an empty string, so a message without one still
                // goes through getItem instead of failing.
                when (SocketMethodType.getItem(gsonSocketMethod.method ?: "")) {
                    SocketMethodType.NONE -> {

                    }
                    SocketMethodType.LOGIN -> {

                    }
                    SocketMethodType.LOGOUT -> {

                    }
                    SocketMethodType.EXIT_ROOM -> {

                    }
                    SocketMethodType.ENTER_ROOM -> {
                        // Only this exact result code triggers a fetch from currentLastMessageNo;
                        // every other ENTER_ROOM result is ignored here.
                        if (gsonSocketMethod.resultCode == "003011") {
                            setServerMsgData(currentLastMessageNo.toString(), true)
                        }
                    }
                    SocketMethodType.GET_MESSAGE_LIST -> {

                    }
                    SocketMethodType.SEND_MESSAGE -> {
                        // An echoed send, from either user, proves the socket works, so the
                        // reconnect prompt is cancelled before the result is checked.
                        stopWaitReconnectDialog()

                        val gsonSocketResponseSendMsg: GsonSocketResponseSendMsg =
                            Gson().fromJson(msg, GsonSocketResponseSendMsg::class.java)
                        // Only successful results reach the steps below; other results leave the
                        // list unchanged.
                        if (gsonSocketResponseSendMsg.resultCode == ResultCodeStatus.SUCCESS.code) {
                            Handler(Looper.getMainLooper()).post {
                                setVisibleWelcomeLayout(false)
                            }
                            // Encrypted text is decrypted with the room's chatIv, or an empty
                            // string when chatIv is null, before it is stored or shown.
                            when (SendMsgEncType.getItem(gsonSocketResponseSendMsg.encType)) {
                                SendMsgEncType.IS_ENC -> {
                                    gsonSocketResponseSendMsg.message =
                                        gsonSocketResponseSendMsg.message.decryptChatMsg(msgRoomData.selectChatRoom.chatIv ?: "")
                                }
                                else -> {

                                }
                            }

                            // Recorded so a later fetch asks only for messages after this one.
                            currentLastMessageNo = gsonSocketResponseSendMsg.messageNo

                            // Server time in ms; text that does not parse, or a value of 0, falls
                            // back to the device clock, so "abc" and "0" both become the current
                            // time.
                            var currentSystemTimeLong: Long = gsonSocketResponseSendMsg
                                .messageDateMs.toLongOrNull() ?: System.currentTimeMillis()

                            if (currentSystemTimeLong == 0L) {
                                currentSystemTimeLong = System.currentTimeMillis()
                            }

                            (activity as MsgRoomActivity).roomStatus.lastMessage =
                                gsonSocketResponseSendMsg.message
                            (activity as MsgRoomActivity).roomStatus.lastMessageDateMs =
                                currentSystemTimeLong

                            // Without a logged-in user id the echo can't be told apart from the
                            // other user's message, so nothing is stored or updated.
                            val loginUserId = AppPreferences.loginKey?.userId
                            if (loginUserId != null) {
                                // Own message: the room is unlocked and the pending LOADING item
                                // is matched and marked OK. The other user's message is instead
                                // stored as a new OTHER row.
                                if (gsonSocketResponseSendMsg.fromUserId == loginUserId) {
                                    (activity as MsgRoomActivity).callChatRoomUnLock()
                                    // The countdown notice is hidden when the user it applies to
                                    // sends: UCCR_4 on the sender's own echo here, UCCR_3 on the
                                    // other user's message below.
                                    if (msgRoomData.selectChatRoom.moveViewCode == MsgRoomViewStatus.UCCR_4.viewCode) {
                                        liMsgRoomNoticeRoot.visibility = View.GONE
                                        if (countDownTimer != null) {
                                            countDownTimer!!.cancel()
                                            countDownTimer = null
                                        }
                                    }
                                    // Runs on the worker so the search happens after the sendMsg
                                    // task that added the LOADING item, even if the echo arrives
                                    // very quickly.
                                    executorService.execute {
                                    for (item in msgRoomLogList) {
                                        // The pending item is found by send time: sendMsg sends
                                        // its clock value, for example "1700000000123", as the
                                        // client date, addMsgRvItem stores the same value as
                                        // messageDateMs, and the echo returns it as clientDateMs.
                                        if (item.messageDateMs == (gsonSocketResponseSendMsg.clientDateMs.toLongOrNull() ?: 0L)) {
                                            // The in-memory item turns OK at once; the stored row
                                            // is updated by the task queued just below.
                                            item.msgStatus = MsgStatus.OK
                                            // Queued behind the current task on the same single
                                            // thread, so the database update runs only after this
                                            // loop has finished.
                                            executorService.execute {
                                                // Passes the new status and type, the server time,
                                                // the client time that identifies the LOADING row,
                                                // and the server message number.
                                                waltzServiceDatabase
                                                    ?.msgLogDao()
                                                    ?.updateMsgStatus(
                                                        MsgStatus.OK.value,
                                                        MsgType.MY.value,
                                                        currentSystemTimeLong,
                                                        item.messageDateMs,
                                                        gsonSocketResponseSendMsg.messageNo.toString())
                                                // One more OK row, newer than the loaded ones.
                                                currentLoadItemCount++
                                            }
                                            Handler(Looper.getMainLooper()).post {
                                                msgRoomAdapter?.notifyDataSetChanged()
                                            }
                                            // Only the first item with a matching time is updated;
                                            // another item with the same millisecond stays
                                            // LOADING.
                                            break
                                        }
                                    }
                                    }

                                } else {
                                    if (msgRoomData.selectChatRoom.moveViewCode == MsgRoomViewStatus.UCCR_3.viewCode) {
                                        liMsgRoomNoticeRoot.visibility = View.GONE
                                        if (countDownTimer != null) {
                                            countDownTimer!!.cancel()
                                            countDownTimer = null
                                        }
                                    }
                                    // Date row, insert and list change run together on the worker
                                    // so they keep their order with the other queued list changes.
                                    executorService.execute {
                                        //최초 메세지 작업 (날짜 처리)
                                        insertFirstDate(currentSystemTimeLong)

                                        // Parsed the same way as the server time: no parse or 0
                                        // falls back to the device clock.
                                        var gsonSocketResponseSendMsgClientDateMsLong: Long = gsonSocketResponseSendMsg
                                            .clientDateMs.toLongOrNull() ?: System.currentTimeMillis()

                                        if (gsonSocketResponseSendMsgClientDateMsLong == 0L) {
                                            gsonSocketResponseSendMsgClientDateMsLong = System.currentTimeMillis()
                                        }

                                        // Stored as OK at once, because a message from the other
                                        // user is already confirmed; the list orders it and labels
                                        // its time by clientMessageDateMs.
                                        val msgLogEntity = MsgLogEntity(
                                            idx = null,
                                            chatId = msgRoomData.chatId,
                                            msgType = MsgType.OTHER.value,
                                            msg = gsonSocketResponseSendMsg.message,
                                            msgStatue = MsgStatus.OK.value,
                                            clientMessageDateMs = gsonSocketResponseSendMsgClientDateMsLong,
                                            serverMessageDateMs = currentSystemTimeLong,
                                            messageNo = gsonSocketResponseSendMsg.messageNo.toString(),
                                        )

                                        waltzServiceDatabase?.msgLogDao()
                                            ?.replaceInsert(msgLogEntity)
                                        currentLoadItemCount++
                                        addMsgRvItem(msgLogEntity)

                                        // Moves failed sends back to the head of the list and
                                        // posts the refresh.
                                        callInputMsgDataSetChanged()
                                    }
                                }
                            }
                        }
                    }
                    SocketMethodType.CLOSE_ROOM -> {
                        liMsgRoomMannerExplain.visibility = View.GONE

                        val roomStatus = (activity as MsgRoomActivity).roomStatus

                        // A null parse result ends handling here without touching the room.
                        val gsonSocketResponseCloseRoom =
                            Gson().fromJson(msg, GsonSocketResponseCloseRoom::class.java)
                                ?: return

                        // Close events for other rooms are ignored.
                        if (msgRoomData.chatId != gsonSocketResponseCloseRoom.chatId) {
                            return
                        }

                        if (gsonSocketResponseCloseRoom.resultCode == ResultCodeStatus.SUCCESS.code) {
                            // The view code picks the finish button's text and the room's
                            // last-message summary; only UCCR_6 also shows the other user's exit
                            // reason.
                            when (gsonSocketResponseCloseRoom.moveViewCode) {
                                MsgRoomViewStatus.UCCR_5.viewCode -> {
                                    btnMsgRoomFinishReward?.text =
                                        getString(R.string.message_fragment_msg_room_content_finish_btn_title_uccr_5)
                                    roomStatus.lastMessage =
                                        getString(R.string.message_exit_default_msg_finish)
                                }
                                MsgRoomViewStatus.UCCR_6.viewCode -> {
                                    checkReasonShow(gsonSocketResponseCloseRoom.chatRoomOutReason)
                                    btnMsgRoomFinishReward?.text =
                                        getString(R.string.message_fragment_msg_room_content_finish_btn_title_uccr_6)
                                    roomStatus.lastMessage =
                                        getString(R.string.message_exit_default_msg_finish)
                                }
                                MsgRoomViewStatus.UCCR_7.viewCode -> {
                                    btnMsgRoomFinishReward?.text =
                                        getString(R.string.message_fragment_msg_room_content_finish_btn_title_uccr_7)
                                    roomStatus.lastMessage =
                                        getString(R.string.message_exit_default_msg_finish)
                                }
                                else -> {
                                    roomStatus.lastMessage =
                                        getString(R.string.message_exit_default_msg_out_room_leave_user)
                                }
                            }
                            // Marks the shared roomStatus closed so the host activity knows the
                            // room ended.
                            roomStatus.isCloseRoom = true

                            if (countDownTimer != null) {
                                countDownTimer!!.cancel()
                                countDownTimer = null
                            }

                            liMsgRoomNoticeRoot.visibility = View.GONE

                            // Empty code or UCCR_9: the other user left. reqDate is in seconds, so
                            // 1700000000 becomes 1700000000000 ms; without reqDate only the
                            // last-message time is set to now, and no exit row is added.
                            if (gsonSocketResponseCloseRoom.moveViewCode.isEmpty() || gsonSocketResponseCloseRoom.moveViewCode == MsgRoomViewStatus.UCCR_9.viewCode) {
                                gsonSocketResponseCloseRoom.reqDate?.let { longReqDate ->
                                    val reqDateByMilli = longReqDate * 1000
                                    roomStatus.lastMessageDateMs = reqDateByMilli

                                    // View changes are posted to the main looper; the exit row
                                    // itself is added right away.
                                    Handler(Looper.getMainLooper()).post {
                                        setVisibleWelcomeLayout(false)
                                        liMsgRoomInputGroupRoot.visibility = View.GONE
                                    }
                                    addExitChatItem(reqDateByMilli, gsonSocketResponseCloseRoom.chatRoomOutReason)
                                } ?: run {
                                    roomStatus.lastMessageDateMs = System.currentTimeMillis()
                                }
                            }

                            // Reward endings rebuild the screen with the reward values carried by
                            // this event, not those saved in msgRoomData.
                            if (gsonSocketResponseCloseRoom.moveViewCode == MsgRoomViewStatus.UCCR_5.viewCode
                                || gsonSocketResponseCloseRoom.moveViewCode == MsgRoomViewStatus.UCCR_6.viewCode) {
                                setRewardCloseRoom(
                                    rewardItemType = gsonSocketResponseCloseRoom.rewardItemType,
                                    rewardHeartQty = gsonSocketResponseCloseRoom.rewardHeartQty,
                                    moveViewCode = gsonSocketResponseCloseRoom.moveViewCode)
                            }
                        }
                    }
                    // The room has been paid: the room data is updated in memory, the UI is
                    // redrawn, and a message the creator already typed is sent.
                    SocketMethodType.PAID_ROOM -> {
                        val gsonSocketPaidRoom: GsonSocketPaidRoom =
                            Gson().fromJson(msg, GsonSocketPaidRoom::class.java)

                        // Payment events for other rooms are ignored.
                        if (msgRoomData.chatId != gsonSocketPaidRoom.chatId) {
                            return
                        }

                        // isCallPaid stops the next reconnect acknowledgment from fetching; a
                        // missing view code falls back to UCCR_4.
                        msgRoomData.selectChatRoom.paymentState = PaymentState.HEART_PAID.value
                        isCallPaid = true
                        msgRoomData.selectChatRoom.moveViewCode =
                            gsonSocketPaidRoom.moveViewCode ?: MsgRoomViewStatus.UCCR_4.viewCode
                        msgRoomData.selectChatRoom.chatExpireSec = gsonSocketPaidRoom.chatExpireSec
                        if (!msgRoomData.selectChatRoom.mannerLikeYn.isBoolean()) {
                            msgRoomData.selectChatRoom.paymentState = PaymentState.HEART_PAID.value
                        }
                        (activity as MsgRoomActivity).callChatRoomUnLock()
                        // isJustChangeUi = true redraws the layout without running initChatRoom
                        // again, so input listeners aren't added twice and the local load is not
                        // repeated.
                        setUiByViewCode(isJustChangeUi = true)

                        // Only the room's creator sends the current input now; sendMsg returns at
                        // once if the text is empty.
                        if (AppPreferences.loginKey?.userId?.let {
                                gsonSocketPaidRoom.makeUserId == it
                            } == true) {
                            isSendBtnActivity = etMsgRoomInputChat.text.trim().isNotEmpty()
                            sendMsg(etMsgRoomInputChat.text.toString())
                        }
                    }
                    else -> {

                    }
                }
            } catch (e: Exception) {
                // Bad JSON or failures in any branch end here, leaving the room unchanged except
                // for steps already done.
                Dlog.e("receive msg exception : $e")
            }
        }

        // Subscribed to socket state events, but takes no action on them.
        @Subscribe
        fun connectSocketState(busCallConnectSocketState: BusCallConnectSocketState) {
        }
    }
    /**
     * Watchdog body: it runs DEF_RECEIVE_MSG_WAIT_TIME after a send unless a socket reply removes
     * it; it clears the post flag first and skips the dialog once the fragment is detached.
     */
    private val checkReceiveMsgRunnable = Runnable {
        isSetReConnectDialogPost = false
        if (null == activity) {
            return@Runnable
        }
        showReConnectAskDialog()
    }
    /**
     * Main-looper handler that holds the watchdog; removeCallbacks only cancels runnables posted
     * through this same instance.
     */
    private var handler = Handler(Looper.getMainLooper())

    companion object {
        // Key under which newInstance stores and onCreate reads the room parcel.
        private const val DEF_FRAGMENT_BUNDLE_ARG_KEY_MSG_ROOM_FRAGMENT_BUNDLE = "msg_room_fragment_bundle"

        // Size of one local page; scrolling loads older pages only once the list holds at least
        // this many items.
        private const val DEF_LOCAL_GET_MESSAGE_LIST_COUNT = 50
        // At most this many stored LOADING rows are turned into failed items after a fetch.
        private const val DEF_LOCAL_GET_FAIL_MESSAGE_LIST_COUNT = 10
        private const val DEF_SOCKET_GET_MESSAGE_LIST_LIST_COUNT = 50
        // How long a send waits for any socket reply before the reconnect dialog opens: 5000 ms.
        private const val DEF_RECEIVE_MSG_WAIT_TIME = 5000L

        // Packs the chat id and the room into one MsgRoomFragmentBundleData parcel in the
        // arguments, which survives fragment re-creation.
        fun newInstance(chatId: String, selectChatRoom: SelectChatRoom): MsgRoomFragment {
            return MsgRoomFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(
                        DEF_FRAGMENT_BUNDLE_ARG_KEY_MSG_ROOM_FRAGMENT_BUNDLE,
                        MsgRoomFragmentBundleData(chatId, selectChatRoom)
                    )
                }
            }
        }
    }


    /**
     * Looks the reason code up in the activity's exit-reason list, where a later match overwrites
     * an earlier one; the reason row is shown, with the name in quotes, only when both the code
     * and the name are non-empty.
     */
    private fun checkReasonShow(chatRoomOutReason: String?) {
        var title = ""
        (activity as MsgRoomActivity).exitChatReasonMetaDataListOther?.forEach {
            if (it.code == chatRoomOutReason) {
                title = it.name
            }
        }
        if (!chatRoomOutReason.isNullOrEmpty() && title.isNotEmpty()) {
            liMsgRoomContentOtherUserExitReasonRoot.visibility = View.VISIBLE
            tvMsgRoomContentOtherUserExitReason.text = "\"${title}\""
        } else {
            liMsgRoomContentOtherUserExitReasonRoot.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resets this chat's notification count to 0 and keeps the room data; without the parcel,
        // msgRoomData stays unset.
        arguments?.let { bundle ->
            (bundle.getParcelable<MsgRoomFragmentBundleData>(DEF_FRAGMENT_BUNDLE_ARG_KEY_MSG_ROOM_FRAGMENT_BUNDLE))?.let {
                AppPreferences.setChatIdNotiCount(it.chatId, 0)
                msgRoomData = it
            }
        }
    }

    /**
     * Starts socket event delivery; the matching unregister is in onPause.
     */
    override fun onResume() {
        super.onResume()

        BusProvider.getInstance().register(socketMsgListener)
    }

    /**
     * Must run on the worker thread; it marks the room unlocked and, when the list is still empty,
     * stores and shows a DATE row so a conversation always starts with a date header.
     */
    @SuppressLint("SetTextI18n")
    private fun insertFirstDate(currentSystemTimeLong: Long) {
        (activity as MsgRoomActivity).roomStatus.isUnLock = true
        if (0 == msgRoomLogList.size) {
            val localInsertMsgData = MsgLogEntity(
                idx = null,
                msgType = MsgType.DATE.value,
                msg = "",
                msgStatue = MsgStatus.OK.value,
                clientMessageDateMs = currentSystemTimeLong,
                serverMessageDateMs = currentSystemTimeLong,
                messageNo = "",
                chatId = msgRoomData.chatId,
            )

            // Stored as an OK row, so it is counted in currentLoadItemCount and comes back with
            // later local pages.
            waltzServiceDatabase?.msgLogDao()?.replaceInsert(localInsertMsgData)
            currentLoadItemCount++
            addMsgRvItem(localInsertMsgData)
        }
    }

    /**
     * Puts an exit row at the newest end, at most once; its label shows the time of milliTime,
     * while messageDateMs takes the current clock.
     */
    @SuppressLint("SetTextI18n")
    private fun addExitChatItem(
        milliTime: Long = System.currentTimeMillis(),
        exitReasonCode: String?) {

        if (isAddExitChatItem) {
            return
        }
        isAddExitChatItem = true

        val calendarInstance = Calendar.getInstance()
        calendarInstance.timeInMillis = milliTime
        // Pattern "a hh:mm" puts the locale's AM/PM marker before a 12-hour time, so 14:05 becomes
        // the PM marker followed by 02:05.
        val setTimeString = hourFormat.format(calendarInstance.time)

        // Name of the matching exit reason, or null when no entry has that code.
        var title: String? = null
        (activity as MsgRoomActivity).exitChatReasonMetaDataListOther?.forEach {
            if (it.code == exitReasonCode) {
                title = it.name
            }
        }

        // Index 0 is the newest end, drawn at the bottom by the reversed layout.
        msgRoomLogList.add(0, MsgRoomItemDTO(
            localTableIdx = null,
            sPhotoUrl = null,
            isPhotoDim = false,
            msgType = MsgType.EXIT,
            msg = title,
            msgStatus = MsgStatus.OK,
            msgDate = setTimeString,
            messageDateMs = System.currentTimeMillis()
        ))

        Handler(Looper.getMainLooper()).post {
            msgRoomAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Day label for date rows: four-digit year, month and day, then the locale's short weekday
     * name in parentheses.
     */
    private val dayFormat = SimpleDateFormat("yyyy-MM-dd (E)")
    /**
     * Time label shown on message bubbles and on the exit row.
     */
    private val hourFormat = SimpleDateFormat("a hh:mm")
    /**
     * Failed own messages; callInputMsgDataSetChanged keeps them at the head of the list, and
     * showRetryDialog removes them.
     */
    private val failMsgItemList = ArrayList<MsgRoomItemDTO>()
    /**
     * Adapter's backing list: index 0 holds the newest item and the last index the oldest. Head
     * inserts come from new messages, tail appends from older local pages.
     */
    private val msgRoomLogList = ArrayList<MsgRoomItemDTO>()
    private var onScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // The cast throws if the layout manager is not a LinearLayoutManager; setRv always
            // installs one.
            val linearLayoutManager = LinearLayoutManager::class.java.cast(recyclerView.layoutManager)!!
            // With the reversed layout, the highest positions are the oldest messages at the top:
            // with 60 items, seeing position 55 fully meets 55 >= 60 - 5 and loads the next page.
            val totalItemCount = linearLayoutManager.itemCount
            // Load older local messages when the list nears its end
            if (linearLayoutManager.findLastCompletelyVisibleItemPosition() >= totalItemCount - 5
                && DEF_LOCAL_GET_MESSAGE_LIST_COUNT <= msgRoomLogList.size) {
                loadLocalMsgBefore()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Kept in the base class's fragmentRootView; the synthetic view fields used below are
        // looked up in the view returned here.
        fragmentRootView = inflater.inflate(R.layout.fragment_msg_room, container, false)
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Called only after the view exists, because reConnectedWidget reads the synthetic view
        // fields.
        reConnectedWidget()
    }

    /**
     * Leaving the screen clears the paid flag, cancels the reconnect wait and stops bus delivery,
     * so socket events while paused are not handled.
     */
    override fun onPause() {
        super.onPause()

        isCallPaid = false
        stopWaitReconnectDialog()
        BusProvider.getInstance().unregister(socketMsgListener)
    }

    /**
     * Stops the socket service and the countdown together with the view, so neither outlives the
     * room screen.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        SocketInstance.stopService()
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
    }

    /**
     * Adds no behavior beyond the base class.
     */
    override fun reloadFragment() {
        super.reloadFragment()
    }

    /**
     * Fetches the database instance first, because setUiByViewCode can start initChatRoom, which
     * reads it. setRv also runs before setUiByViewCode so the adapter exists when loaded items are
     * posted.
     */
    private fun reConnectedWidget() {
        waltzServiceDatabase = WaltzServiceDatabase.getInstance()
        // Thumbnail dimming follows photoDimYn; tapping the thumbnail opens the other user's
        // profile.
        ivMsgRoomThumbnail.loadCache(msgRoomData.selectChatRoom.otherTPhotoUrl, drawableIdPlaceholder = R.drawable.ic_empty_profile_photo)
        if (msgRoomData.selectChatRoom.photoDimYn.isBoolean()) {
            ivMsgRoomThumbnailDim.visibility = View.VISIBLE
        } else {
            ivMsgRoomThumbnailDim.visibility = View.GONE
        }
        ivMsgRoomThumbnail.setOnClickListener {
            (activity as BaseActivity).openActivityProfile(
                currentFragmentName(),
                0,
                false,
                false,
                otherUserId = msgRoomData.selectChatRoom.otherUserId,
                serviceId = msgRoomData.selectChatRoom.serviceId,
                serviceRno = msgRoomData.selectChatRoom.serviceRno
            )
        }
        //Default Content Title
        tvMsgRoomContentTitle.text =
            getString(R.string.message_fragment_msg_room_content_title)
        //Default Sub
        tvMsgRoomContentText.text =
            getString(R.string.message_fragment_msg_room_content_text)

        //Load List
        setRv()
        //Setting init message
        setUiByViewCode(isJustChangeUi = false)
    }

    /**
     * Lays out the screen for the room's moveViewCode: NONE closes the activity, UCCR_5 to UCCR_7
     * show the finished layout, and the other known codes mark the chat for initialization. Public
     * because a PAID_ROOM event calls it again with isJustChangeUi = true.
     */
    @SuppressLint("PrivateResource")
    fun setUiByViewCode(isJustChangeUi: Boolean) {
        // Hidden up front so only UCCR_3 and UCCR_4 show the countdown notice again.
        liMsgRoomNoticeRoot.visibility = View.GONE
        var isInit = false
        when (MsgRoomViewStatus.getItem(msgRoomData.selectChatRoom.moveViewCode)) {
            MsgRoomViewStatus.NONE -> {
                activity?.finish()
            }
            MsgRoomViewStatus.UCCR_0,
            MsgRoomViewStatus.UCCR_1 -> {
                isInit = true
            }
            MsgRoomViewStatus.UCCR_2 -> {
                liMsgRoomMannerExplain.visibility = View.VISIBLE
                isInit = true
            }
            MsgRoomViewStatus.UCCR_3 -> {
                liMsgRoomNoticeRoot?.visibility = View.VISIBLE
                // With mannerLikeYn set, the text follows likePaymentState: ITEM_PAID gives _03
                // and anything else _02. Without it, both payment branches give _01.
                var explainText = getString(R.string.message_fragment_msg_room_notice_use_hart_my_01)
                if (msgRoomData.selectChatRoom.mannerLikeYn.isBoolean()) {
                    explainText = when (PaymentState.getItem(msgRoomData.selectChatRoom.likePaymentState ?: "")) {
                        PaymentState.HEART_PAID -> {
                            getString(R.string.message_fragment_msg_room_notice_use_hart_my_02)
                        }
                        PaymentState.ITEM_PAID -> {
                            getString(R.string.message_fragment_msg_room_notice_use_hart_my_03)
                        }
                        else -> {
                            getString(R.string.message_fragment_msg_room_notice_use_hart_my_02)
                        }
                    }
                } else {
                    explainText = when (PaymentState.getItem(msgRoomData.selectChatRoom.paymentState)) {
                        PaymentState.HEART_PAID -> {
                            getString(R.string.message_fragment_msg_room_notice_use_hart_my_01)
                        }
                        else -> {
                            getString(R.string.message_fragment_msg_room_notice_use_hart_my_01)
                        }
                    }
                }

                tvMsgRoomNotice?.text = explainText
                // chatExpireSec is in seconds; "3600" gives a 3600000 ms countdown that first
                // shows 01:00:00, and text that does not parse gives 0.
                setCountDown((msgRoomData.selectChatRoom.chatExpireSec.toLongOrNull() ?: 0L) * 1000)
                isInit = true
            }
            MsgRoomViewStatus.UCCR_4 -> {
                liMsgRoomNoticeRoot?.visibility = View.VISIBLE
                val explainText = getString(R.string.message_fragment_msg_room_notice_use_hart_other)
                tvMsgRoomNotice?.text = explainText
                setCountDown((msgRoomData.selectChatRoom.chatExpireSec.toLongOrNull() ?: 0L) * 1000)
                isInit = true
            }
            // Finished rooms show the ending screen and keep isInit false, so no input listeners
            // are set and no messages are loaded.
            MsgRoomViewStatus.UCCR_5,
            MsgRoomViewStatus.UCCR_6,
            MsgRoomViewStatus.UCCR_7 -> {
                (activity as MsgRoomActivity).roomStatus.isCloseRoom = true
                (activity as MsgRoomActivity).roomStatus.lastMessage =
                    getString(R.string.message_exit_default_msg_finish)

                rvMsgRoom?.visibility = View.GONE
                liMsgRoomInputGroupRoot?.visibility = View.GONE
                setVisibleWelcomeLayout(true)
                ivMsgRoomThumbnailDim?.visibility = View.VISIBLE
                liMsgRoomFinishRewardRoot?.visibility = View.VISIBLE
                tvMsgRoomContentTitle?.text =
                    getString(R.string.message_fragment_msg_room_content_finish_title)

                // The subtitle is set twice in each branch, and the second value is the one that
                // stays.
                when (MsgRoomViewStatus.getItem(msgRoomData.selectChatRoom.moveViewCode)) {
                    MsgRoomViewStatus.UCCR_5 -> {
                        if (activity is MsgRoomActivity) {
                            (activity as MsgRoomActivity).callHideMenuExitRoom()
                        }
                        tvMsgRoomContentText?.text =
                            getString(R.string.message_fragment_msg_room_content_finish_content_uccr_5)
                        tvMsgRoomFinishBtnSubTitle?.text =
                            getString(R.string.message_fragment_msg_room_content_finish_content_uccr_5)
                        btnMsgRoomFinishReward?.text =
                            getString(R.string.message_fragment_msg_room_content_finish_btn_title_uccr_5)
                        tvMsgRoomFinishBtnSubTitle?.text =
                            getString(R.string.message_fragment_msg_room_content_finish_btn_subtitle_uccr_5)
                    }
                    MsgRoomViewStatus.UCCR_6 -> {
                        if (activity is MsgRoomActivity) {
                            (activity as MsgRoomActivity).callHideMenuExitRoom()
                        }

                        checkReasonShow(msgRoomData.selectChatRoom.chatRoomOutReason)
                        tvMsgRoomContentText?.text =
                            getString(R.string.message_fragment_msg_room_content_finish_content_uccr_6)
                        tvMsgRoomFinishBtnSubTitle?.text =
                            getString(R.string.message_fragment_msg_room_content_finish_content_uccr_6)
                        btnMsgRoomFinishReward?.text =
                            getString(R.string.message_fragment_msg_room_content_finish_btn_title_uccr_6)
                        tvMsgRoomFinishBtnSubTitle?.text =
                            getString(R.string.message_fragment_msg_room_content_finish_btn_subtitle_uccr_6)
                    }
                    MsgRoomViewStatus.UCCR_7 -> {
                        tvMsgRoomContentText?.text =
                            getString(R.string.message_fragment_msg_room_content_finish_content_uccr_7)
                        tvMsgRoomFinishBtnSubTitle?.text =
                            getString(R.string.message_fragment_msg_room_content_finish_content_uccr_7)
                        btnMsgRoomFinishReward?.text =
                            getString(R.string.message_fragment_msg_room_content_finish_btn_title_uccr_7)
                        tvMsgRoomFinishBtnSubTitle?.text =
                            getString(R.string.message_fragment_msg_room_content_finish_btn_subtitle_uccr_7)
                    }
                    else -> {
                        tvMsgRoomFinishBtnSubTitle?.text = ""
                    }
                }

                // The click reads moveViewCode when it happens: reward endings open the reward
                // dialog with the reward values saved in msgRoomData, and UCCR_7 exits the room.
                btnMsgRoomFinishReward?.setOnClickListener {
                    when (MsgRoomViewStatus.getItem(msgRoomData.selectChatRoom.moveViewCode)) {
                        MsgRoomViewStatus.UCCR_5, MsgRoomViewStatus.UCCR_6 -> {
                            makeRewardHeartDialog(msgRoomData.selectChatRoom.rewardItemType, msgRoomData.selectChatRoom.rewardHeartQty)
                        }
                        MsgRoomViewStatus.UCCR_7 -> {
                            (activity as MsgRoomActivity).callExitRoom()
                        }
                        else -> {
                        }
                    }
                }
            }
            // The other user left: the list and input are hidden, but isInit still loads history
            // so the last fetch page can append the exit row and show the list again.
            MsgRoomViewStatus.UCCR_9 -> {
                (activity as MsgRoomActivity).roomStatus.isCloseRoom = true
                (activity as MsgRoomActivity).roomStatus.lastMessage =
                    getString(R.string.message_exit_default_msg_out_room_leave_user)
                isExitOtherUser = true
                rvMsgRoom?.visibility = View.GONE
                liMsgRoomInputGroupRoot?.visibility = View.GONE
                isInit = true
            }
            else -> {
            }
        }

        // The first layout pass starts input handling and the local load; a redraw after payment
        // only changes views.
        if (isInit && !isJustChangeUi) {
            initChatRoom()
        }
    }

    /**
     * Maps the reward type to a dialog icon type and text; an unknown type keeps a null icon type
     * and the default texts. Confirming calls callRewardExitRoom on the activity.
     */
    @SuppressLint("PrivateResource")
    private fun makeRewardHeartDialog(rewardItemType: String?, rewardHeartQty: String?) {
        var heartType: HeartDialog.HeartType? = null
        var mainTitle = getString(R.string.message_fragment_msg_room_dialog_reward_title)
        var contentText = getString(R.string.message_fragment_msg_room_dialog_reward_text_01)
        when (RewardItemType.getItem(rewardItemType ?: "")) {
            RewardItemType.HEART -> {
                heartType = HeartDialog.HeartType.HEART
                mainTitle = getString(R.string.message_fragment_msg_room_dialog_reward_title)
                contentText = getString(R.string.message_fragment_msg_room_dialog_reward_text_01)
            }
            RewardItemType.HEART_MANNER -> {
                heartType = HeartDialog.HeartType.HEART
                mainTitle = getString(R.string.message_fragment_msg_room_dialog_reward_title)
                contentText = getString(R.string.message_fragment_msg_room_dialog_reward_text_02)
            }
            RewardItemType.ITEM_LIKE_NORMAL -> {
                heartType = HeartDialog.HeartType.MANNER
                mainTitle = getString(R.string.message_fragment_msg_room_dialog_reward_title)
                contentText = getString(R.string.message_fragment_msg_room_dialog_reward_text_03)
            }
            RewardItemType.ITEM_LIKE_MANNER -> {
                heartType = HeartDialog.HeartType.MANNER
                mainTitle = getString(R.string.message_fragment_msg_room_dialog_reward_title)
                contentText = getString(R.string.message_fragment_msg_room_dialog_reward_text_04)
            }
            else -> {

            }
        }
        (activity as BaseActivity).showAskUseHeartDialog(
            heartType,
            rewardHeartQty,
            mainTitle,
            contentText).subscribe {
            if (it) {
                (activity as MsgRoomActivity).callRewardExitRoom()
            }
        }
    }

    /**
     * Public way for the host to cancel the countdown; calling it again when no timer exists does
     * nothing.
     */
    fun stopTimer() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
    }

    /**
     * Builds the ending screen for a live CLOSE_ROOM event: it stops the countdown, forces the
     * photo dim flag and, for UCCR_5 or UCCR_6, shows the reward layout wired to the event's
     * reward values.
     */
    private fun setRewardCloseRoom(rewardItemType: String?, rewardHeartQty: String?, moveViewCode: String) {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
        liMsgRoomNoticeRoot.visibility = View.GONE

        //Image thumbnail
        msgRoomData.selectChatRoom.photoDimYn = "y"
        // The thumbnail is reloaded after photoDimYn is changed so the image and its dim overlay
        // follow the new flag.
        ivMsgRoomThumbnail.loadCache(msgRoomData.selectChatRoom.otherTPhotoUrl, drawableIdPlaceholder = R.drawable.ic_empty_profile_photo)
        if (msgRoomData.selectChatRoom.photoDimYn.isBoolean()) {
            ivMsgRoomThumbnailDim.visibility = View.VISIBLE
        } else {
            ivMsgRoomThumbnailDim.visibility = View.GONE
        }

        when (MsgRoomViewStatus.getItem(moveViewCode)) {
            MsgRoomViewStatus.UCCR_5,
            MsgRoomViewStatus.UCCR_6 -> {
                if (activity is MsgRoomActivity) {
                    (activity as MsgRoomActivity).callHideMenuExitRoom()
                }
                rvMsgRoom.visibility = View.GONE
                liMsgRoomInputGroupRoot.visibility = View.GONE
                setVisibleWelcomeLayout(true)
                ivMsgRoomThumbnailDim.visibility = View.VISIBLE
                liMsgRoomFinishRewardRoot.visibility = View.VISIBLE
                //Change finish content
                tvMsgRoomContentTitle.text =
                    getString(R.string.message_fragment_msg_room_content_finish_title)

                when (MsgRoomViewStatus.getItem(moveViewCode)) {
                    MsgRoomViewStatus.UCCR_5 -> {
                        btnMsgRoomFinishReward?.text =
                            getString(R.string.message_fragment_msg_room_content_finish_btn_title_uccr_5)

                        tvMsgRoomContentText?.text =
                            getString(R.string.message_fragment_msg_room_content_finish_content_uccr_5)
                    }
                    MsgRoomViewStatus.UCCR_6 -> {
                        btnMsgRoomFinishReward?.text =
                            getString(R.string.message_fragment_msg_room_content_finish_btn_title_uccr_6)

                        tvMsgRoomContentText?.text =
                            getString(R.string.message_fragment_msg_room_content_finish_content_uccr_6)
                    }
                    else -> {
                        tvMsgRoomContentText?.text = ""
                    }
                }

                btnMsgRoomFinishReward.setOnClickListener {
                    makeRewardHeartDialog(rewardItemType, rewardHeartQty)
                }
            }
            else -> {

            }
        }
    }

    /**
     * The input listeners are set before the local load starts, so the send button works while
     * history is still loading.
     */
    private fun initChatRoom() {
        setInputMsgLayout()
        setChatRoomDb()
    }

    /**
     * Shows either the message list or the welcome block with thumbnail and text, never both.
     */
    private fun setVisibleWelcomeLayout(isVisible: Boolean) {
        if (isVisible) {
            rvMsgRoom?.visibility = View.GONE
            liMsgRoomThumbnailRoot?.visibility = View.VISIBLE
            liMsgRoomTextRoot?.visibility = View.VISIBLE
        } else {
            rvMsgRoom?.visibility = View.VISIBLE
            liMsgRoomThumbnailRoot?.visibility = View.GONE
            liMsgRoomTextRoot?.visibility = View.GONE
        }
    }

    /**
     * Adds the text watcher and the send click handler; this runs only from initChatRoom, so
     * finished rooms have no input handling.
     */
    private fun setInputMsgLayout() {
        etMsgRoomInputChat?.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun afterTextChanged(p0: Editable?) {
                etMsgRoomInputChat.layout?.let {
                    // Nothing is checked until the EditText has a layout. Deleting inside
                    // afterTextChanged calls the watcher again, so characters are removed from the
                    // end one per call until the UTF-8 size is within the limit.
                    if (etMsgRoomInputChat.layout.text.toString().toByteArray(Charsets.UTF_8).size > DEF_SEND_MSG_LIMIT_BYTE_ARRAY_LENGTH) {
                        etMsgRoomInputChat.text.delete(etMsgRoomInputChat.text.length - 1, etMsgRoomInputChat.text.length)
                    }
                }


                // Button state follows trimmed text, so input made only of spaces leaves the send
                // button off.
                isSendBtnActivity = etMsgRoomInputChat.text.trim().isNotEmpty()

                if (isSendBtnActivity) {
                    ivMsgRoomInputBtn.setImageResource(R.drawable.btn_message_on)
                } else {
                    ivMsgRoomInputBtn.setImageResource(R.drawable.btn_message_off)
                }
            }
        })
        // An empty input or a room still waiting for heart payment stops the click before anything
        // is sent.
        ivMsgRoomInputBtn.setOnClickListener {
            if (!isSendBtnActivity) {
                return@setOnClickListener
            }

            //PaymentState.HEART_NOT_PAID 일 경우
            if (checkChatRoomLockYn()) {
                return@setOnClickListener
            }

            sendMsg(etMsgRoomInputChat.text.toString())
        }
    }

    /**
     * From Android M on, the active network counts only when it has a Wi-Fi, cellular, Ethernet or
     * Bluetooth transport; older versions use activeNetworkInfo.isConnected. A missing network or
     * capabilities object returns false.
     */
    private fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            connectivityManager.activeNetwork?.let { activeNetwork ->
                connectivityManager.getNetworkCapabilities(activeNetwork)?.let { networkCapabilities ->
                    return when {
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> true
                        else -> false
                    }
                } ?: run {
                    return false
                }
            } ?: run {
                return false
            }
        } else {
            connectivityManager.activeNetworkInfo?.let {
                return it.isConnected
            } ?: run {
                return false
            }
        }
    }

    /**
     * Starts the watchdog and marks a reconnect as requested; while a runnable is pending, later
     * sends don't extend it, so sends at 0 s and 3 s still open the dialog at 5 s unless a reply
     * arrives first.
     */
    @SuppressLint("SimpleDateFormat")
    private fun setFailSendMsgAskReconnectDialog() {
        if (isSetReConnectDialogPost) {
            return
        }
        isRequestCallReconnect = true
        isSetReConnectDialogPost = true
        handler.postDelayed(checkReceiveMsgRunnable, DEF_RECEIVE_MSG_WAIT_TIME)
    }

    /**
     * Called when any socket reply arrives, and in onPause; it drops the pending dialog runnable.
     */
    private fun stopWaitReconnectDialog() {
        isSetReConnectDialogPost = false
        handler.removeCallbacks(checkReceiveMsgRunnable)
    }

    /**
     * The watchdog starts before the background task, so a send that fails at once is still
     * covered. On the worker, the message is written to the socket with its client time as the key
     * that the echo returns, then a LOADING row is stored and shown.
     */
    @SuppressLint("SimpleDateFormat")
    private fun sendMsg(msg: String) {
        // An empty string ends the call before the watchdog or any list change.
        if (msg.isEmpty()) {
            return
        }
        isCallPaid = false
        setFailSendMsgAskReconnectDialog()

        executorService.execute {
            val currentSystemTimeLong = System.currentTimeMillis()

            //최초 메세지 작업 (날짜 처리)
            insertFirstDate(currentSystemTimeLong)

            SocketInstance.sendSocketSendMsg(
                msgRoomData.chatId,
                msg,
                currentSystemTimeLong.toString(),
                msgRoomData.selectChatRoom.chatIv ?: "")

            // LOADING rows have no server time or number yet and are not counted in
            // currentLoadItemCount, because pages read only OK rows.
            val localInsertMsgData = MsgLogEntity(
                idx = null,
                msgType = MsgType.MY.value,
                msg = msg,
                msgStatue = MsgStatus.LOADING.value,
                clientMessageDateMs = currentSystemTimeLong,
                serverMessageDateMs = 0,
                messageNo = "",
                chatId = msgRoomData.chatId,
            )
            waltzServiceDatabase?.msgLogDao()?.replaceInsert(localInsertMsgData)
            addMsgRvItem(localInsertMsgData)

            // Keeps failed items at the head after the new item was added.
            callInputMsgDataSetChanged()
            Handler(Looper.getMainLooper()).post {
                etMsgRoomInputChat.setText("")
            }
        }
    }


    /**
     * Returns true to stop a send while the room is HEART_NOT_PAID and opens the start-chat
     * dialog; payment then runs asynchronously after confirmation.
     */
    private fun checkChatRoomLockYn(): Boolean {
        //하트 결제가 필요할 경우
        when (PaymentState.getItem(msgRoomData.selectChatRoom.paymentState)) {
            PaymentState.HEART_NOT_PAID -> {

                (AskStartChatDialog.Builder(requireContext()))
                    .setHartType(AskStartChatDialog.HeartType.HEART)
                    .setHartCount(msgRoomData.selectChatRoom.heartQty)
                    .setMainMsg(msgRoomData.selectChatRoom.startMessage)
                    .setSubMsg(msgRoomData.selectChatRoom.startComment)
                    .setLeftThumbnailUrl(msgRoomData.selectChatRoom.sPhotoUrl)
                    .setRightThumbnailUrl(msgRoomData.selectChatRoom.otherSPhotoUrl)
                    .show()
                    .subscribe { isSuccess ->
                        if (isSuccess) {
                            // A stored heart count that does not parse counts as 0, so it is
                            // treated as not enough for any positive price.
                            if ((AppPreferences.getUserHeartQty().toIntOrNull() ?: 0) < msgRoomData.selectChatRoom.heartQty.toInt()) {
                                (activity as BaseActivity).showNotEnoughHeartDialog()
                            } else {
                                // Pays only when the socket is ready to send; otherwise it starts
                                // a reconnect and shows a toast without paying.
                                if (SocketInstance.checkInitSocketSendMsg()) {
                                    updateChatRoomHeartPayment()
                                } else {
                                    SocketInstance.initConnectSocket()
                                    WaltzToast.show(getString(R.string.message_fragment_msg_room_fail_connect_socket))
                                }
                            }
                        }
                    }

                return true
            }
            else -> {
                return false
            }
        }
    }

    /**
     * Posts the heart payment for this chat. On success the local view code becomes UCCR_3 only
     * when paymentYn is set, and the heart count is reloaded through the bus either way.
     */
    private fun updateChatRoomHeartPayment() {
        ResponseUtil(activity = requireActivity(), callViewName = currentFragmentName(),
            callResponseBody = RetrofitUtils.provideRetrofit()
                .create(MsgApi::class.java)
                .updateChatRoomHeartPayment(msgRoomData.chatId),

            resultGsonClass = UpdateChatRoomHeartPayment::class.java,
            responseResult = object : ResponseUtil.Result<UpdateChatRoomHeartPayment> {
                override fun success(data: UpdateChatRoomHeartPayment) {
                    if (data.paymentYn.isBoolean()) {
                        //메세지 재요청 하트 결제 뷰 체크
                        msgRoomData.selectChatRoom.moveViewCode = MsgRoomViewStatus.UCCR_3.viewCode
                    }
                    BusMsg.callReloadHeart()
                }

                override fun error(commResponse: CommResponse) {
                    // This exact error code reloads the whole activity; other errors change
                    // nothing.
                    if (commResponse.resultCode == "003503") {
                        if (activity is MsgRoomActivity) {
                            (activity as MsgRoomActivity).reloadActivity()
                        }
                    }
                }

                override fun failure(call: Call<ResponseBody>, t: Throwable) {

                }

                override fun startRequest() {

                }

                override fun finishRequest() {

                }

            },
            null
        )
    }


    /**
     * MY and OTHER get a time label, DATE gets a day label and also updates setDayString, and EXIT
     * gets an empty string.
     */
    private fun setDateFormat(msgType: MsgType, milliTime: Long): String {
        var setTimeString = ""
        when (msgType) {
            MsgType.MY,
            MsgType.OTHER -> {
                Calendar.getInstance().run {
                    timeInMillis = milliTime
                    setTimeString = hourFormat.format(time)
                }
            }
            MsgType.DATE -> {
                Calendar.getInstance().run {
                    Dlog.e("milliTime : $milliTime")
                    timeInMillis = milliTime
                    setTimeString = dayFormat.format(time)
                    setDayString = setTimeString
                }
            }
            else -> {

            }
        }
        return setTimeString
    }

    /**
     * Returns at once until the first local load has finished; after that it asks for up to 50
     * messages after lastMessageNo, in ascending order.
     */
    private fun setServerMsgData(lastMessageNo: String, isCloseRoomSelect: Boolean = false) {
        if (!isInitReconnect) {
            return
        }
        selectChatMessageList(msgRoomData.chatId, lastMessageNo, "50", "asc", isCloseRoomSelect)
    }

    /**
     * Loads the newest local page, then starts the server fetch. Rows are reversed and each is put
     * at index 0, so the first row returned ends at index 0; with [a, b, c] returned the list
     * becomes a, b, c from the head, and a supplies currentLastMessageNo.
     */
    private fun setChatRoomDb() {
        executorService.execute {
            isSetChatRoomDb = true

            waltzServiceDatabase?.msgLogDao()?.selectRange(
                chatId = msgRoomData.chatId,
                msgStatueValue = MsgStatus.OK.value,
                limit = DEF_LOCAL_GET_MESSAGE_LIST_COUNT,
                offset = currentLoadItemCount
            )?.let { msgLogEntityList ->
                val msgLogEntityReverseList = msgLogEntityList.reversed()
                for (msgLogEntity in msgLogEntityReverseList) {
                    addMsgRvItem(msgLogEntity)
                }

                // The welcome block is hidden when local history exists, or when the other user
                // has left and the exit row will be shown.
                Handler(Looper.getMainLooper()).post {
                    if (msgLogEntityReverseList.isNotEmpty()) {
                        setVisibleWelcomeLayout(false)
                    } else {
                        if (isExitOtherUser) {
                            setVisibleWelcomeLayout(false)
                        }
                    }
                    msgRoomAdapter?.notifyDataSetChanged()
                }

                if (msgLogEntityReverseList.isNotEmpty()) {
                    // Rows without a server number, such as stored date rows, count as 0.
                    currentLastMessageNo = if (msgLogEntityReverseList.last().messageNo == "") {
                        0
                    } else {
                        msgLogEntityReverseList.last().messageNo.toInt()
                    }
                }
                // currentLoadItemCount is the offset of the next page of OK rows, and every OK
                // row stored later in this room adds one; loadLocalMsgBefore continues from here.
                currentLoadItemCount += msgLogEntityReverseList.size
                isInitReconnect = true
                setServerMsgData(currentLastMessageNo.toString(), false)
            } ?: run {
                isInitReconnect = true
                setServerMsgData("0", false)
            }

            // Cleared only after setServerMsgData has been called, so a reconnect acknowledgment
            // during the load is skipped instead of starting a second fetch.
            isSetChatRoomDb = false
        }
    }

    /**
     * Resends every LOADING item still in the list, oldest first, since the list is newest-first
     * and the filter result is reversed; each keeps its original client time so its echo still
     * matches, and the watchdog restarts.
     */
    private fun setLoadingMsgItemList() {
        executorService.execute {
            msgRoomLogList.filter {
                it.msgStatus == MsgStatus.LOADING
            }.reversed().apply {
                if (isNotEmpty()) {
                    setFailSendMsgAskReconnectDialog()
                    forEach {
                        SocketInstance.sendSocketSendMsg(
                            msgRoomData.chatId,
                            it.msg ?: "",
                            it.messageDateMs.toString(),
                            msgRoomData.selectChatRoom.chatIv ?: "")
                    }
                }
            }
        }
    }

    /**
     * Turns up to 10 stored LOADING rows of your own into FAIL items in the list, which
     * addMsgRvItem also records in failMsgItemList, then deletes every LOADING row for the chat,
     * so those failures remain only in memory.
     */
    private fun setFailMsgItemList() {
        executorService.execute {
            waltzServiceDatabase?.msgLogDao()?.selectRange(
                chatId = msgRoomData.chatId,
                msgStatueValue = MsgStatus.LOADING.value,
                limit = DEF_LOCAL_GET_FAIL_MESSAGE_LIST_COUNT,
                offset = 0
            )?.let { msgLogEntityList ->
                msgLogEntityList.filter {
                    it.msgType == MsgType.MY.value
                }.reversed().apply {
                    forEach {
                        it.msgStatue = MsgStatus.FAIL.value
                        addMsgRvItem(it)
                    }
                }

                Handler(Looper.getMainLooper()).post {
                    msgRoomAdapter?.notifyDataSetChanged()
                }
            }

            waltzServiceDatabase?.msgLogDao()?.deleteAllByMsgStatue(msgRoomData.chatId, MsgStatus.LOADING.value)
        }
    }

    @SuppressLint("SimpleDateFormat", "SetTextI18n")
    private fun addMsgRvItem(msgLogEntity: MsgLogEntity, isBefore: Boolean = false) {
        val msgType = MsgType.getItem(msgLogEntity.msgType)
        val msgDate = setDateFormat(msgType, msgLogEntity.clientMessageDateMs)

        val msgRoomItemDTO = MsgRoomItemDTO(
            localTableIdx = msgLogEntity.idx,
            sPhotoUrl = when (msgType) {
                MsgType.MY -> {
                    msgRoomData.selectChatRoom.sPhotoUrl
                }
                MsgType.OTHER -> {
                    msgRoomData.selectChatRoom.otherSPhotoUrl
                }
                MsgType.DATE -> {
                    null
                }
                MsgType.EXIT -> {
                    null
                }
            },
            isPhotoDim = msgRoomData.selectChatRoom.photoDimYn.isBoolean(),
            msgDate = msgDate,
            msg = msgLogEntity.msg,
            msgType = msgType,
            msgStatus = MsgStatus.getItem(msgLogEntity.msgStatue),
            messageDateMs = msgLogEntity.clientMessageDateMs
        )

        if (isBefore) {
            checkMsgScrollUp(msgRoomItemDTO)
            msgRoomLogList.add(msgRoomItemDTO)
        } else {
            msgRoomLogList.add(0, msgRoomItemDTO)
            checkMsgScrollDown(beforeMsgRoomItemDTO, msgRoomItemDTO)
        }

        // Only your own items loaded as FAIL are tracked to stay at the head of the list.
        if (msgRoomItemDTO.msgType == MsgType.MY && msgLogEntity.msgStatue == MsgStatus.FAIL.value) {
            failMsgItemList.add(msgRoomItemDTO)
        }
    }

    /**
     * Groups an older item being appended with the current oldest item and adds a date row when
     * the day changes. It must run before the append and needs a non-empty list, which the scroll
     * trigger ensures with its minimum of 50 items.
     */
    private fun checkMsgScrollUp(currentMsgRoomItemDTO: MsgRoomItemDTO) {

        val lastItemMsgRoomItemDTO = msgRoomLogList.last()

        val lastItemCalendar = Calendar.getInstance()
        lastItemCalendar.timeInMillis = lastItemMsgRoomItemDTO.messageDateMs
        val lastItemOnlyDateFormatString = onlyDayFormat.format(lastItemCalendar.time)

        val currentItemCalendar = Calendar.getInstance()
        currentItemCalendar.timeInMillis = currentMsgRoomItemDTO.messageDateMs
        val currentItemOnlyDateFormatString = onlyDayFormat.format(currentItemCalendar.time)

        when (lastItemOnlyDateFormatString == currentItemOnlyDateFormatString) {
            true -> {

                when (lastItemMsgRoomItemDTO.msgType == currentMsgRoomItemDTO.msgType) {
                    true -> {

                        // Same type and same minute label: the newer neighbour loses its avatar
                        // and is marked as following the same type, while the older item loses its
                        // time label, which is saved for the next comparison.
                        if (lastItemMsgRoomItemDTO.msgDate == currentMsgRoomItemDTO.msgDate) {
                            lastItemMsgRoomItemDTO.isBeforeMsgSameType = true
                            lastItemMsgRoomItemDTO.sPhotoUrl = null

                            backUpcurrentMsgRoomItemDTODate = currentMsgRoomItemDTO.msgDate
                            currentMsgRoomItemDTO.msgDate = null
                        } else {
                            // Continues a run: messages at 10:01, 10:01 and 10:01 keep grouping
                            // because the saved label still matches after earlier labels were
                            // cleared.
                            if (backUpcurrentMsgRoomItemDTODate == currentMsgRoomItemDTO.msgDate) {
                                currentMsgRoomItemDTO.msgDate = null
                                lastItemMsgRoomItemDTO.sPhotoUrl = null
                                lastItemMsgRoomItemDTO.isBeforeMsgSameType = true
                            } else {
                                lastItemMsgRoomItemDTO.isBeforeMsgSameType = false
                            }
                        }
                    }
                    else -> {
                        lastItemMsgRoomItemDTO.isBeforeMsgSameType = false
                    }
                }
            }
            else -> {
                // Different day: a date row for the current oldest item's day is appended, closing
                // that day before older messages start.
                val insertVirtualCalendar = Calendar.getInstance()
                insertVirtualCalendar.timeInMillis = lastItemMsgRoomItemDTO.messageDateMs
                val insertVirtualDateFormatString = dayFormat.format(insertVirtualCalendar.time)

                msgRoomLogList.add(MsgRoomItemDTO(
                    localTableIdx = null,
                    sPhotoUrl = null,
                    isPhotoDim = false,
                    msg = "",
                    msgType = MsgType.DATE,
                    msgStatus = MsgStatus.OK,
                    msgDate = insertVirtualDateFormatString,
                    messageDateMs = lastItemMsgRoomItemDTO.messageDateMs
                ))

                when (lastItemMsgRoomItemDTO.msgType == currentMsgRoomItemDTO.msgType) {
                    true -> {
                        if (lastItemMsgRoomItemDTO.msgDate == currentMsgRoomItemDTO.msgDate) {
                            lastItemMsgRoomItemDTO.isBeforeMsgSameType = true
                            lastItemMsgRoomItemDTO.sPhotoUrl = null

                            backUpcurrentMsgRoomItemDTODate = currentMsgRoomItemDTO.msgDate
                            currentMsgRoomItemDTO.msgDate = null
                        } else {
                            if (backUpcurrentMsgRoomItemDTODate == currentMsgRoomItemDTO.msgDate) {
                                currentMsgRoomItemDTO.msgDate = null
                                lastItemMsgRoomItemDTO.sPhotoUrl = null
                                lastItemMsgRoomItemDTO.isBeforeMsgSameType = true
                            } else {
                                lastItemMsgRoomItemDTO.isBeforeMsgSameType = false
                            }
                        }
                    }
                    else -> {
                        lastItemMsgRoomItemDTO.isBeforeMsgSameType = false
                    }
                }
            }
        }
    }

    /**
     * Month and day only, used to tell whether two items fall on the same day.
     */
    private val onlyDayFormat = SimpleDateFormat("MM-dd")
    /**
     * Groups a new head item with the previous head. A null or DATE previous item skips all
     * checks. On a new day a date row goes to index 1, so a message at 23:59 followed by one at
     * 00:01 gives: new item, its day row, previous item.
     */
    @SuppressLint("SimpleDateFormat")
    private fun checkMsgScrollDown(beforeMsgRoomItemDTO: MsgRoomItemDTO?, msgRoomItemDTO: MsgRoomItemDTO) {

        var isSetVirtualDate = false
        beforeMsgRoomItemDTO?.let {
            if (beforeMsgRoomItemDTO.msgType != MsgType.DATE) {
                val beforeCalendar = Calendar.getInstance()
                beforeCalendar.timeInMillis = beforeMsgRoomItemDTO.messageDateMs
                val beforeOnlyDateFormatString = onlyDayFormat.format(beforeCalendar.time)

                val currentCalendar = Calendar.getInstance()
                currentCalendar.timeInMillis = msgRoomItemDTO.messageDateMs
                val currentOnlyDateFormatString = onlyDayFormat.format(currentCalendar.time)

                when (beforeOnlyDateFormatString != currentOnlyDateFormatString) {
                    true -> {
                        val virtualDateInsertCalendar = currentCalendar.apply {
                            timeInMillis = msgRoomItemDTO.messageDateMs
                        }

                        val virtualDate = MsgRoomItemDTO(
                            localTableIdx = null,
                            sPhotoUrl = null,
                            isPhotoDim = false,
                            msg = "",
                            msgType = MsgType.DATE,
                            msgStatus = MsgStatus.OK,
                            msgDate = dayFormat.format(virtualDateInsertCalendar.time),
                            messageDateMs = msgRoomItemDTO.messageDateMs
                        )

                        msgRoomLogList.add(1, virtualDate)
                        isSetVirtualDate = true
                    }
                    else -> {

                    }
                }

                // Same type, not FAIL, and same minute label: the new item drops its avatar and is
                // marked grouped unless a date row was just inserted, and the previous item drops
                // its time so only the newest in the run shows it.
                if (beforeMsgRoomItemDTO.msgType == msgRoomItemDTO.msgType
                    && msgRoomItemDTO.msgStatus != MsgStatus.FAIL) {
                    if (beforeMsgRoomItemDTO.msgDate == msgRoomItemDTO.msgDate) {
                        msgRoomItemDTO.sPhotoUrl = null
                        msgRoomItemDTO.isBeforeMsgSameType = !isSetVirtualDate
                        beforeMsgRoomItemDTO.msgDate = null
                    } else {
                        msgRoomItemDTO.isBeforeMsgSameType = false
                    }
                }
            }
        }
        // Always remembered, even when no grouping happened, so the next head insert compares
        // against it.
        this.beforeMsgRoomItemDTO = msgRoomItemDTO
    }


    /**
     * Stops the socket service before asking. Confirming restarts the watchdog and reconnects;
     * declining deletes stored LOADING rows, removes the leading LOADING items from the list and
     * reconnects anyway.
     */
    private fun showReConnectAskDialog() {
        SocketInstance.stopService()

        WaltzDialog.Builder(requireActivity())
            .also { askReConnectDialog = it }
            .setMessage(R.string.message_fragment_msg_room_reconnect_dialog_msg)
            .setLeftButton(R.string.cancel)
            .show()
            .subscribe {
                if (it) {
                    setFailSendMsgAskReconnectDialog()
                    SocketInstance.initConnectSocket(msgRoomData.chatId)
                } else {
                    isRequestCallReconnect = false
                    executorService.execute {
                        waltzServiceDatabase?.msgLogDao()?.deleteAllByMsgStatue(msgRoomData.chatId, MsgStatus.LOADING.value)
                        val deleteList = ArrayList<MsgRoomItemDTO>()
                        // return@breaking leaves the forEach at the first item that is not
                        // LOADING, so with LOADING, LOADING, OK, LOADING only the first two are
                        // removed.
                        run breaking@ {
                            msgRoomLogList.forEach {
                                when (it.msgStatus) {
                                    MsgStatus.LOADING -> {
                                        deleteList.add(it)
                                    }
                                    else -> {
                                        return@breaking
                                    }
                                }
                            }
                        }
                        msgRoomLogList.removeAll(deleteList)
                        handler.post {
                            msgRoomAdapter?.notifyDataSetChanged()
                        }
                        SocketInstance.initConnectSocket(msgRoomData.chatId)
                    }
                }
            }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setRv() {
        rvMsgRoom.adapter = MsgRoomAdapter(requireActivity(), msgRoomLogList,
            object : MsgRoomItemClickListener {
                override fun onItemClick(position: Int) {
                    when (msgRoomLogList[position].msgType) {
                        MsgType.OTHER -> {
                            (activity as BaseActivity).openActivityProfile(
                                currentFragmentName(),
                                0,
                                false,
                                false,
                                otherUserId = msgRoomData.selectChatRoom.otherUserId,
                                serviceId = msgRoomData.selectChatRoom.serviceId,
                                serviceRno = msgRoomData.selectChatRoom.serviceRno
                            )
                        }
                        else -> {
                            when (msgRoomLogList[position].msgStatus) {
                                MsgStatus.LOADING -> {
                                    showReConnectAskDialog()
                                }
                                else -> {}
                            }
                        }
                    }
                }

                @SuppressLint("NotifyDataSetChanged")
                override fun onRetryClick(position: Int) {
                    showRetryDialog(position)
                }

                @SuppressLint("NotifyDataSetChanged")
                override fun onClickExit(position: Int) {
                    (activity as MsgRoomActivity).callExitRoom()
                }
            }
        ).also { msgRoomAdapter = it }

        // reverseLayout = true draws index 0, the newest item, at the bottom, so head inserts
        // appear as new messages below the older ones.
        rvMsgRoom.layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, true)
        rvMsgRoom.addOnScrollListener(onScrollListener)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun callInputMsgDataSetChanged() {
        msgRoomLogList.removeAll(failMsgItemList)
        failMsgItemList.forEach {
            msgRoomLogList.add(0, it)
        }
        Handler(Looper.getMainLooper()).post {
            msgRoomAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Appends the next page of older OK rows, starting at currentLoadItemCount, at the tail. An
     * empty page returns without clearing the loading flag, and that does not matter because
     * isLoadMoreLocalMsg then stops every later call.
     */
    private fun loadLocalMsgBefore() {
        if (!isLoadMoreLocalMsg) {
            return
        }
        if (isLoadingLocalMsgBefore) {
            return
        }
        isLoadingLocalMsgBefore = true
        executorService.execute {
            waltzServiceDatabase?.msgLogDao()?.selectRange(
                chatId = msgRoomData.chatId,
                msgStatueValue = MsgStatus.OK.value,
                limit = DEF_LOCAL_GET_MESSAGE_LIST_COUNT,
                offset = currentLoadItemCount
            )?.let { msgLogEntityList ->
                if (msgLogEntityList.isEmpty()) {
                    isLoadMoreLocalMsg = false
                    return@execute
                }
                msgLogEntityList.run {
                    forEach {
                        // Rows come newest first, so each append is older than the one before it,
                        // which is the order checkMsgScrollUp expects.
                        addMsgRvItem(msgLogEntity = it, isBefore = true)
                    }
                }
                currentLoadItemCount += msgLogEntityList.size
                Handler(Looper.getMainLooper()).post {
                    msgRoomAdapter?.notifyDataSetChanged()
                    isLoadingLocalMsgBefore = false
                }
            } ?: run {
                isLoadMoreLocalMsg = false
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun showRetryDialog(msgRoomLogIdx: Int) {
        val retryItem = msgRoomLogList[msgRoomLogIdx]
        WaltzDialog.Builder(requireActivity())
            .setCancel(true)
            .setTitle(R.string.message_fragment_msg_room_dialog_retry_title)
            .setMessage(R.string.message_fragment_msg_room_dialog_retry_text)
            .setLeftButton(R.string.message_fragment_msg_room_dialog_retry_left)
            .setRightButton(R.string.message_fragment_msg_room_dialog_retry_right)
            .show()
            .subscribe { isRetry ->
                retryItem.apply {
                    msgRoomLogList.remove(this)
                    failMsgItemList.remove(this)
                    localTableIdx?.let { localIdx ->
                        if (isRetry) {
                            sendMsg(this.msg ?: "")
                        } else {
                            Handler(Looper.getMainLooper()).post {
                                msgRoomAdapter?.notifyDataSetChanged()
                            }
                        }
                        executorService.execute {
                            waltzServiceDatabase?.msgLogDao()?.deleteByIdx(localIdx)
                        }
                    }
                }
            }
    }

    /**
     * Ticks once a second, showing the remaining time; onFinish does nothing, so the last value
     * shown stays on screen.
     */
    private fun setCountDown(time: Long) {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
        countDownTimer = object : CountDownTimer(time, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                tvMsgRoomNoticeTimer?.let {
                    setTimerText(millisUntilFinished, it)
                }
            }

            override fun onFinish() {
            }
        }.start()
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, each padded to two digits: 3723000
     * gives 1, 2 and 3, shown as 01:02:03. More than 99 hours shows three digits.
     */
    fun setTimerText(millisUntilFinished: Long, textView: TextView) {
        var second = millisUntilFinished
        val hour = second / (1000 * 60 * 60)
        second -= hour * (1000 * 60 * 60)
        val minute = second / (1000 * 60)
        second -= minute * (1000 * 60)
        val sec = second / 1000

        var setHour = hour.toString()
        var setMin = minute.toString()
        var setSec = sec.toString()

        if (setHour.length == 1) {
            setHour = "0$setHour"
        }
        if (setMin.length == 1) {
            setMin = "0$setMin"
        }
        if (setSec.length == 1) {
            setSec = "0$setSec"
        }

        textView.text = String.format(
            getString(R.string.message_fragment_msg_room_notice_use_hart_timer_format), "$setHour:$setMin:$setSec")
    }

    @SuppressLint("CheckResult")
    private fun selectChatMessageList(chatId: String, lastIndexId: String, listCnt: String, orderType: String, isCloseRoomSelect: Boolean = false) {
        if (isLoadingMessageList) {
            return
        }
        isLoadingMessageList = true

        ResponseUtil(activity = requireActivity(), callViewName = currentFragmentName(),
            callResponseBody = RetrofitUtils.provideRetrofit()
                .create(MsgApi::class.java)
                .selectChatMessageList(chatId, lastIndexId, listCnt, orderType),

            resultGsonClass = SelectChatMessageList::class.java,
            responseResult = object : ResponseUtil.Result<SelectChatMessageList> {
                override fun failure(call: Call<ResponseBody>, t: Throwable) {
                    stopLoading()
                }

                override fun error(commResponse: CommResponse) {
                    stopLoading()
                }

                @SuppressLint("SimpleDateFormat", "SetTextI18n")
                override fun success(data: SelectChatMessageList) {
                    // Without a logged-in user the page is dropped, since senders can't be told
                    // apart.
                    val loginUserId = AppPreferences.loginKey?.userId
                        ?: return

                    executorService.execute {
                        //최초 메세지 작업 (날짜 처리)
                        data.messageList?.let {
                            if (it.isNotEmpty()) {
                                // The page's first message sets the time of the opening date row
                                // when the list is still empty.
                                val startMessageDateMsLong = it.first().messageDateMs.toLongOrNull() ?: 0
                                insertFirstDate(startMessageDateMsLong)
                                // Pages are requested in ascending order, so the last entry
                                // carries the highest number.
                                currentLastMessageNo = it.last().messageNo.toInt()
                            }

                            it.forEach { messageList ->
                                val msgType = when (messageList.fromUserId == loginUserId) {
                                    true -> MsgType.MY.value
                                    else -> MsgType.OTHER.value
                                }

                                val localInsertMsgData = MsgLogEntity(
                                    idx = null,
                                    msgType = msgType,
                                    msg = messageList.message,
                                    msgStatue = MsgStatus.OK.value,
                                    clientMessageDateMs = messageList.messageDateMs.toLongOrNull() ?: System.currentTimeMillis(),
                                    serverMessageDateMs = messageList.messageDateMs.toLongOrNull() ?: System.currentTimeMillis(),
                                    messageNo = messageList.messageNo,
                                    chatId = msgRoomData.chatId)

                                waltzServiceDatabase?.msgLogDao()?.replaceInsert(localInsertMsgData)
                                // Each stored OK row is counted so the older-page offset still
                                // points past them.
                                currentLoadItemCount++
                                (activity as MsgRoomActivity).roomStatus.lastMessage =
                                    messageList.message
                                (activity as MsgRoomActivity).roomStatus.lastMessageDateMs =
                                    messageList.messageDateMs.toLongOrNull() ?: System.currentTimeMillis()
                                addMsgRvItem(msgLogEntity = localInsertMsgData)
                            }

                            Handler(Looper.getMainLooper()).post {
                                if (msgRoomLogList.isNotEmpty()) {
                                    val viewcode = msgRoomData.selectChatRoom.moveViewCode
                                    when (viewcode) {
                                        // UCCR_1, UCCR_5 and UCCR_6 keep the current welcome
                                        // state; every other code shows the list once it has
                                        // items.
                                        MsgRoomViewStatus.UCCR_1.viewCode, MsgRoomViewStatus.UCCR_5.viewCode, MsgRoomViewStatus.UCCR_6.viewCode -> {

                                        }
                                        else -> setVisibleWelcomeLayout(false)
                                    }

                                }
                                msgRoomAdapter?.notifyDataSetChanged()
                            }

                            if (data.readMoreYn.isBoolean()) {
                                selectChatMessageList(chatId, currentLastMessageNo.toString(), listCnt, orderType)
                            } else {
                                handler.post {
                                    stopLoading()
                                }
                                isLoadingMessageList = false
                                if (!isExitOtherUser) {
                                    // A requested reconnect resends the LOADING items. Otherwise
                                    // they become failed items, unless the reconnect dialog is
                                    // open and waiting for the user.
                                    when(isRequestCallReconnect) {
                                        true -> {
                                            isRequestCallReconnect = false
                                            setLoadingMsgItemList()
                                        }
                                        false -> {
                                            if (askReConnectDialog == null) {
                                                setFailMsgItemList()
                                            } else if (askReConnectDialog?.dialog?.isShowing != true) {
                                                setFailMsgItemList()
                                            } else {}
                                        }
                                    }
                                } else {
                                    // The other user left: the room is marked closed and the exit
                                    // row is added using the stored out date and reason.
                                    if (msgRoomData.selectChatRoom.moveViewCode == MsgRoomViewStatus.UCCR_9.viewCode) {
                                        (activity as MsgRoomActivity).roomStatus.isCloseRoom = true
                                        (activity as MsgRoomActivity).roomStatus.lastMessage =
                                            getString(R.string.message_exit_default_msg_out_room_leave_user)
                                    }
                                    // chatRoomOutDate is used as milliseconds, unlike the
                                    // CLOSE_ROOM reqDate, which is multiplied by 1000.
                                    val currentSystemTimeLong =
                                        msgRoomData.selectChatRoom.chatRoomOutDate.toLongOrNull() ?: System.currentTimeMillis()
                                    addExitChatItem(currentSystemTimeLong, msgRoomData.selectChatRoom.chatRoomOutReason)
                                    Handler(Looper.getMainLooper()).post {
                                        rvMsgRoom.visibility = View.VISIBLE
                                    }
                                }
                            }
                        } ?: handler.post { stopLoading() }

                        // With no known message number after the fetch, the listed view codes show
                        // the welcome block and any other code shows the list.
                        if (currentLastMessageNo == 0) {
                            handler.post {
                                when (MsgRoomViewStatus.getItem(msgRoomData.selectChatRoom.moveViewCode)) {
                                    MsgRoomViewStatus.UCCR_1 -> {
                                        setVisibleWelcomeLayout(true)
                                    }
                                    MsgRoomViewStatus.UCCR_2 -> {
                                        setVisibleWelcomeLayout(true)
                                    }
                                    MsgRoomViewStatus.UCCR_5 -> {
                                        setVisibleWelcomeLayout(true)
                                    }
                                    MsgRoomViewStatus.UCCR_6 -> {
                                        setVisibleWelcomeLayout(true)
                                    }
                                    MsgRoomViewStatus.UCCR_7 -> {
                                        setVisibleWelcomeLayout(true)
                                    }
                                    else -> {
                                        setVisibleWelcomeLayout(false)
                                    }
                                }
                            }
                        }
                    }
                }

                // Shows the loading indicator; it is hidden in failure, error and after the last
                // page.
                override fun startRequest() {
                    startLoading()
                }

                // Clears the guard when a request finishes, so a later socket event or reconnect
                // can fetch again.
                override fun finishRequest() {
                    isLoadingMessageList = false
                }
            },
            null
        )
    }

    /**
     * Runs on the calling thread. It reads up to 10 stored LOADING rows and adds each to the list
     * as a new LOADING item with no local index, oldest first.
     */
    fun testMethod() {
        waltzServiceDatabase?.msgLogDao()?.selectRange(
            chatId = msgRoomData.chatId,
            msgStatueValue = MsgStatus.LOADING.value,
            limit = DEF_LOCAL_GET_FAIL_MESSAGE_LIST_COUNT,
            offset = 0
        )?.let { msgLogEntityList ->
            if (msgLogEntityList.isEmpty()) {
                return@let
            }

            msgLogEntityList.run {
                reversed().forEach { msgData ->
                    addMsgRvItem(
                        msgLogEntity =
                        MsgLogEntity(
                            idx = null,
                            msgType = MsgType.MY.value,
                            msg = msgData.msg,
                            msgStatue = MsgStatus.LOADING.value,
                            clientMessageDateMs = msgData.clientMessageDateMs,
                            serverMessageDateMs = 0,
                            messageNo = "",
                            chatId = msgRoomData.chatId))
                }
            }
        }
    }

}
