/*
 * Checks the message tab of MainActivity against rooms built on the servers. One case matches two
 * members, taps the room row and expects MsgRoomActivity with that room's entity. The other case
 * prepares three rooms: one that receives a live message, one paid like-and-accept room and one
 * the other member left. It then reads the marks each row shows. After each test, closeChats shuts
 * the rooms and chat services, so no socket stays connected for the next test.
 */
package com.calnelor.go.chat

import android.view.View
import android.widget.TextView
import com.calnelor.go.R
import com.calnelor.go.common.enum_.GenderType
import com.calnelor.go.data.db.room.service.entity.msg.MsgRoomListEntity
import com.calnelor.go.presentation.view.main.msg.fragment.msg.activity.room.MsgRoomActivity
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChatRoomListTest {

    /**
     * JUnit runs this after every test, including failed ones.
     */
    @After
    fun closeRooms() = closeChats()

    @Test
    fun messageTabListsTheMatchedMemberAndOpensTheRoom() {
        val me = newMember("Joon", GenderType.MAN)
        val her = newMember("Mina", GenderType.WOMAN)
        val chatId = match(me, her)

        val main = launchApp(me)
        roomRow(main, "Mina").performClick()

        val next = shadowOf(main).nextStartedActivity
        assertEquals(MsgRoomActivity::class.java.name, next.component!!.className)
        // The MsgRoomListEntity extra must carry the chatId that match returned.
        assertEquals(chatId, next.getParcelableExtra<MsgRoomListEntity>(MsgRoomActivity.DEF_INTENT_DATA_KEY_MSG_ROOM_DATA)!!.chatId)
    }

    @Test
    fun listMarksUnreadLockedAndLeftRooms() {
        val me = newMember("Min", GenderType.MAN)
        val talker = newMember("Sena", GenderType.WOMAN)
        val paid = newMember("Rae", GenderType.WOMAN)
        val gone = newMember("Hyo", GenderType.WOMAN)
        val talkId = match(me, talker)
        // chatIv is read as the talker, because OtherPhone needs it to encrypt what she says.
        val chatIv = roomAs(talker, talkId).getString("chatIv")
        // A like-and-accept room asks for hearts before the first message, so its row should show
        // the lock.
        likeAndAccept(me, paid)
        val goneId = match(me, gone)
        // Hyo leaves before the app opens, so the list loads that room already left.
        leaveRoom(gone, goneId)

        val main = launchApp(me)
        // The message is sent after launch, so the row must update while the list is open.
        OtherPhone(talker, talkId, chatIv).say("Are you there?")
        // roomRow also switches to the message tab; the later rows use listedRow because the tab
        // is already open.
        val unread = roomRow(main, "Sena")
        assertEquals("Are you there?", unread.findViewById<TextView>(R.id.tvMsgListMsg).text.toString())
        assertEquals(View.VISIBLE, unread.findViewById<View>(R.id.ivMsgListNewIcon).visibility)
        assertEquals(View.GONE, unread.findViewById<View>(R.id.ivMsgListLock).visibility)
        assertEquals(View.VISIBLE, listedRow(main, "Rae").findViewById<View>(R.id.ivMsgListLock).visibility)
        // The dimmed thumbnail is how the list marks a room the other member has left.
        assertEquals(View.VISIBLE, listedRow(main, "Hyo").findViewById<View>(R.id.ivMsgListIThumbnailDim).visibility)
    }
}
