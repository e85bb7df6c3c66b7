/*
 * Runs MsgRoomActivity against the chat server, with OtherPhone giving the second member her own
 * socket session. Each case joins two members and links them with match or likeAndAccept. It reads
 * the room's chatIv as her, launches the app as him and opens the room from the message tab,
 * calling awaitReady before acting. Cases cover live messages in both directions and stored
 * history, older messages kept in the phone's database, the heart charge and refund of a paid
 * room, and leaving or reporting from the room. When a finished room hands back a result, it is
 * passed to MainActivity by hand with receiveResult so the list refreshes.
 */
package com.calnelor.go.chat

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.go.R
import com.calnelor.go.common.enum_.GenderType
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.db.room.service.WaltzServiceDatabase
import com.calnelor.go.data.db.room.service.entity.msg.MsgLogEntity
import com.calnelor.go.data.db.room.service.entity.msg.enum_.MsgStatus
import com.calnelor.go.data.db.room.service.entity.msg.enum_.MsgType
import com.calnelor.go.data.remote.api.MsgApi
import com.calnelor.go.presentation.view.main.MainActivity
import com.calnelor.go.presentation.view.main.msg.fragment.msg.activity.room.MsgRoomActivity
import com.calnelor.go.presentation.view.profile.activity.complain.ProfileComplainActivity
import com.calnelor.go.presentation.view.profile.activity.complain.dto.ComplainMetaCode
import com.calnelor.go.presentation.view.profile.activity.complain.dto.ProfileComplainActivityDTO
import com.calnelor.go.testing.waitUntil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ChatRoomTest {

    @After
    fun closeRooms() = closeChats()

    /** The text of the chat rows of one kind (R.id.tvMsgRoomListChatMy / ...Other) shown in the room. */
    private fun MsgRoomActivity.rows(textId: Int) =
        findViewById<View>(R.id.rvMsgRoom).all().filter { it.id == textId }.map { (it as TextView).text.toString() }

    /** Types the text and taps send. */
    private fun MsgRoomActivity.send(text: String) {
        findViewById<EditText>(R.id.etMsgRoomInputChat).setText(text)
        findViewById<View>(R.id.ivMsgRoomInputBtn).performClick()
    }

    /** The last message the room list shows for the member with the nickname. */
    private fun MainActivity.lastMessageWith(nic: String) = findViewById<View>(R.id.rvMsg).all()
        .firstOrNull { it.id == R.id.clMsgListItemRoot && it.findViewById<TextView>(R.id.tvMsgListNic).text == nic }
        ?.findViewById<TextView>(R.id.tvMsgListMsg)?.text?.toString()

    @Test
    fun messagesGoBothWaysThroughTheChatServerInRealTime() {
        val me = newMember("Tae", GenderType.MAN)
        val her = newMember("Sujin", GenderType.WOMAN)
        val chatId = match(me, her)
        val chatIv = roomAs(her, chatId).getString("chatIv")
        val main = launchApp(me)
        val phone = OtherPhone(her, chatId, chatIv)
        // She speaks before the room is opened, so her message must arrive with the history load,
        // not live.
        phone.say("Hi, I'm Sujin")

        // what she said before I came in is loaded with the room
        val room = openRoom(main, "Sujin")
        room.awaitReady()
        // Comparing against a one-item list also fails if the same message is shown twice, once
        // from history and once live.
        waitUntil { room.rows(R.id.tvMsgRoomListChatOther) == listOf("Hi, I'm Sujin") }
        room.send("Hello Sujin")

        // it reaches her phone, and comes back to mine confirmed (no spinner, time shown)
        waitUntil { phone.heard("Hello Sujin") }
        // A row counts as confirmed once the spinner is gone and the time is shown; the wait
        // matches on the text, so other rows do not count.
        waitUntil {
            room.findViewById<View>(R.id.rvMsgRoom).all().any {
                it.id == R.id.liMsgRoomChatMyRoot && it.findViewById<TextView>(R.id.tvMsgRoomListChatMy).text == "Hello Sujin"
                    && it.findViewById<View>(R.id.pbMsgRoomLoadingMy).visibility == View.GONE
                    && it.findViewById<View>(R.id.tvMsgRoomDateMy).visibility == View.VISIBLE
            }
        }

        phone.say("Hi Tae")
        // Sets are compared, so the order of rows in the view does not matter, only that both of
        // her messages are present.
        waitUntil { room.rows(R.id.tvMsgRoomListChatOther).toSet() == setOf("Hi Tae", "Hi, I'm Sujin") }

        // back in the list, the room shows the last message (back finishes the room; Robolectric
        // makes every activity a task root, whose back press Android 12+ keeps open)
        room.finish()
        // The result of the finished room is handed to MainActivity here, so its list reloads as
        // it would on return.
        shadowOf(main).receiveResult(room.intent, shadowOf(room).resultCode, shadowOf(room).resultIntent)
        waitUntil { main.lastMessageWith("Sujin") == "Hi Tae" }

        // Pages from "0" with "50" per page in "asc" order, so the history lists the three
        // messages oldest first.
        val history = JSONObject(RetrofitUtils.provideRetrofit().create(MsgApi::class.java)
            .selectChatMessageList(chatId, "0", "50", "asc").execute().body()!!.string()).getJSONObject("data").getJSONArray("messageList")
        // Each message is checked together with its sender, so a message stored under the wrong
        // side would fail.
        assertEquals(listOf("Hi, I'm Sujin" to her.key.userId, "Hello Sujin" to me.key.userId, "Hi Tae" to her.key.userId),
            (0 until history.length()).map { history.getJSONObject(it).let { m -> m.getString("message") to m.getString("fromUserId") } })
    }

    @Test
    fun olderMessagesKeptOnThePhoneLoadOnceAfterNewerOnesAreStored() {
        val me = newMember("Gyu", GenderType.MAN)
        val her = newMember("Bora", GenderType.WOMAN)
        val chatId = match(me, her)
        val chatIv = roomAs(her, chatId).getString("chatIv")
        val main = launchApp(me)
        OtherPhone(her, chatId, chatIv).say("Hello again")
        // sixty older messages of the room, kept on the phone from earlier visits
        val then = System.currentTimeMillis() - 120_000
        // The database writes run on a worker thread, and join waits until all 60 rows are stored
        // before the room opens.
        Thread {
            val dao = WaltzServiceDatabase.getInstance().msgLogDao()
            (0 until 60).forEach {
                // msgType OTHER makes them show as her rows, so they count in the
                // tvMsgRoomListChatOther texts below.
                dao.replaceInsert(MsgLogEntity(chatId = chatId, msgType = MsgType.OTHER.value, msg = "Earlier message $it",
                    msgStatue = MsgStatus.OK.value, clientMessageDateMs = then + it * 1000L, serverMessageDateMs = then + it * 1000L, messageNo = "0"))
            }
        }.apply { start() }.join()

        val room = openRoom(main, "Bora")
        room.awaitReady()
        waitUntil { "Hello again" in room.rows(R.id.tvMsgRoomListChatOther) }
        // scrolling up to the oldest shown loads the rest, each message once
        val list = room.findViewById<RecyclerView>(R.id.rvMsgRoom)
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        // The wait ends once the adapter grows beyond 51 items, and awaitReady then lets any
        // further load settle.
        waitUntil { list.adapter!!.itemCount > 51 }
        room.awaitReady()
        // Each position is scrolled into view and the main looper idled, so its view exists;
        // mapNotNull drops rows without her text view.
        val shown = (0 until list.adapter!!.itemCount).mapNotNull { position ->
            list.scrollToPosition(position)
            shadowOf(Looper.getMainLooper()).idle()
            list.layoutManager!!.findViewByPosition(position)?.findViewById<TextView>(R.id.tvMsgRoomListChatOther)?.text?.toString()
        }
        // 61 is the 60 stored messages plus "Hello again", and the next line fails if any of them
        // is shown twice.
        assertEquals(61, shown.size)
        assertEquals(shown.distinct(), shown)
    }

    @Test
    fun paidRoomHoldsTheFirstMessageUntilHeartsArePaidAndRefundsThemWhenLeftUnanswered() {
        val me = newMember("Hoon", GenderType.MAN)
        val her = newMember("Yeri", GenderType.WOMAN)
        val chatId = likeAndAccept(me, her)
        val chatIv = roomAs(her, chatId).getString("chatIv")
        val main = launchApp(me)
        val phone = OtherPhone(her, chatId, chatIv)
        val room = openRoom(main, "Yeri")
        room.awaitReady()
        // The balance is read before the first message, so both the charge and the refund are
        // measured from it.
        val hearts = heartsNow()

        room.send("Nice to meet you")
        val ask = ShadowDialog.getLatestDialog()
        // The confirm dialog asks for 5 hearts, the same amount later taken from the balance.
        assertEquals("5", ask.findViewById<TextView>(R.id.tvAskStartChatHeartCount).text.toString())
        ask.findViewById<View>(R.id.tvAskStartChatRight).performClick()
        waitUntil { phone.heard("Nice to meet you") }
        // The balance drops by exactly the 5 hearts once she has the message.
        assertEquals(hearts - 5, heartsNow())

        // she leaves without answering: the room offers the hearts back
        phone.leave()
        val reward = room.findViewById<View>(R.id.btnMsgRoomFinishReward)
        waitUntil { reward.isShown }
        reward.performClick()
        // Confirming in the heart dialog claims the refund, after which the room finishes.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvHeartDialogOk).performClick()
        waitUntil { room.isFinishing }
        // The balance is back where it started, so the 5 hearts were returned.
        assertEquals(hearts, heartsNow())
    }

    @Test
    fun leavingWithAReasonClosesTheRoomForBothAndDropsItFromTheList() {
        val me = newMember("Woo", GenderType.MAN)
        val her = newMember("Ara", GenderType.WOMAN)
        val chatId = match(me, her)
        val chatIv = roomAs(her, chatId).getString("chatIv")
        val main = launchApp(me)
        val phone = OtherPhone(her, chatId, chatIv)
        val room = openRoom(main, "Ara")
        room.awaitReady()

        shadowOf(room).clickMenuItem(R.id.menuItemMsgRoomExit)
        val sheet = ShadowDialog.getLatestDialog()
        // The reason is picked by its visible label, among every view of the sheet's window.
        sheet.window!!.decorView.all().first { it is RadioButton && it.text == "No reply" }.performClick()
        sheet.findViewById<View>(R.id.tvAskExitChatRoomBtn).performClick()
        waitUntil { room.isFinishing }

        // The closeRoom push reaching her phone shows the server closed the room for both sides.
        waitUntil { phone.pushed("closeRoom").isNotEmpty() }
        val closed = roomAs(her, chatId)
        // Seen as her, the room is marked out with reason code "2", the one sent for "No reply".
        assertEquals("y" to "2", closed.getString("chatRoomOutYn") to closed.getString("chatRoomOutReason"))

        shadowOf(main).receiveResult(room.intent, shadowOf(room).resultCode, shadowOf(room).resultIntent)
        // The wait passes once no nickname view in the list reads "Ara".
        waitUntil { main.findViewById<View>(R.id.rvMsg).all().none { it is TextView && it.id == R.id.tvMsgListNic && it.text == "Ara" } }
    }

    @Test
    fun roomShowsWhenTheOtherLeavesAndAReportFromItLeavesTheRoom() {
        val me = newMember("Jun", GenderType.MAN)
        val her = newMember("Dami", GenderType.WOMAN)
        val chatId = match(me, her)
        val chatIv = roomAs(her, chatId).getString("chatIv")
        val main = launchApp(me)
        val phone = OtherPhone(her, chatId, chatIv)
        val room = openRoom(main, "Dami")
        room.awaitReady()

        // She leaves with reason "1", which the room must show as the quoted text "Not my type".
        phone.leave("1")
        // Hiding the input group stops him from writing into a room she has left.
        waitUntil { !room.findViewById<View>(R.id.liMsgRoomInputGroupRoot).isShown }
        waitUntil { room.findViewById<View>(R.id.rvMsgRoom).all().any { it.id == R.id.tvMsgRoomOtherUserExitReason && (it as TextView).text == "\"Not my type\"" } }

        shadowOf(room).clickMenuItem(R.id.menuItemMsgRoomReport)
        // The report screen is started for a result, so its intent is taken from the for-result
        // queue.
        val report = shadowOf(room).nextStartedActivityForResult
        val dto = report.intent.getParcelableExtra<ProfileComplainActivityDTO>(ProfileComplainActivity.DEF_INTENT_DATA_KEY_PROFILE_COMPLAIN_ACTIVITY_DTO)!!
        assertEquals(listOf(her.key.userId, "Dami", chatId, ComplainMetaCode.COMPLAIN_CHAT_ROOM),
            listOf(dto.reportUserId, dto.nic, dto.chatId, dto.complainMetaCode))
        shadowOf(room).receiveResult(report.intent, Activity.RESULT_OK, null)
        // No wait is needed here: the room is already finishing as soon as the report's RESULT_OK
        // is delivered.
        assertTrue(room.isFinishing)

        shadowOf(main).receiveResult(room.intent, shadowOf(room).resultCode, shadowOf(room).resultIntent)
        // As after leaving, the room must drop out of the list once MainActivity gets the room's
        // result.
        waitUntil { main.findViewById<View>(R.id.rvMsg).all().none { it is TextView && it.id == R.id.tvMsgListNic && it.text == "Dami" } }
    }
}
