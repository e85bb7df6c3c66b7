/*
 * Checks SocialMyActivity, reached through the lounge tab's floating buttons. Its three tab pages
 * list the member's own posts, saved posts, and posts whose writer the member asked to see.
 * Seeding uses writePost, which changes who is signed in, so the member left signed in after
 * set-up is the one viewing the screen. The unsave test clears the bookmark in the detail and
 * waits for the detail's CheckStatus to report it. It then passes that result back to
 * SocialMyActivity by hand.
 */
package com.calnelor.go.lounge

import com.calnelor.go.testing.findText
import android.app.Activity
import android.view.View
import com.calnelor.go.R
import com.google.android.material.tabs.TabLayout
import com.calnelor.go.presentation.view.main.lounge.activity._my.SocialMyActivity
import com.calnelor.go.presentation.view.main.lounge.activity.list_detail.FeedListDetailActivity
import com.calnelor.go.presentation.view.main.lounge.fragment.LoungeFragment
import com.calnelor.go.testing.signIn
import com.calnelor.go.testing.startMain
import com.calnelor.go.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SocialMyTest {

    /** The lounge menu's "my lounge" button, as the signed-in member. */
    private fun openMyLounge(): SocialMyActivity {
        val main = startMain()
        main.findViewById<View>(R.id.menu_bottom_1).performClick()
        waitUntil { main.currentFragment is LoungeFragment }
        // fab is clicked before fab2, and the next started activity must then be SocialMyActivity.
        main.findViewById<View>(R.id.fab).performClick()
        main.findViewById<View>(R.id.fab2).performClick()
        return startNext(main, SocialMyActivity::class.java).second
    }

    /** Taps the tab, then gives its page. */
    private fun page(my: SocialMyActivity, index: Int): View {
        my.findViewById<TabLayout>(R.id.tl_social_my).getTabAt(index)!!.select()
        // arrSocialMyFragment is indexed in tab order, so the tests search index 0 for own posts,
        // 1 for saved posts and 2 for requests.
        return my.arrSocialMyFragment[index].requireView()
    }

    /** My lounge lists my posts, the posts I saved and the posts I asked to see the writer of. */
    @Test
    fun myLoungeListsMyPostsSavedPostsAndMyRequests() {
        val saved = "Saved one ${System.nanoTime()}"
        val savedRno = writePost("daniel@example.com", saved)
        val knocked = "Knocked one ${System.nanoTime()}"
        val knockedRno = writePost("daniel@example.com", knocked, secretProfileYn = "y")
        val mine = "Mine ${System.nanoTime()}"
        writePost("jisoo@example.com", mine)
        // Both calls run as jisoo, the last writer, so jisoo owns the bookmark and the knock on
        // daniel's two posts. The knocked post was written with secretProfileYn "y".
        data(loungeApi().updateFeedBookmark(savedRno, "y", "USFV"))
        data(loungeApi().insertKnock(knockedRno, "USFV"))

        val my = openMyLounge()
        waitUntil { findText(page(my, 0), mine) != null }
        waitUntil { findText(page(my, 1), saved) != null }
        waitUntil { findText(page(my, 2), knocked) != null }
    }

    /** A post un-saved from its detail leaves the saved tab. */
    @Test
    fun postUnsavedInItsDetailLeavesTheSavedTab() {
        val title = "Unsave me ${System.nanoTime()}"
        val rno = writePost("minho@example.com", title)
        signIn("jisoo@example.com")
        data(loungeApi().updateFeedBookmark(rno, "y", "USFV"))

        val my = openMyLounge()
        waitUntil { findText(page(my, 1), title) != null }
        itemOf(findText(page(my, 1), title)!!).performClick()
        val (intent, detail) = startNext(my, FeedListDetailActivity::class.java)
        waitUntil { shows(detail, title) }
        detail.findViewById<View>(R.id.feedBookMark).performClick()
        // Polls the detail's pending result until unBookMark is true, so SocialMyActivity receives
        // the final status when it is handed on.
        waitUntil {
            shadowOf(detail).resultIntent.getParcelableExtra<FeedListDetailActivity.CheckStatus>(FeedListDetailActivity.DEF_INTENT_DATA_KEY_CHECK_STATUS)!!.unBookMark
        }

        shadowOf(my).receiveResult(intent, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
        waitUntil { findText(page(my, 1), title) == null }
        assertEquals(Activity.RESULT_OK, shadowOf(detail).resultCode)
    }
}
