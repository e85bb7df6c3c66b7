/*
 * Checks MainActivity's shell. The home card fragment must be current with the first bottom item
 * selected, and the drawer header must show the heart count. The notice popup must show the newest
 * notice and record a one-day close in the Room database, and bottom items must switch fragments.
 * The second test uses an existing member to check which fragment each bottom item opens and what
 * view code the FAQ screen receives. Both tests wait for asynchronous loading before reading
 * views.
 */
package com.calnelor.go.main

import android.view.View
import android.widget.TextView
import com.calnelor.go.R
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.api.BoardNoticeApi
import com.calnelor.go.data.db.room.service.WaltzServiceDatabase
import com.calnelor.go.data.db.room.service.entity.PopupCloseType
import com.calnelor.go.data.db.room.service.entity.PopupManageEntity
import com.calnelor.go.data.db.room.service.entity.PopupType
import com.calnelor.go.presentation.view._custom.dialog.NoticeDetailDialog
import com.calnelor.go.presentation.view.board.faq.BoardFaQActivity
import com.calnelor.go.presentation.view.board.faq.data.BoardFaQActivityDTO
import com.calnelor.go.presentation.view.main.feed.FeedFragment
import com.calnelor.go.presentation.view.main.lounge.fragment.LoungeFragment
import com.calnelor.go.presentation.view.main.msg.MessageFragment
import com.calnelor.go.testing.waitUntil
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainShellTest {

    @Test
    fun mainOpensHomeWithTheDrawerTheNoticePopupAndTheTabs() {
        val email = newMember("shell")
        val main = openMain(email)
        // Both the card fragment and the notice dialog appear asynchronously, so every later
        // assertion depends on this wait.
        waitUntil { main.cardFragment != null && ShadowDialog.getLatestDialog() is NoticeDetailDialog }

        val bottom = main.findViewById<BottomNavigationView>(R.id.bottomNavigaionView)
        assertSame(main.cardFragment, main.currentFragment)
        assertEquals(R.id.menu_bottom_0, bottom.selectedItemId)
        // The drawer shows the member's hearts (30 on joining).
        val header = main.findViewById<NavigationView>(R.id.navSideDrawer).getHeaderView(0)
        assertEquals("30", header.findViewById<TextView>(R.id.tvHartCount).text.toString())
        // The popup shows the newest notice.
        val newest = runBlocking { RetrofitUtils.myProvideRetrofit().create(BoardNoticeApi::class.java).selectNoticeList() }
            .data!!.noticeList!![0]
        val popup = ShadowDialog.getLatestDialog()
        assertEquals(newest.noticeTitle, popup.findViewById<TextView>(R.id.tvNoticePopupTitle).text.toString())
        // Closing it keeps it hidden for a day.
        popup.findViewById<View>(R.id.tvNoticePopupLeftBtn).tap()
        var closed: PopupManageEntity? = null
        waitUntil {
            // The DAO is queried on a separate thread that is joined at once, since Room rejects
            // queries on the main thread by default. The loop repeats until the close record
            // exists.
            Thread { closed = WaltzServiceDatabase.getInstance().noticeManageDao().selectByPopupTypeAndPopupNo(PopupType.NOTICE.getType(), newest.noticeRno) }
                .apply { start(); join() }
            closed != null
        }
        assertFalse(popup.isShowing)
        // The left popup button must store the ONE_DAY close type for this notice's number.
        assertEquals(PopupCloseType.ONE_DAY.getType(), closed!!.closeType)

        bottom.selectedItemId = R.id.menu_bottom_3
        waitUntil { main.currentFragment is MessageFragment }
        assertEquals(R.id.menu_bottom_3, bottom.selectedItemId)
    }

    @Test
    fun bottomTabsFollowTheMenuVersionAndTheFaqOpensOnThePageShown() {
        val main = openMain("hana@example.com")
        waitUntil { main.cardFragment != null }
        val bottom = main.findViewById<BottomNavigationView>(R.id.bottomNavigaionView)

        // Menu ver2: the second tab is the lounge and the fifth is my feed.
        bottom.selectedItemId = R.id.menu_bottom_1
        waitUntil { main.currentFragment is LoungeFragment }
        // menu_bottom_4 shows FeedFragment, whose title bar carries the member's name, "Hana".
        bottom.selectedItemId = R.id.menu_bottom_4
        waitUntil { main.currentFragment is FeedFragment }
        assertEquals("Hana", main.findViewById<TextView>(R.id.tv_main_top_logo_feed_title).text.toString())

        main.findViewById<android.view.View>(R.id.ivFaq).tap()
        val faq = startedNext(main, BoardFaQActivity::class.java)
        assertEquals("USMRL", faq.getParcelableExtra<BoardFaQActivityDTO>(BoardFaQActivity.DEF_INTENT_DATA_KEY_BOARD_FAQ)!!.viewCode)
    }
}
