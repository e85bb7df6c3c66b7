package com.calnelor.go.chat

import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calnelor.go.R
import com.calnelor.go.common.enum_.AuthIdentityType
import com.calnelor.go.common.enum_.AuthSmsType
import com.calnelor.go.common.enum_.GenderType
import com.calnelor.go.common.enum_.LoginType
import com.calnelor.go.common.extension.decryptChatMsg
import com.calnelor.go.common.extension.encryptChatJwtId
import com.calnelor.go.common.extension.encryptChatMsg
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.AuthApi
import com.calnelor.go.data.remote.api.ConnectionApi
import com.calnelor.go.data.remote.api.MsgApi
import com.calnelor.go.data.remote.api.ProfileApi
import com.calnelor.go.data.repository.JoinRepositoryImpl
import com.calnelor.go.domain.model.entity.TermsEntity
import com.calnelor.go.domain.model.vo.JoinInputDataVo
import com.calnelor.go.domain.model.vo.LoginKeyVo
import com.calnelor.go.domain.model.vo.PhoneNumberVo
import com.calnelor.go.presentation.view._custom.LoadingView
import com.calnelor.go.presentation.view.main.MainActivity
import com.calnelor.go.presentation.view.main.msg.fragment.msg.activity.room.MsgRoomActivity
import com.calnelor.go.presentation.view.main.msg.fragment.msg.service.TabMsgSocketService
import com.calnelor.go.presentation.view.main.soket.SocketInstance
import com.calnelor.go.presentation.view.start.StartActivity
import com.calnelor.go.testing.TestServers
import com.calnelor.go.testing.waitUntil
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

/** A member joined for one test, with the login key its join gave. */
internal class Member(val email: String, val nic: String, val gender: GenderType, var key: LoginKeyVo)

private var seq = (System.nanoTime() / 1000 % 100000).toInt()

/** Joins a new e-mail member through the app's AuthApi and JoinRepositoryImpl and gives it a nickname. */
internal fun newMember(nic: String, gender: GenderType): Member {
    val servers = TestServers.start()
    val phone = "0106" + (++seq).toString().padStart(7, '0')
    val auth = RetrofitUtils.provideRetrofit().create(AuthApi::class.java)
    val key = JSONObject(auth.selectReqUserPhoneCheck(AuthSmsType.JOIN.value, "KR", "82", phone, "").execute().body()!!.string())
        .getJSONObject("data").getInt("phoneReqKey")
    val code = servers.smsCode(phone)!!
    auth.selectResUserPhoneCheck(key, AuthSmsType.JOIN.value, "KR", "82", phone, code, "").execute().body()!!.close()
    val email = "$nic$seq@example.com"
    val login = JoinRepositoryImpl().joinForEmail(JoinInputDataVo().apply {
        joinType = LoginType.EMAIL
        authType = AuthIdentityType.SMS
        termsList = listOf("AGE_19", "TERM_SERVICE", "TERM_PRIVACY", "TERM_LOCATION").mapTo(ArrayList()) { TermsEntity(it, it, it, null, true, true) }
        phoneNumberVo = PhoneNumberVo(82, phone, "KR")
        phoneAuthCode = code
        name = ""
        this.email = email
        password = "password1234"
        this.gender = gender
        birthYear = "1994"
        birthDate = "0512"
    }).blockingGet()
    val member = Member(email, nic, gender, login)
    actAs(member)
    RetrofitUtils.provideRetrofit().create(ProfileApi::class.java).updateUserProfile("{\"nic\":\"$nic\"}", "n").execute().body()!!.close()
    return member
}

/** Keeps the member's login the way the login screens do, on fresh preferences. */
internal fun actAs(m: Member) {
    TestServers.start()
    AppPreferences.setLoginType(LoginType.EMAIL)
    AppPreferences.setEmail(m.email)
    AppPreferences.loginKey = m.key
    AppPreferences.setGender(m.gender)
}

/** Both members like each other through the app's ConnectionApi, which opens their chat room; returns its chatId. */
internal fun match(a: Member, b: Member): String {
    for ((me, other) in listOf(b to a, a to b)) {
        actAs(me)
        RetrofitUtils.provideRetrofit().create(ConnectionApi::class.java)
            .insertConnectLike(other.key.userId!!, other.key.userId!!, "UMTC", "n", subServiceRno = "").execute().body()!!.close()
    }
    return chatIdWith(a, b)
}

