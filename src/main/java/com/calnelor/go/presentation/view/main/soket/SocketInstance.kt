/*
 * Keeps one app-wide chat socket session for the message room screen by binding
 * TabMsgSocketService to that activity and exchanging JSON method messages through its binder.
 * Resuming a MsgRoomActivity binds the service. On CONNECTED the listener sends an echo and a
 * login; a successful login sends enter-room for enterRoomChatId, and a successful enter-room sets
 * isEnterRoom, so checkInitSocketSendMsg passes once both replies have arrived. Each echo arms a
 * reconnect after 1 s, and each echo reply disarms it and schedules the next echo 10 s later.
 * initConnectSocket runs stopService, which resets the shared binder, flags and threads, before
 * binding again.
 */
package com.calnelor.go.presentation.view.main.soket

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.google.gson.Gson
import com.calnelor.go.common.bus.BusProvider
import com.calnelor.go.common.bus.socket.BusCallConnectSocketState
import com.calnelor.go.common.bus.socket.BusCallReConnectEnterRoom
import com.calnelor.go.common.bus.socket.BusCallRoomMsgSocket
import com.calnelor.go.common.bus.socket.ConnectSocketState
import com.calnelor.go.common.enum_.SocketMethodType
import com.calnelor.go.common.extension.encryptChatJwtId
import com.calnelor.go.common.extension.encryptChatMsg
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.Dlog
import com.calnelor.go.presentation.view.main.msg.fragment.msg.activity.room.MsgRoomActivity
import com.calnelor.go.presentation.view.main.msg.fragment.msg.activity.room.gson.GsonSocketEnterRoom
import com.calnelor.go.presentation.view.main.msg.fragment.msg.activity.room.gson.GsonSocketLogin
import com.calnelor.go.presentation.view.main.msg.fragment.msg.activity.room.gson.GsonSocketMethod
import com.calnelor.go.presentation.view.main.msg.fragment.msg.service.TabMsgSocketService
import org.json.JSONObject

object SocketInstance {

    private const val DEF_FAIL_CONNECT_RECONNECT_DELAY_TIME = 10000L
    /**
     * Time the server has to answer an echo before runnableNotReceiveCheckEcho rebuilds the
     * connection.
     */
    private const val DEF_CHECK_ECHO_RESTART_DELAY_TIME = 1000L
    /**
     * Pause between an echo reply and the next echo, so a live socket is checked about every 10 s
     * plus the round trip.
     */
    private const val DEF_CHECK_ECHO_RECALL_DELAY_TIME = 10000L
    private const val DEF_SOCKET_RE_CONNECT_MAX_COUNT = 10

    private var socketService : Intent? = null
    private var socketServiceConnection : ServiceConnection? = null
    /**
     * Set in onServiceConnected and cleared in socketDisconnectedSetting; every send method calls
     * it with ?., so anything sent while it is null is dropped without error.
     */
    internal var socketServiceBinder : TabMsgSocketService.SocketServiceBinder? = null

    var isCallReConnect = false
    /**
     * Set on resume and cleared on pause by any activity that reports here; callOnStopActivity
     * reads it to tell whether another screen resumed after the pause.
     */
    private var isCallOnResume = false
    /**
     * Once true, every CONNECTED state also sends a login; resuming a MsgRoomActivity sets it, and
     * nothing in this object resets it.
     */
    internal var isStartSocketActivity = false
    internal var isEnterRoom = false
    internal var isLogin = false
    /**
     * Room to enter after login and to leave in stopService; sendSocketExitRoom clears it and
     * onCreateSocketService restores it from a non-null roomId.
     */
    var enterRoomChatId : String? = null
    /**
     * Context used for bindService and unbindService; while it is null, onCreateSocketService
     * binds nothing.
     */
    private var msgRoomActivity : Activity? = null
    private var failRestartThread : Thread? = null
    /**
     * Interrupting this thread during its sleep makes the sleep throw, so the catch only logs and
     * that pending echo is never sent.
     */
    internal var echoReCallThread : Thread? = null

