/*
 * Tests of BoardEventActivity with the events served by the test server. The first test covers the
 * running list, the folded list of ended events, and the detail screen with its action button. The
 * second taps twice in quick succession and checks that only one detail screen starts. Each detail
 * activity is built from the intent the list queued.
 */
package com.calnelor.go.board

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calnelor.go.R
import com.calnelor.go.presentation.view.board.event.BoardEventActivity
import com.calnelor.go.presentation.view.board.event.activity.BoardEventDetailActivity
import com.calnelor.go.presentation.view.setting.invite.SettingInviteActivity
import com.calnelor.go.testing.signIn
import com.calnelor.go.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Events: the running and ended lists from the drawer, and an event's detail. */
@RunWith(RobolectricTestRunner::class)
class EventTest {

    @Test
    fun drawerEventsListTheServersEventsAndOpenOnesDetail() {
        signIn("sora@example.com")
        val events = Robolectric.buildActivity(BoardEventActivity::class.java, startedFromMain(R.id.liNavItemBtnEvent)).setup().get()
        val running = events.findViewById<ViewGroup>(R.id.liEventStartItemRoot)
        // The running events load asynchronously, and the server provides two.
        waitUntil { running.childCount == 2 }
        assertEquals("Spring event", running.getChildAt(0).findViewById<TextView>(R.id.tvBoardEventItemTitle).text.toString())

        // The ended events stay folded until their title is tapped.
        val ended = events.findViewById<ViewGroup>(R.id.liEventEndItemRoot)
        assertEquals(View.GONE, ended.visibility)
        events.findViewById<View>(R.id.clEventTitleEndRoot).performClick()
        // Unfolding happens right away on the tap, with no wait needed.
        assertEquals(View.VISIBLE, ended.visibility)
        assertEquals("Winter event", ended.getChildAt(0).findViewById<TextView>(R.id.tvBoardEventItemTitle).text.toString())

        running.getChildAt(1).findViewById<View>(R.id.liBoardEventItemRoot).performClick()
        lateinit var next: android.content.Intent
        // nextStartedActivity is null until the detail has loaded and started, so it is polled and
        // captured here.
        waitUntil { shadowOf(events).nextStartedActivity?.also { next = it } != null }
        val detail = Robolectric.buildActivity(BoardEventDetailActivity::class.java, next).setup().get()
        assertEquals("Invite a friend and both of you get hearts.",
            detail.findViewById<TextView>(R.id.tvBoardEventDetail).text.toString())
        // Its button opens the screen the event points to: inviting friends.
        detail.findViewById<View>(R.id.tvBoardEventDetailBtn).apply { assertEquals(View.VISIBLE, visibility) }.performClick()
        // The detail button starts the screen its event points to, here SettingInviteActivity.
        assertEquals(SettingInviteActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
    }

    @Test
    fun aSecondTapWhileTheDetailLoadsOpensNothingMore() {
        signIn("sora@example.com")
        val events = Robolectric.buildActivity(BoardEventActivity::class.java).setup().get()
        val running = events.findViewById<ViewGroup>(R.id.liEventStartItemRoot)
        waitUntil { running.childCount == 2 }

        running.getChildAt(0).findViewById<View>(R.id.liBoardEventItemRoot).performClick()
        // The second tap comes before the first event's detail has loaded.
        running.getChildAt(1).findViewById<View>(R.id.liBoardEventItemRoot).performClick()
        lateinit var next: android.content.Intent
        waitUntil { shadowOf(events).nextStartedActivity?.also { next = it } != null }
        val detail = Robolectric.buildActivity(BoardEventDetailActivity::class.java, next).setup().get()
        // The opened detail is the first event's, showing that the first tap won.
        assertEquals("Get 10 bonus hearts when you complete your profile.",
            detail.findViewById<TextView>(R.id.tvBoardEventDetail).text.toString())
        // The looper runs for a further second so that a late start from the second tap would be
        // queued.
        settle()
        // The first intent was already taken above, so null here means the second tap started
        // nothing.
        assertEquals(null, shadowOf(events).nextStartedActivity)
    }
}
