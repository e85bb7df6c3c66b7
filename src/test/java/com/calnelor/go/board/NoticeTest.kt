/*
 * Drives BoardNoticeActivity under Robolectric against the test servers, once opened as the drawer
 * opens it and once started with a notice number in its intent. Both cases sign in first, then
 * poll with waitUntil, because the rows and the detail only appear after the screen's requests
 * complete. The first case also reads the notice list back through BoardNoticeApi, to check that
 * opening a notice changed what the server holds for it.
 */
package com.calnelor.go.board

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.go.R
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.api.BoardNoticeApi
import com.calnelor.go.presentation.view.board.notice.BoardNoticeActivity
import com.calnelor.go.presentation.view.board.notice.data.BoardNoticeActivityData
import com.calnelor.go.presentation.view.profile.ProfileManagementActivity
import com.calnelor.go.testing.signIn
import com.calnelor.go.testing.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Notices: the list from the drawer, a notice's detail, a notice opened by its number. */
@RunWith(RobolectricTestRunner::class)
class NoticeTest {

    @Test
    fun drawerNoticesListTheServersNoticesAndOpenOneAsRead() {
        // The new-mark check below relies on none of this member's notices having been opened yet.
        signIn(joinMember("notice"))
        // startedFromMain builds the intent for the drawer's notice item, and setup runs the
        // activity through create, start and resume.
        val notices = Robolectric.buildActivity(BoardNoticeActivity::class.java, startedFromMain(R.id.liNavItemBtnNotice)).setup().get()
        val rows = notices.findViewById<RecyclerView>(R.id.rvBoardNoticeList)
        // Right after setup the list is still empty, so the case waits for exactly two rows rather
        // than reading them at once.
        waitUntil { rows.childCount == 2 }
        val newest = rows.getChildAt(0)
        assertEquals("Service update", newest.findViewById<TextView>(R.id.tvBoardNoticeItemMsgContent).text.toString())
        // A visible ivBoardNoticeItemNew is what marks the notice as unread in its row.
        assertEquals(View.VISIBLE, newest.findViewById<View>(R.id.ivBoardNoticeItemNew).visibility)

        // The detail opens inside the same activity, so the wait looks its views up on notices
        // with a nullable type, because they do not exist until the tap is handled.
        newest.findViewById<View>(R.id.liBoardNoticeItemRoot).performClick()
        waitUntil { notices.findViewById<TextView?>(R.id.tvBoardNoticeDetailHeaderTitle)?.text?.toString() == "Service update" }
        assertEquals("Chat rooms now show when your message was read.",
            notices.findViewById<TextView>(R.id.tvBoardNoticeDetailContent).text.toString())
        // selectNoticeList is a suspend call, so runBlocking runs it on the test thread.
        val onServer = runBlocking { RetrofitUtils.myProvideRetrofit().create(BoardNoticeApi::class.java).selectNoticeList() }
        // Notice "2" is the one just opened, and a newYn of "n" shows that the server recorded the
        // read; each !! makes the test fail if the response has no data or no list.
        assertEquals("n", onServer.data!!.noticeList!!.first { it.noticeRno == "2" }.newYn)
    }

    @Test
    fun aNoticeNumberOpensThatNoticeStraightAway() {
        signIn("sora@example.com")
        // As showNoticeActivity(noticeRno) starts it from a today-card banner or a view code.
        val intent = Intent(RuntimeEnvironment.getApplication(), BoardNoticeActivity::class.java)
            .putExtra(BoardNoticeActivity.DEF_INTENT_DATA_KEY_BOARD_NOTICE_ACTIVITY, BoardNoticeActivityData("1"))
        // The BoardNoticeActivityData extra carries notice number "1", so the screen shows that
        // notice's detail without the list step.
        val notices = Robolectric.buildActivity(BoardNoticeActivity::class.java, intent).setup().get()
        waitUntil { notices.findViewById<TextView?>(R.id.tvBoardNoticeDetailHeaderTitle)?.text?.toString() == "Welcome" }
        assertEquals("Thanks for joining. Fill in your profile to get better matches.",
            notices.findViewById<TextView>(R.id.tvBoardNoticeDetailContent).text.toString())
        // Its button opens the screen the notice points to.
        val button = notices.findViewById<TextView>(R.id.tvBoardNoticeDetailContentBtn)
        assertEquals("Fill in your profile", button.text.toString())
        button.performClick()
        // nextStartedActivity returns the intent the tap started, which must name
        // ProfileManagementActivity.
        assertEquals(ProfileManagementActivity::class.java.name, shadowOf(notices).nextStartedActivity.component!!.className)
    }
}