    /**
     * Every bus post from these callbacks goes through the main looper, so subscribers run on the
     * main thread whatever thread the service calls from.
     */
    internal val socketListener = object : TabMsgSocketService.SocketReceiveListener {
        override fun doConnectionState(connectionState: TabMsgSocketService.ConnectionState) {

            when(connectionState){
                TabMsgSocketService.ConnectionState.DO_CONNECT -> {
                    Handler(Looper.getMainLooper()).post {
                        BusProvider.getInstance().post(BusCallConnectSocketState(ConnectSocketState.LOADING))
                    }
                }
                TabMsgSocketService.ConnectionState.CONNECTED -> {
                    // The echo starts the liveness loop; the login follows only after a room
                    // screen has resumed.
                    sendSocketEcho(System.currentTimeMillis().toString())
                    Handler(Looper.getMainLooper()).post {
                        BusProvider.getInstance().post(BusCallConnectSocketState(ConnectSocketState.COMPLETE))
                    }
                    if(isStartSocketActivity){
                        sendSocketLogin(System.currentTimeMillis().toString())
                    }
                }
                else -> {
                }
            }
        }

        override fun receiveMsg(msg: String) {

            // A null parse, for example from empty text, skips all state handling, but the raw
            // text is still forwarded to the bus below.
            val jsonData = Gson().fromJson(msg, GsonSocketMethod::class.java)
            if(jsonData != null){
                // This result code tears the session down first; the method switch below still
                // runs on the same reply.
                if(jsonData.resultCode == "003004"){
                    stopService()
                }

                // A null method becomes an empty string before lookup.
                when(SocketMethodType.getItem(jsonData.method ?: "")){
                    SocketMethodType.LOGIN -> {
                        val loginData = Gson().fromJson(msg, GsonSocketLogin::class.java)
                        // Only 000000 counts as success; the remembered room, if any, is entered
                        // right away, which is how a reconnect gets back into its room.
                        if(loginData?.resultCode == "000000"){
                            isLogin = true
                            enterRoomChatId?.let {
                                sendSocketEnterRoom(it, System.currentTimeMillis().toString())
                            }
                        }
                    }
                    SocketMethodType.ENTER_ROOM -> {
                        val enterRoomData = Gson().fromJson(msg, GsonSocketEnterRoom::class.java)
                        if(enterRoomData?.resultCode == "000000"){
                            isEnterRoom = true
                            Handler(Looper.getMainLooper()).post {
                                // Posted with null once entry succeeds, whether it was a first
                                // entry or a re-entry after reconnect.
                                BusProvider.getInstance().post(BusCallReConnectEnterRoom(null))
                            }
                            if(isCallReConnect){
                                isCallReConnect = false
                            }
                        }
                    }
                    SocketMethodType.SEND_MESSAGE -> {
                    }
                    SocketMethodType.GET_MESSAGE_LIST -> {
                    }
                    SocketMethodType.EXIT_ROOM -> {
                        // Only the flag changes here; enterRoomChatId was already cleared when the
                        // exit request was sent.
                        isEnterRoom = false
                    }
                    SocketMethodType.CLOSE_ROOM -> {

                    }
                    SocketMethodType.LOGOUT -> {

                    }
                    SocketMethodType.ADD_ROOM -> {

                    }
                    SocketMethodType.ECHO -> {
                        // Each echo reply starts a new thread that disarms the 1 s check, waits 10
                        // s, then sends the next echo, which arms the check again. Example: reply
                        // at t=0, next echo near t=10 s, reconnect near t=11 s if that echo gets
                        // no reply. The field keeps only the newest thread.
                        echoReCallThread = Thread {
                            try{
                                handler.removeCallbacks(runnableNotReceiveCheckEcho)
                                Thread.sleep(DEF_CHECK_ECHO_RECALL_DELAY_TIME)
                                sendSocketEcho(System.currentTimeMillis().toString())
                            }catch(e : Exception){
                                Dlog.e("echoReCallThread Exception : " + e)
                            }
                        }
                        echoReCallThread?.start()
                    }
                    SocketMethodType.PAID_ROOM -> {

                    }
                    SocketMethodType.NONE -> {

                    }
                }
            }

            // Every message, parsed or not, reaches subscribers as raw text after the state
            // changes above.
            Handler(Looper.getMainLooper()).post {
                BusProvider.getInstance().post(BusCallRoomMsgSocket(msg))
            }
        }

        override fun receiveClose(isReconnect : Boolean) {
            Dlog.e("service call receiveClose : " + isReconnect)
            // The current room id is passed in because stopService clears enterRoomChatId through
            // the exit-room call. Example: room "r1" is left, then onCreateSocketService("r1")
            // stores it again for the next login.
            if(isReconnect){
                initConnectSocket(enterRoomChatId)
            }else{
                stopService()
            }
        }
    }

