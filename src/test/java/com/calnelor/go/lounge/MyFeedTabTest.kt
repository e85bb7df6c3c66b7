/*
 * Opens the fifth bottom tab, FeedFragment, and checks that it lists the signed-in member's own
 * posts and saved posts, and that its post count matches the server's. Posts are seeded with
 * writePost, which signs in as each writer. The member left signed in when feedTab runs is
 * therefore the last writer: yuna in the first test, hana in the second. The delete test opens a
 * post's detail from the my-posts page and deletes it through the popup menu and a confirm dialog.
 * It then hands the detail's result back to MainActivity so the page and the count refresh.
 */
package com.calnelor.go.lounge

import com.calnelor.go.testing.findText
import android.view.View
import android.widget.TextView
import com.calnelor.go.R
import com.google.android.material.tabs.TabLayout
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.FeedStoryApi
import com.calnelor.go.presentation.view.main.MainActivity
import com.calnelor.go.presentation.view.main.feed.FeedFragment
import com.calnelor.go.presentation.view.main.lounge.activity.list_detail.FeedListDetailActivity
import com.calnelor.go.presentation.view.main.lounge.activity.list_detail.dto.FeedListDetailActivityDTO
import com.calnelor.go.testing.startMain
import com.calnelor.go.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class MyFeedTabTest {

    /**
     * Waits for currentFragment to become FeedFragment before the cast, because the swap after the
     * menu click is observed asynchronously.
     */
    private fun feedTab(): Pair<MainActivity, FeedFragment> {
        val main = startMain()
        main.findViewById<View>(R.id.menu_bottom_4).performClick()
        waitUntil { main.currentFragment is FeedFragment }
        return main to main.currentFragment as FeedFragment
    }

    private fun feedCount(feed: FeedFragment) = feed.requireView().findViewById<TextView>(R.id.feedCount).text.toString()

    /**
     * Reads the count the server reports for the signed-in member, so the assertions compare
     * against live data rather than a fixed number.
     */
    private fun serverFeedCount() = data(RetrofitUtils.provideRetrofit().create(FeedStoryApi::class.java).selectMyFeedHome()).getString("feedCount")

    /** The feed tab shows my counts, my posts and the posts I saved. */
    @Test
    fun feedTabShowsMyCountsPostsAndSavedPosts() {
        val saved = "Saved feed ${System.nanoTime()}"
        val savedRno = writePost("sora@example.com", saved)
        val mine = "My feed ${System.nanoTime()}"
        writePost("yuna@example.com", mine)
        // Runs while yuna is signed in, since she was the last writer, so the bookmark on sora's
        // post belongs to yuna, whose feed tab opens next.
        data(loungeApi().updateFeedBookmark(savedRno, "y", "USFV"))

        val (_, feed) = feedTab()
        waitUntil { findText(feed.myFeedFragment!!.requireView(), mine) != null }
        // Tab index 1 switches to the saved-posts page, which is searched through
        // myInterestFeedFragment.
        feed.requireView().findViewById<TabLayout>(R.id.tlFeed).getTabAt(1)!!.select()
        waitUntil { findText(feed.myInterestFeedFragment!!.requireView(), saved) != null }
        waitUntil { feedCount(feed).isNotEmpty() }
        assertEquals(serverFeedCount(), feedCount(feed))
    }

    /** A post deleted from its detail leaves my posts, and the count follows. */
    @Test
    fun postDeletedFromItsDetailLeavesTheTab() {
        val title = "Delete from feed ${System.nanoTime()}"
        writePost("hana@example.com", title)

        val (main, feed) = feedTab()
        waitUntil { findText(feed.myFeedFragment!!.requireView(), title) != null }
        // The count is read before deleting, and the label must already show it. The later check
        // for one less, for example 5 then 4, then shows the drop came from the delete.
        val before = serverFeedCount()
        waitUntil { feedCount(feed) == before }
        itemOf(findText(feed.myFeedFragment!!.requireView(), title)!!).performClick()
        val (intent, detail) = startNext(main, FeedListDetailActivity::class.java)
        assertTrue(intent.getParcelableExtra<FeedListDetailActivityDTO>(FeedListDetailActivity.DEF_INTENT_DATA_KEY_FEED_LIST_DETAIL_ACTIVITY_DTO)!!.isMyContent)
        waitUntil { shows(detail, title) }

        detail.findViewById<View>(R.id.ivSocialDetailMoreBtn).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // Drives the popup through its click listener; the delete item is looked up by the
        // R.string.delete resource, which serves as its menu id.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.string.delete))
        confirmDialog()
        waitUntil { detail.isFinishing }

        // The detail's result code and intent are passed to main by hand against the intent that
        // started the detail. After that the test waits for the post to leave the page and for the
        // count to fall.
        shadowOf(main).receiveResult(intent, shadowOf(detail).resultCode, shadowOf(detail).resultIntent)
        waitUntil { findText(feed.myFeedFragment!!.requireView(), title) == null }
        waitUntil { feedCount(feed) == "${before.toInt() - 1}" }
    }
}
