/*
 * Turns Firebase Cloud Messaging data payloads into app state changes and system notifications.
 * onMessageReceived reads string fields from the data map and then runs in a fixed order. It
 * stores notify timestamps in AppPreferences while the app is in the foreground, and queues
 * chat-room row updates on the single-thread executor for message-view pushes. It then raises
 * new-notification flags through the MainActivity.newNotiCheck LiveData, restarts the app or
 * records a pending restart, and last builds a notification whose DeepLinkActivity intent carries
 * a MoveData parcel. The executor is created with the service and shut down in onDestroy, so
 * database writes stay off the caller's thread.
 */
package com.calnelor.go.fcm

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.calnelor.go.R
import com.calnelor.go.app.WaltzApplication
import com.calnelor.go.common.enum_.MsgRoomViewStatus
import com.calnelor.go.common.enum_.NotifyViewCodeType
import com.calnelor.go.common.enum_.SocketMethodType
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.Dlog
import com.calnelor.go.data.db.room.service.WaltzServiceDatabase
import com.calnelor.go.presentation.DeepLinkActivity
import com.calnelor.go.presentation.view.main.MainActivity
import com.calnelor.go.presentation.view.main.msg.fragment.msg.TabMessageFragment
import com.calnelor.go.presentation.view.start.StartActivity
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class FirebaseService : FirebaseMessagingService() {

    /**
     * MoveData is the parcel put into the notification intent under
     * DEF_INTENT_DATA_KEY_NOTIFICATION_MOVE_DATA. Any of its three strings may be null, and
     * writeString/readString carry null through the parcel.
     */
    data class MoveData(
        var notifyIndexId: String?,
        var moveViewCode: String?,
        var moveViewCodeRno: String?
    ) :
        Parcelable {
        /**
         * Returns 0 because the parcel holds only strings and no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The write order notifyIndexId, moveViewCode, moveViewCodeRno must match the read order
         * in createFromParcel, because parcel strings are read back by position, not by name.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(notifyIndexId)
            parcel.writeString(moveViewCode)
            parcel.writeString(moveViewCodeRno)
        }

        class Creator : Parcelable.Creator<MoveData> {
            override fun createFromParcel(parcel: Parcel): MoveData {
                // Reads the three strings in the order writeToParcel wrote them. Reordering either
                // side would silently swap fields.
                return MoveData(parcel.readString(), parcel.readString(), parcel.readString())
            }

            override fun newArray(i: Int): Array<MoveData?> {
                return arrayOfNulls(i)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<MoveData> = Creator()
        }
    }

    override fun onNewToken(s: String) {
        super.onNewToken(s)
    }

    override fun onDeletedMessages() {
        super.onDeletedMessages()
    }

    /**
     * A single worker keeps chat updates ordered. It is shut down when the service is destroyed.
     */
    private val executorService: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * shutdown lets chat updates already queued run to completion but accepts no new ones, so the
     * executor is released before the service goes away.
     */
    override fun onDestroy() {
        executorService.shutdown()
        super.onDestroy()
    }

    /**
     * A payload with an empty data map is ignored entirely. Any key missing from the map reads as
     * null. The blocks below run one after another, and only the final notification block returns
     * early.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (remoteMessage.data.isNotEmpty()) {
            Dlog.e("Message data payload: " + remoteMessage.data)
            val notifyDateMs = remoteMessage.data["notifyDateMs"]
            val strNotifyViewCode = remoteMessage.data["notifyViewCode"]
            val notificationCenterYn = remoteMessage.data["notificationCenterYn"]
            val title = remoteMessage.data["title"]
            val message = remoteMessage.data["message"]
            val image = remoteMessage.data["image"]
            val moveViewCode = remoteMessage.data["moveViewCode"] //이동 화면
            val moveViewCodeRno = remoteMessage.data["moveViewCodeRno"]
            val notifyIndexId = remoteMessage.data["notifyIndexId"]
            val newNotificationYn = remoteMessage.data["newNotificationYn"]
            val newMainNotificationYn = remoteMessage.data["newMainNotificationYn"]
            val badge = remoteMessage.data["badge"]
            val appRestartYn = remoteMessage.data["appRestartYn"]
            val chatId = remoteMessage.data["chatId"]
            val chatMessageNo = remoteMessage.data["chatMessageNo"]
            val chatMessage = remoteMessage.data["chatMessage"]
            val chatMessageDateMs = remoteMessage.data["chatMessageDateMs"]
            val socketMethod = remoteMessage.data["socketMethod"]
            val chatMoveViewCode = remoteMessage.data["chatMoveViewCode"]
            val chatMessageFgNotibarEnableYn = remoteMessage.data["chatMessageFgNotibarEnableYn"]


            // Foreground only: stores notifyDateMs under the setter for the view code, and a
            // missing timestamp is stored as an empty string. UUNV is stored through
            // setUunbNotifyDateMs. Codes not listed, and a null code, store nothing.
            if (WaltzApplication.isActivityApp) { //앱이 실행 중
                if (strNotifyViewCode != null) {
                    when (NotifyViewCodeType.getItem(strNotifyViewCode)) {
                        NotifyViewCodeType.UCCL -> AppPreferences.setUcclNotifyDateMs(
                            notifyDateMs ?: ""
                        )
                        NotifyViewCodeType.UCRL -> AppPreferences.setUcrlNotifyDateMs(
                            notifyDateMs ?: ""
                        )
                        NotifyViewCodeType.UCIU -> AppPreferences.setUciuNotifyDateMs(
                            notifyDateMs ?: ""
                        )
                        NotifyViewCodeType.UUNV -> AppPreferences.setUunbNotifyDateMs(
                            notifyDateMs ?: ""
                        )
                        NotifyViewCodeType.RESTART -> AppPreferences.setRestartNotifyDateMs(
                            notifyDateMs ?: ""
                        )
                        else ->
                            null
                    }
                }
            }


            // For message-view pushes, a background app gets the persistent has-new-message flag,
            // and the chat fields are then packed into FcmNewMsgData for the room list update.
            if (moveViewCode == ViewCodeState.메시지.viewCode) {
                if (!WaltzApplication.isActivityApp)
                    AppPreferences.setHasNewMsg(true)

                // A null or empty date becomes "0" and so parses to 0L. Only a non-numeric string
                // falls back to the current time. For example, "1700000000000" becomes that long,
                // null becomes 0, and "abc" becomes System.currentTimeMillis().
                val longChatMessageDateMs = if(chatMessageDateMs.isNullOrEmpty()){
                    "0"
                }else chatMessageDateMs

                val newFcmMsg = TabMessageFragment.FcmNewMsgData(
                    chatId = chatId,
                    socketMethod = socketMethod,
                    chatMessage = chatMessage,
                    chatMessageNo = chatMessageNo,
                    chatMoveViewCode = chatMoveViewCode,
                    chatMessageDateMs = longChatMessageDateMs.toLongOrNull() ?: System.currentTimeMillis()
                )

                // Only queues work on the executor and returns at once, so nothing after this line
                // can rely on the room row already being updated.
                updateChatMsg(newFcmMsg)
            }


            // Badge flags are raised only when newNotificationYn passes isBoolean and a view code
            // is present, because checkNewNotification needs a non-null code.
            if (newNotificationYn.isBoolean() && moveViewCode != null) {//새 알림이 있다.
                checkNewNotification(moveViewCode, socketMethod)
            }

            // If the LiveData already holds a value, that same object is mutated and reposted, so
            // other flags stay set. Otherwise a fresh NewNotiCheck with only the UUNB flag is
            // posted. If MainActivity.newNotiCheck is null, this push leaves no trace.
            if (newMainNotificationYn.isBoolean()) {
                val newNotiCheckLiveData = MainActivity.newNotiCheck
                newNotiCheckLiveData?.let {
                    it.value?.let { value ->
                        value.isShowNewNoti_UUNB = true

                        MainActivity.newNotiCheck?.postValue(value)

                    }?:run {
                        val newNotiCheck = MainActivity.NewNotiCheck(
                            isShowNewNoti_UUNB = true
                        )
                        it.postValue(newNotiCheck)
                    }
                }
            }


            // In the foreground the restart happens now. In the background a preference flag is
            // stored instead, and the restart itself is left to whatever reads that flag later.
            if (appRestartYn.isBoolean()) {
                if (WaltzApplication.isActivityApp) { //앱이 실행 중
                    //시스템 초기화: 재실행 시킨다.
                    restartApp()
                } else {
                    AppPreferences.setPushRestartBackground(true)
                }
            }


            // A system notification needs notificationCenterYn to pass isBoolean and at least one
            // of title or message to be non-empty. Otherwise the method returns here.
            if (notificationCenterYn.isBoolean()) {
                if (!title.isNullOrEmpty() || !message.isNullOrEmpty()) {
                    val intent = if (moveViewCode == ViewCodeState.메시지.viewCode) {
                        Intent(
                            this,
                            DeepLinkActivity::class.java
                        )
                    } else {
                        Intent(
                            this,
                            DeepLinkActivity::class.java
                        )
                    }

                    // DeepLinkActivity receives the navigation target as a MoveData parcel under
                    // this key, not as separate extras.
                    intent.putExtra(
                        DEF_INTENT_DATA_KEY_NOTIFICATION_MOVE_DATA,
                        MoveData(
                            notifyIndexId,
                            moveViewCode,
                            moveViewCodeRno,

                            )
                    )

                    // showNotiType becomes true only for foreground chat pushes that pass the
                    // per-room limit. Only bigTextNotification receives it, so the image path
                    // ignores it.
                    var showNotiType = false

                    // In the foreground, a notification appears only for a push with a chatId
                    // whose chatMessageFgNotibarEnableYn passes isBoolean, and only while that
                    // room's stored count is below getFgNotibarChatRoomCount. With a limit of 3, a
                    // stored count of 2 becomes 3 and is shown, and the next push sees 3 and
                    // returns. Every other foreground push returns without notifying. In the
                    // background this check is skipped.
                    if (WaltzApplication.isActivityApp) {
                        if (!chatId.isNullOrEmpty() && chatMessageFgNotibarEnableYn.isBoolean()) {
                            val hasNotiCount = AppPreferences.getChatIdNotiCount(chatId)
                            if (hasNotiCount >= AppPreferences.getFgNotibarChatRoomCount()) {
                                return
                            } else {
                                AppPreferences.setChatIdNotiCount(chatId, hasNotiCount + 1)
                                showNotiType = true
                            }
                        } else {
                            return
                        }
                    }

                    // A null image, or one that is only whitespace, gives a big-text notification.
                    // Any other image gives an image notification, with the image URL used as both
                    // picture and large icon and the message used as the summary.
                    image?.let {
                        if(image.trim().isEmpty()){
                            bigTextNotification(intent, title, message, badge, showNotiType)
                        }else{
                            imageNotification(intent, title, message, message, image, image, badge)
                        }

                    }?: run {
                        bigTextNotification(intent, title, message, badge, showNotiType)
                    }

                } else {
                    //알림센터에 등록 안함
                    return
                }
            } else {
                //알림센터에 등록 안함
                return
            }
        }
    }

    /**
     * Builds a NotificationController with DEF_NOTIFICATION_ID_NORMAL and the badge. The title is
     * passed twice, and null title or message become empty strings.
     */
    private fun bigTextNotification(
        intent: Intent, title: String?, message: String?, badge: String?, showNotiType: Boolean = false
    ) {
        //default 사용
        val notificationController = NotificationController(
            applicationContext,
            DEF_NOTIFICATION_ID_NORMAL,
            applicationContext.getString(R.string.notification_service_name), badge
        )
        notificationController.callBigText(
            intent, R.drawable.ic_stat_waltz, title
                ?: "",
            title ?: "",
            message ?: "",
            showNotiType
        )
    }

    /**
     * Same controller setup as bigTextNotification. The title is passed twice, null text fields
     * become empty strings, and image and largeIcon are passed through unchanged, null included.
     */
    private fun imageNotification(
        intent: Intent,
        title: String?,
        message: String?,
        summery: String?,
        image: String?,
        largeIcon: String?,
        badge: String?
    ) {
        //default 사용
        val notificationController = NotificationController(
            applicationContext,
            DEF_NOTIFICATION_ID_NORMAL,
            applicationContext.getString(R.string.notification_service_name),
            badge
        )
        notificationController.callImage(
            intent, R.drawable.ic_stat_waltz, title
                ?: "",
            title ?: "",
            message ?: "",
            summery ?: "", image, largeIcon
        )
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a Service context,
     * which has no task of its own.
     */
    private fun restartApp() {
        val intent = Intent(this, StartActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        WaltzApplication.instance.allActivityFinishAndStartActivity(this, intent)
    }

    /**
     * Maps the view code to one flag on the shared NewNotiCheck. An existing value is mutated in
     * place and reposted, so flags set earlier survive, and only when the LiveData holds no value
     * is a new object with just this flag posted. postValue is used because FCM delivers messages
     * on a background thread. Unknown codes and a null LiveData change nothing.
     */
    private fun checkNewNotification(moveViewCode: String, socketMethod: String?) {
        val newNotiCheckLiveData = MainActivity.newNotiCheck
        newNotiCheckLiveData?.let {
            when (ViewCodeState.getItem(moveViewCode)) {
                ViewCodeState.메시지 -> {
                    it.value?.let { value ->
                        value.isShowNewNoti_UCCL = true
                        // ADD_ROOM also sets the add-room flag. A later push with a different
                        // socket method does not clear a flag that is already true.
                        if (socketMethod == SocketMethodType.ADD_ROOM.value) {
                            value.isShowNewNoti_UCCL_isAddRoom = true
                        }

                        MainActivity.newNotiCheck?.postValue(value)

                    }?:run {
                        val newNotiCheck = MainActivity.NewNotiCheck(
                            isShowNewNoti_UCCL = true,
                            isShowNewNoti_UCCL_isAddRoom = socketMethod == SocketMethodType.ADD_ROOM.value
                        )
                        it.postValue(newNotiCheck)
                    }
                }
                ViewCodeState.받은_좋아요 -> {
                    it.value?.let { value ->
                        value.isShowNewNoti_UCRL = true
                        MainActivity.newNotiCheck?.postValue(value)

                    }?:run {
                        val newNotiCheck = MainActivity.NewNotiCheck(
                            isShowNewNoti_UCRL = true
                        )
                        it.postValue(newNotiCheck)
                    }
                }
                ViewCodeState.관심있는_이성 -> {
                    it.value?.let { value ->
                        value.isShowNewNoti_UCIU = true
                        MainActivity.newNotiCheck?.postValue(value)

                    }?:run {
                        val newNotiCheck = MainActivity.NewNotiCheck(
                            isShowNewNoti_UCIU = true
                        )
                        it.postValue(newNotiCheck)
                    }
                }
                ViewCodeState.노크 -> {
                    it.value?.let { value ->
                        value.isShowNewNoti_UCKC = true
                        MainActivity.newNotiCheck?.postValue(value)
                    }?:run {
                        val newNotiCheck = MainActivity.NewNotiCheck(
                            isShowNewNoti_UCKC = true
                        )
                        it.postValue(newNotiCheck)
                    }
                }
                else -> {
                }
            }
        }
    }


    /**
     * The single worker applies pushes in arrival order. ADD_ROOM pushes and an empty chatId are
     * skipped. If the database, the DAO or the row for this chatId is null, nothing is written, so
     * a push for a room not stored locally creates no row.
     */
    private fun updateChatMsg(fcmNewMsg: TabMessageFragment.FcmNewMsgData) {
        executorService.execute {
            fcmNewMsg.socketMethod?.let { socketMethod ->
                if (socketMethod == SocketMethodType.ADD_ROOM.value) {
                    return@execute
                }
            }

            if (fcmNewMsg.chatId.isNullOrEmpty()) {
                return@execute
            }

            WaltzServiceDatabase.getInstance()?.msgRoomListDao()?.selectByChatId(fcmNewMsg.chatId)
                ?.let { msgItem ->
                    var lastMessage = fcmNewMsg.chatMessage
                    // Starts as the stored last-message time. The socket method below may replace
                    // it with the push time.
                    var lastMessageDateMs =
                        WaltzServiceDatabase.getInstance()?.msgRoomListDao()?.selectByChatId(fcmNewMsg.chatId)?.lastMessageDateMs

                    // A message is new unless its time equals the stored last message time
                    var hasNewMsg = lastMessageDateMs?.let{ oldLastMessageDateMs->
                            fcmNewMsg.chatMessageDateMs != oldLastMessageDateMs
                        }?:run{
                            // No stored time counts as new. For example, stored 1000 with push
                            // 1000 is not new, and push 2000 is new.
                            true
                        }
                    var chatRoomOutYn = msgItem.chatRoomOutYn
                    var exceptInYn = msgItem.photoDimYn

                    // SEND_MESSAGE takes the push time. PAID_ROOM also swaps the text for a fixed
                    // string. EXIT_ROOM and CLOSE_ROOM keep the stored time, set the row to out
                    // and dimmed, and clear the new flag. Any other method keeps the push text and
                    // the stored time.
                    fcmNewMsg.socketMethod?.let { socketMethod ->
                        when (SocketMethodType.getItem(socketMethod)) {
                            SocketMethodType.SEND_MESSAGE -> {
                                lastMessageDateMs = fcmNewMsg.chatMessageDateMs
                            }
                            SocketMethodType.PAID_ROOM -> {
                                lastMessage =
                                    getString(R.string.message_paid_room_default_msg)
                                lastMessageDateMs = fcmNewMsg.chatMessageDateMs
                            }
                            SocketMethodType.EXIT_ROOM -> {
                                //나가기 API 또는 강퇴인 경우에 ChatRoomOutYn에 Y로 업데이트해야해
                                fcmNewMsg.chatMoveViewCode?.let {
                                    // With a null chatMoveViewCode, lastMessage stays as the
                                    // pushed chatMessage.
                                    lastMessage = checkDefaultFinishMessage(it)
                                }

                                // Keeps the room's stored last-message time, so an exit or close
                                // notice does not change it.
                                lastMessageDateMs = msgItem.lastMessageDateMs
                                exceptInYn = "y"
                                chatRoomOutYn = "y"
                                hasNewMsg = false
                            }
                            SocketMethodType.CLOSE_ROOM -> {
                                //나가기 API 또는 강퇴인 경우에 ChatRoomOutYn에 Y로 업데이트해야해
                                fcmNewMsg.chatMoveViewCode?.let {
                                    lastMessage = checkDefaultFinishMessage(it)
                                }

                                lastMessageDateMs = msgItem.lastMessageDateMs
                                exceptInYn = "y"
                                chatRoomOutYn = "y"
                                hasNewMsg = false
                            }
                            else ->{

                            }
                        }
                    }

                    // chatRoomLockYn is always "n". photoDimYn gets the local exceptInYn, which
                    // starts as the row's photoDimYn and becomes "y" on exit or close.
                    WaltzServiceDatabase.getInstance()?.msgRoomListDao()?.updateByChatId(
                        chatId = msgItem.chatId,
                        chatRoomOutYn = chatRoomOutYn,
                        chatRoomLockYn = "n",
                        photoDimYn = exceptInYn,
                        sPhotoUrl = msgItem.sPhotoUrl,
                        nic = msgItem.nic,
                        lastMessage = lastMessage ?: "",
                        newMessageYn = if (hasNewMsg) "y" else "n",
                        lastMessageDateMs = lastMessageDateMs ?: 0L
                    )
                }

        }
    }

    /**
     * UCCR_5, UCCR_6 and UCCR_7 give the finish text. Any other code gives the leave-user text.
     */
    private fun checkDefaultFinishMessage(chatMoveViewCode: String): String {
        return if(chatMoveViewCode == MsgRoomViewStatus.UCCR_5.viewCode ||
            chatMoveViewCode == MsgRoomViewStatus.UCCR_6.viewCode ||
            chatMoveViewCode == MsgRoomViewStatus.UCCR_7.viewCode
        ){
            getString(
                R.string.message_exit_default_msg_finish)

        }else{
            getString(
                R.string.message_exit_default_msg_out_room_leave_user)
        }
    }

    private fun sendNewFcmMsg() {}

    companion object {
        /**
         * Extra key that ties the MoveData written here to the DeepLinkActivity that reads it.
         */
        const val DEF_INTENT_DATA_KEY_NOTIFICATION_MOVE_DATA: String = "NotificationMoveData"
        /**
         * Passed as the second NotificationController argument in both notification builders.
         */
        const val DEF_NOTIFICATION_ID_NORMAL: String = "waltz_noti_normal"
    }
}