    // Reconnects when no echo reply arrives before the delay posted in sendSocketEcho.
    internal val runnableNotReceiveCheckEcho = Runnable {
        // The room is passed only if it was entered, so after the teardown a room that was never
        // joined is not rejoined.
        initConnectSocket(if(isEnterRoom) enterRoomChatId else null)
    }

    fun callOnPauseActivity() {
        isCallOnResume = false
    }

    /**
     * Registers on the bus on every resume. Only a MsgRoomActivity stores itself and binds, and
     * only when disConnectSocket is false; other activities just mark the resume.
     */
    fun callOnResumeActivity(activity: Activity, disConnectSocket : Boolean = false) {
        BusProvider.getInstance().register(this)
        isCallOnResume = true
        if(activity is MsgRoomActivity){
            msgRoomActivity = activity
            isStartSocketActivity = true
            if(!disConnectSocket){
                onCreateSocketService()
            }
        }
    }

    /**
     * Lets go of the room screen once it is destroyed. The next room screen stores itself again
     * in callOnResumeActivity.
     */
    fun callOnDestroyActivity(activity: Activity) {
        // Clears only when the destroyed screen is the stored one, so a newer room screen that
        // resumed first stays stored.
        if (msgRoomActivity == activity) {
            msgRoomActivity = null
        }
    }

    fun callOnStopActivity() {
        BusProvider.getInstance().unregister(this)
        // The order A pause, B resume, A stop leaves the flag true, so the socket stays up. If no
        // screen resumed after the pause, the socket is stopped.
        if(!isCallOnResume){
            stopService()
        }
    }

    fun initConnectSocket(roomId : String? = null){
        // Teardown comes first, so the old binding, the pending echo check and the flags are gone
        // before the new bind.
        stopService()
        onCreateSocketService(roomId)
    }

    fun stopService() {
        // Exit-room must go out while the binder is still set; the call also clears
        // enterRoomChatId.
        enterRoomChatId?.let {
            sendSocketExitRoom(it, System.currentTimeMillis().toString())
        }

        // unbindService throws if this connection is not bound; finally still resets all state in
        // that case.
        try{
            handler.removeCallbacks(runnableNotReceiveCheckEcho)
            socketServiceConnection?.let {
                msgRoomActivity?.unbindService(it)
            }
        }catch(e : Exception){

        }finally{
            socketDisconnectedSetting()
        }
    }

