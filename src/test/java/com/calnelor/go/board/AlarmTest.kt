/*
 * Robolectric tests of BoardAlarmListActivity against the test servers. The BoardSupport helpers
 * join members and make them like each other, which creates the notifications. Each test then
 * waits for the RecyclerView rows to bind and checks their titles and unread markers, where a tap
 * leads, and read state on the server through notifies().
 */
package com.calnelor.go.board

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.go.R
import com.calnelor.go.presentation.view.board.alram.BoardAlarmListActivity
import com.calnelor.go.presentation.view.board.alram.rv.BoardAlarmListAdapter
import com.calnelor.go.testing.signIn
import com.calnelor.go.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Alarm list: the member's notifications from the app bar, opening one, reading all. */
@RunWith(RobolectricTestRunner::class)
class AlarmTest {

    @Test
    fun appBarAlarmsListTheNotificationAndOpenItsScreen() {
        val me = joinMember("alarm")
        likedBy(me, joinMember("liker"))
        // The intent comes from a click on MainActivity's app-bar view, so the list gets the same
        // extras the app sends.
        val alarms = Robolectric.buildActivity(BoardAlarmListActivity::class.java, startedFromMain(R.id.ivAlarmList)).setup().get()
        val rows = alarms.findViewById<RecyclerView>(R.id.rvBoardAlarmList)
        // Rows bind asynchronously. Exactly one is expected because the fresh member has received
        // only the one like.
        waitUntil { rows.childCount == 1 }
        val row = rows.getChildAt(0)
        assertEquals("Like", row.findViewById<TextView>(R.id.tvBoardAlarmItemMsgTitle).text.toString())
        assertTrue(row.findViewById<TextView>(R.id.tvBoardAlarmItemMsgContent).text.endsWith("likes you"))
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.ivBoardAlarmItemNew).visibility)

        // The like notification leads to the received-likes tab: the list closes over MainActivity.
        row.findViewById<View>(R.id.liBoardAlarmItemRoot).performClick()
        waitUntil { alarms.isFinishing }
        // single() also fails unless there is exactly one notification. A non-empty
        // userCheckDateMs means the server recorded it as read.
        assertTrue(notifies().single().userCheckDateMs.isNotEmpty())
    }

    @Test
    fun aConnectedAlarmOpensItsChatRoom() {
        val me = joinMember("alarm")
        connected(me, joinMember("friend"))
        val main = openMainScreen()
        // The same MainActivity is passed on so that openedRoom can read what this instance
        // started after the tap.
        val alarms = Robolectric.buildActivity(BoardAlarmListActivity::class.java, startedFromMain(main, R.id.ivAlarmList)).setup().get()
        val rows = alarms.findViewById<RecyclerView>(R.id.rvBoardAlarmList)
        // The expected room is read from the server before the tap and compared with the chatId of
        // the room that opens.
        val room = notifies().first { it.notifyTitle == "Connected" }
        lateinit var row: View
        // The member holds more than one notification here, so the row is found by its title, not
        // by its position.
        waitUntil {
            (0 until rows.childCount).map { rows.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.tvBoardAlarmItemMsgTitle).text.toString() == "Connected" }?.also { row = it } != null
        }
        row.findViewById<View>(R.id.liBoardAlarmItemRoot).performClick()
        waitUntil { alarms.isFinishing }

        assertEquals(room.moveViewCodeRno, openedRoom(main))
    }

    @Test
    fun anEmptyListShowsSoAndReadAllChecksEveryNotification() {
        val me = joinMember("alarm")
        signIn(me)
        // Started with no intent extras. A newly joined member has no notifications yet, so the
        // empty view appears.
        val empty = Robolectric.buildActivity(BoardAlarmListActivity::class.java).setup().get()
        waitUntil { empty.findViewById<View>(R.id.rlBoardAlarmListEmptyRoot).visibility == View.VISIBLE }

        likedBy(me, joinMember("liker"))
        // joinMember adds a running number to each e-mail, so these are two distinct likers and
        // two notifications.
        likedBy(me, joinMember("liker"))
        val alarms = Robolectric.buildActivity(BoardAlarmListActivity::class.java).setup().get()
        val rows = alarms.findViewById<RecyclerView>(R.id.rvBoardAlarmList)
        waitUntil { rows.childCount == 2 }
        assertEquals(View.GONE, alarms.findViewById<View>(R.id.rlBoardAlarmListEmptyRoot).visibility)
        // The read-all button is enabled only while unread notifications exist.
        assertTrue(alarms.findViewById<TextView>(R.id.tvBtnRight).isEnabled)

        alarms.findViewById<View>(R.id.btnRight).performClick()
        waitUntil { (0 until rows.childCount).all { rows.getChildAt(it).findViewById<View>(R.id.ivBoardAlarmItemNew).visibility == View.GONE } }
        assertFalse(alarms.findViewById<TextView>(R.id.tvBtnRight).isEnabled)
        assertTrue(notifies().all { it.userCheckDateMs.isNotEmpty() })

        // Opening one afterwards keeps the others read.
        val adapter = rows.adapter as BoardAlarmListAdapter
        // A copy is taken so the later comparison notices when the adapter submits a new list.
        val readAll = adapter.currentList.toList()
        rows.getChildAt(0).findViewById<View>(R.id.liBoardAlarmItemRoot).performClick()
        // Waits for the list that the tap causes to be submitted, then checks that no entry went
        // back to unread.
        waitUntil { adapter.currentList != readAll }
        assertTrue(adapter.currentList.all { it.userCheckDateMs.isNotEmpty() })
    }
}