/**
 * The liker likes the other member, who accepts through the app's ConnectionApi: a room whose
 * first message the liker pays hearts for; returns its chatId.
 */
internal fun likeAndAccept(liker: Member, accepter: Member): String {
    actAs(liker)
    val api = RetrofitUtils.provideRetrofit().create(ConnectionApi::class.java)
    api.insertConnectLike(accepter.key.userId!!, accepter.key.userId!!, "UMTC", "n", subServiceRno = "").execute().body()!!.close()
    actAs(accepter)
    api.updateConnectAccept(liker.key.userId!!, liker.key.userId!!, "").execute().body()!!.close()
    return chatIdWith(liker, accepter)
}

/** The chatId of a's room with b, read through the app's MsgApi as a. */
internal fun chatIdWith(a: Member, b: Member): String {
    actAs(a)
    val list = JSONObject(RetrofitUtils.provideRetrofit().create(MsgApi::class.java).selectChatRoomList(checkNotifyYn = "n")
        .execute().body()!!.string()).getJSONObject("data").getJSONArray("list")
    for (i in 0 until list.length()) {
        if (list.getJSONObject(i).getString("otherUserId") == b.key.userId) return list.getJSONObject(i).getString("chatId")
    }
    error("no room between ${a.nic} and ${b.nic}")
}

/**
 * Opens the app as the member from its launcher: StartActivity checks the server (storing the
 * chat ports it names), logs in again with the stored key and starts MainActivity, which is built
 * from that intent.
 */
internal fun launchApp(m: Member): MainActivity {
    actAs(m)
    Robolectric.buildActivity(StartActivity::class.java).setup()
    val app = shadowOf(RuntimeEnvironment.getApplication())
    var next: Intent? = null
    waitUntil { app.nextStartedActivity?.also { next = it }?.component?.className == MainActivity::class.java.name }
    // the auto login replaced the member's session
    m.key = AppPreferences.loginKey!!
    return Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
}

/** Opens the message tab of the main screen and waits for the room row showing the nickname. */
internal fun roomRow(main: MainActivity, nic: String): View {
    waitUntil { main.findViewById<View>(R.id.menu_bottom_3) != null }
    main.findViewById<View>(R.id.menu_bottom_3).performClick()
    return listedRow(main, nic)
}

/** Waits for the row of the room list showing the nickname. */
internal fun listedRow(main: MainActivity, nic: String): View {
    var row: View? = null
    waitUntil {
        row = main.findViewById<View>(R.id.rvMsg)?.all()
            ?.firstOrNull { it.id == R.id.clMsgListItemRoot && it.findViewById<TextView>(R.id.tvMsgListNic).text == nic }
        row != null
    }
    return row!!
}

/**
 * Opens the member's room with the nickname from the message tab, as the user does. Robolectric
 * creates no service for bindService, so the chat service SocketInstance binds is made here the
 * way Android makes it, and handed to the binding.
 */
internal fun openRoom(main: MainActivity, nic: String): MsgRoomActivity {
    val app = RuntimeEnvironment.getApplication()
    val service = chatService()
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, TabMsgSocketService::class.java), service.onBind(null))
    roomRow(main, nic).performClick()
    val room = Robolectric.buildActivity(MsgRoomActivity::class.java, shadowOf(main).nextStartedActivity).setup()
    // closing the screen stops the app's socket use (SocketInstance), as leaving the room does
    opened += { room.pause().stop().destroy() }
    return room.get()
}

/** What a test opened for chat, closed in reverse by closeChats. */
private val opened = mutableListOf<() -> Unit>()

/** A chat service, destroyed (its socket closed) by closeChats. */
private fun chatService(): TabMsgSocketService {
    val service = Robolectric.buildService(TabMsgSocketService::class.java).create()
    opened += { service.destroy() }
    return service.get()
}

/** Closes the rooms and chat services the test opened, so none stays connected for the next test. */
internal fun closeChats() {
    opened.asReversed().forEach { it() }
    opened.clear()
}

/**
 * Waits as the user does until the room is ready: the socket logged in and in the room, and the
 * history load over (its loading overlay gone), for a few looper turns in a row.
 */