    private fun onCreateSocketService(roomId : String? = null){
        // A null roomId keeps the room already stored.
        if(roomId != null){
            enterRoomChatId = roomId
        }
        failRestartThread?.interrupt()
        msgRoomActivity?.let {
            // A fresh Intent and connection are made for each bind; stopService later unbinds
            // whichever connection is stored at that moment.
            socketService = Intent(it, TabMsgSocketService::class.java)
            socketServiceConnection = object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                    Dlog.e("service call onServiceConnected : call")
                    service?.let {
                        // The IBinder is cast directly to SocketServiceBinder, and the listener is
                        // added again on each connection.
                        socketServiceBinder = service as TabMsgSocketService.SocketServiceBinder
                        socketServiceBinder?.addSocketReceiveListener(socketListener)
                    }
                }

                override fun onServiceDisconnected(name: ComponentName?) {
                    Dlog.e("service call onServiceDisconnected : call")
                    // Only state is cleared here; no reconnect starts from this callback.
                    socketDisconnectedSetting()
                }
            }
            // BIND_AUTO_CREATE creates the service if needed. onServiceConnected comes later, so
            // anything sent before then is dropped.
            msgRoomActivity?.bindService(socketService!!, socketServiceConnection!!, Context.BIND_AUTO_CREATE)
        }
    }

    internal fun socketDisconnectedSetting(){
        // Nothing is unbound or sent here; callers that need the unbind go through stopService.
        socketServiceBinder = null
        socketService = null
        socketServiceConnection = null
        isLogin = false
        isEnterRoom = false
        failRestartThread?.interrupt()
        failRestartThread = null
        echoReCallThread?.interrupt()
        echoReCallThread = null
    }

    fun checkInitSocketSendMsg() : Boolean{
        return isLogin && isEnterRoom
    }

    /**
     * The room is stored first, so it is entered after a later login even if this send is dropped
     * while no binder is set.
     */
    fun enterRoom(chatId : String){
        enterRoomChatId = chatId
        sendSocketEnterRoom(chatId, System.currentTimeMillis().toString())
    }

    /**
     * Main-looper handler for the echo timeout; the echo thread also removes the callback through
     * it.
     */
    internal val handler = Handler(Looper.getMainLooper())

    fun sendSocketEcho(clientDateMs : String){
        val method = SocketMethodType.ECHO.value
        val postData = JSONObject()
        postData.put("method", method)
        postData.put("clientDateMs", clientDateMs)
        socketServiceBinder?.sendSocketMsg(postData.toString())
        // The check is armed even when no binder was set and nothing was sent, so in that case a
        // reconnect runs after 1 s.
        handler.postDelayed(runnableNotReceiveCheckEcho, DEF_CHECK_ECHO_RESTART_DELAY_TIME)
    }

    fun sendSocketLogin(clientDateMs : String){
        val method = SocketMethodType.LOGIN.value
        val jwtId = AppPreferences.getJwtToken() ?: ""
        val postData = JSONObject()
        postData.put("method", method)
        postData.put("clientDateMs", clientDateMs)
        postData.put("jwtId", jwtId.encryptChatJwtId())
        socketServiceBinder?.sendSocketMsg(postData.toString())
    }

    fun sendSocketLogout(){
        val method = SocketMethodType.LOGOUT.value
        val postData = JSONObject()
        postData.put("method", method)
        socketServiceBinder?.sendSocketMsg(postData.toString())
    }

    fun sendSocketEnterRoom(chatId : String, clientDateMs : String){
        // The room is recorded even if the binder is null, so the next successful login reply
        // enters it.
        enterRoomChatId = chatId
        val method = SocketMethodType.ENTER_ROOM.value
        val postData = JSONObject()
        postData.put("method", method)
        postData.put("clientDateMs", clientDateMs)
        postData.put("chatId", chatId)
        socketServiceBinder?.sendSocketMsg(postData.toString())
    }

    fun sendSocketExitRoom(chatId : String, clientDateMs : String){
        // The room is forgotten before sending, so a later login reply does not re-enter it.
        enterRoomChatId = null
        val method = SocketMethodType.EXIT_ROOM.value
        val postData = JSONObject()
        postData.put("method", method)
        postData.put("clientDateMs", clientDateMs)
        postData.put("chatId", chatId)
        socketServiceBinder?.sendSocketMsg(postData.toString())
    }

    fun sendSocketSendMsg(chatId : String, message : String, clientDateMs : String, chatIV : String) : Boolean{
        // If login or room entry is missing, the message is not kept: the socket is rebuilt for
        // chatId and false reports that nothing was sent.
        if(!checkInitSocketSendMsg()){
            initConnectSocket(chatId)
            return false
        }
        val method = SocketMethodType.SEND_MESSAGE.value
        val postData = JSONObject()
        postData.put("method", method)
        postData.put("clientDateMs", clientDateMs)
        postData.put("chatId", chatId)
        // Only the message text is encrypted, using the given chatIV; encType is always the string
        // "1".
        postData.put("message", message.encryptChatMsg(chatIV))
        postData.put("encType", "1")
        socketServiceBinder?.sendSocketMsg(postData.toString())
        return true
    }

    /**
     * Paging values are sent as the strings given. The reply comes back through receiveMsg and the
     * bus; its method changes no state here.
     */
    fun sendSocketGetMessageList(chatId : String, lastIndexId : String, listCnt : String, orderType : String, clientDateMs : String){
        val method = SocketMethodType.GET_MESSAGE_LIST.value
        val postData = JSONObject()
        postData.put("method", method)
        postData.put("clientDateMs", clientDateMs)
        postData.put("chatId", chatId)
        postData.put("lastIndexId", lastIndexId)
        postData.put("listCnt", listCnt)
        postData.put("orderType", orderType)
        socketServiceBinder?.sendSocketMsg(postData.toString())
    }

    private fun sendSocketCloseRoom(chatId : String, clientDateMs : String){
        val method = SocketMethodType.CLOSE_ROOM
        val postData = JSONObject()
        postData.put("method", method)
        postData.put("clientDateMs", clientDateMs)
        postData.put("chatId", chatId)
        socketServiceBinder?.sendSocketMsg(postData.toString())
    }

}
