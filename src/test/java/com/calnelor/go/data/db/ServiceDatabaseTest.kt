/*
 * Runs the message-log and popup DAOs against an in-memory Room database, with one database built
 * for each test instance. The message tests insert rows for two rooms with different statuses and
 * client times, then check paging, status updates and deletes. The popup test checks that rows are
 * keyed by type and number together.
 */
package com.calnelor.go.data.db

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.calnelor.go.data.db.room.service.WaltzServiceDatabase
import com.calnelor.go.data.db.room.service.entity.PopupManageEntity
import com.calnelor.go.data.db.room.service.entity.msg.MsgLogEntity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The message and popup tables through the checked-in Room _Impl classes. */
@RunWith(RobolectricTestRunner::class)
class ServiceDatabaseTest {

    /**
     * JUnit makes a new instance for each test, so every test starts with an empty database.
     * Main-thread queries let the DAO calls run straight from the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), WaltzServiceDatabase::class.java)
        .allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    /**
     * Only the room, text, status, client time and message number vary; the server time starts at
     * 0.
     */
    private fun msg(chatId: String, text: String, status: Int, client: Long, no: String = "") =
        MsgLogEntity(chatId = chatId, msgType = 1, msg = text, msgStatue = status,
            clientMessageDateMs = client, serverMessageDateMs = 0L, messageNo = no, myUserId = "me")

    @Test
    fun messagesArePagedNewestFirstPerRoomAndStatus() {
        val dao = db.msgLogDao()
        (1..5).forEach { dao.insert(msg("room1", "m$it", 0, it.toLong())) }
        // Status 2 with the newest client time, 99, is still left out of the status-0 pages below.
        dao.insert(msg("room1", "pending", 2, 99L))
        dao.insert(msg("room2", "other room", 0, 7L))

        // The arguments read as room, status, count and offset: offset 0 with count 2 gives m5 and
        // m4, and offset 2 gives m3 and m2.
        assertEquals(listOf("m5", "m4"), dao.selectRange("room1", 0, 2, 0)!!.map { it.msg })
        assertEquals(listOf("m3", "m2"), dao.selectRange("room1", 0, 2, 2)!!.map { it.msg })
        assertEquals("other room", dao.selectOtherLastMsg("room2")!!.msg)

        // Only room1's status-2 row is removed, so the status-2 page that follows is empty.
        dao.deleteAllByMsgStatue("room1", 2)
        assertEquals(0, dao.selectRange("room1", 2, 10, 0)!!.size)
        dao.deleteAllByChatId("room1")
        assertNull(dao.selectOtherLastMsg("room1"))
    }

    @Test
    fun sentMessageIsMarkedByItsClientTime() {
        val dao = db.msgLogDao()
        dao.insert(msg("room1", "hello", 2, 1000L))
        dao.insert(msg("room1", "again", 2, 2000L))

        // Only the row whose client time is 1000 moves to status 0 and takes server time 5000 and
        // number "17". The 2000 row stays at status 2.
        dao.updateMsgStatus(0, 1, 5000L, 1000L, "17")

        val sent = dao.selectRange("room1", 0, 10, 0)!!
        assertEquals(listOf("hello"), sent.map { it.msg })
        assertEquals("17", sent[0].messageNo)
        assertEquals(5000L, sent[0].serverMessageDateMs)
        assertEquals(listOf("again"), dao.selectRange("room1", 2, 10, 0)!!.map { it.msg })
    }

    @Test
    fun closedPopupsAreFoundByTypeAndNumber() {
        val dao = db.noticeManageDao()
        dao.insert(PopupManageEntity(PopupNo = "7", popupType = "notice", closeType = "today", closeMileSecond = 123L))
        // The same PopupNo under another type is a separate row, so deleting the notice row leaves
        // the event row.
        dao.insert(PopupManageEntity(PopupNo = "7", popupType = "event", closeType = "never", closeMileSecond = 0L))

        assertEquals("today", dao.selectByPopupTypeAndPopupNo("notice", "7")!!.closeType)
        dao.deleteByPopupTypeAndPopupNo("notice", "7")
        assertNull(dao.selectByPopupTypeAndPopupNo("notice", "7"))
        assertEquals(listOf("event"), dao.selectAll()!!.map { it.popupType })
    }
}