internal fun MsgRoomActivity.awaitReady() {
    var calm = 0
    waitUntil {
        calm = if (SocketInstance.checkInitSocketSendMsg() && window.decorView.all().none { it is LoadingView }) calm + 1 else 0
        calm >= 10
    }
}

/**
 * Runs requests of the app's API as another member: that member's key stands in the preferences
 * meanwhile, the logged-in member's is put back after.
 */
internal fun <T> asMember(m: Member, call: () -> T): T {
    val mine = AppPreferences.loginKey
    AppPreferences.loginKey = m.key
    try {
        return call()
    } finally {
        AppPreferences.loginKey = mine
    }
}

/** The member leaves the room, through the app's MsgApi with the member's login. */
internal fun leaveRoom(m: Member, chatId: String, reason: String = "") = asMember(m) {
    RetrofitUtils.provideRetrofit().create(MsgApi::class.java).updateChatRoomClose(chatId, reason).execute().body()!!.close()
}

/** The heart balance the server holds for the logged-in member, read through the app's MsgApi. */
internal fun heartsNow(): Int =
    JSONObject(RetrofitUtils.provideRetrofit().create(MsgApi::class.java).selectChatRoomList(checkNotifyYn = "n").execute().body()!!.string())
        .getJSONObject("data").getString("userHeartQty").toInt()

/** The room's details as the member reads them through the app's MsgApi. */
internal fun roomAs(m: Member, chatId: String): JSONObject = asMember(m) {
    JSONObject(RetrofitUtils.provideRetrofit().create(MsgApi::class.java).selectChatRoom(chatId).execute().body()!!.string())
        .getJSONObject("data")
}

/**
 * The other member's phone, in the room at the same time: the app's own TabMsgSocketService,
 * bound directly, logged in with that member's jwtId and entered into the room. Messages go out
 * and come in encrypted with the room's chatIv, as SocketInstance and MsgRoomFragment do. Made
 * after launchApp: SocketManage takes the chat port once, at first use, from what StartActivity's
 * intro check stored.
 */
internal class OtherPhone(private val member: Member, private val chatId: String, private val chatIv: String) {
    val received = CopyOnWriteArrayList<JSONObject>()
    private val binder = chatService().onBind(null) as TabMsgSocketService.SocketServiceBinder

    init {
        var connected = false
        binder.addSocketReceiveListener(object : TabMsgSocketService.SocketReceiveListener {
            override fun receiveMsg(msg: String) {
                received.add(JSONObject(msg))
            }

            override fun receiveClose(isReconnect: Boolean) {}

            override fun doConnectionState(connectionState: TabMsgSocketService.ConnectionState) {
                if (connectionState == TabMsgSocketService.ConnectionState.CONNECTED) connected = true
            }
        })
        waitUntil { connected }
        call(JSONObject().put("method", "login").put("jwtId", member.key.jwtId!!.encryptChatJwtId()))
        call(JSONObject().put("method", "enterRoom").put("chatId", chatId))
    }

    /** Sends the message and waits for the server's answer to it, which must be a success. */
    private fun call(msg: JSONObject) {
        val sent = System.nanoTime().toString()
        binder.sendSocketMsg(msg.put("clientDateMs", sent).toString())
        var answer: JSONObject? = null
        waitUntil {
            answer = received.firstOrNull { it.optString("method") == msg.getString("method") && it.optString("clientDateMs") == sent }
            answer != null
        }
        check(answer!!.optString("resultCode") == "000000") { "${msg.getString("method")} answered $answer" }
    }

    fun say(text: String) = call(JSONObject().put("method", "sendMessage").put("chatId", chatId)
        .put("message", text.encryptChatMsg(chatIv)).put("encType", "1"))

    /** The member leaves the room from this phone. */
    fun leave(reason: String = "") = leaveRoom(member, chatId, reason)

    /** Whether a message with this text reached this phone. */
    fun heard(text: String) = received.any { it.optString("method") == "sendMessage" && it.optString("message").decryptChatMsg(chatIv) == text }

    /** The pushes of this method that reached this phone. */
    fun pushed(method: String) = received.filter { it.optString("method") == method }
}

/** The views under root (root included), depth first. */
internal fun View.all(): List<View> =
    listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
