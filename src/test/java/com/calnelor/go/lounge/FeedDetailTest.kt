/*
 * Drives the lounge post detail screen end to end against the server. A test writes a post as one
 * member and signs in as another, or as the writer. It opens the post through the main screen's
 * view code, then acts on the detail views. Each test checks both the server state read back
 * through loungeApi() and the CheckStatus parcel that the detail activity leaves as its result.
 * Titles carry System.nanoTime(), so each test can find its own post among the others.
 */
package com.calnelor.go.lounge

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.go.R
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.presentation.view.main.lounge.activity.list_detail.FeedListDetailActivity
import com.calnelor.go.testing.signIn
import com.calnelor.go.testing.startMain
import com.calnelor.go.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedDetailTest {

    /** Opens a post the way a push or an alarm row does (view code USFV), as the signed-in member. */
    private fun openPost(rno: String): FeedListDetailActivity {
        val main = startMain()
        main.goViewCode(ViewCodeState.피드_상세.viewCode, rno)
        // The second element of the pair is the detail activity started by goViewCode.
        return startNext(main, FeedListDetailActivity::class.java).second
    }

    /** The reply rows sit below the post: scrolls to the last row and looks for the view there. */
    private fun replyView(detail: Activity, id: Int): View? {
        val rows = detail.findViewById<RecyclerView>(R.id.rvFeedListDetail)
        // Rows bind only when scrolled into view, so the last reply row is brought on screen
        // before the lookup.
        rows.scrollToPosition(rows.adapter!!.itemCount - 1)
        // Null is returned until the view is bound and shown, which lets waitUntil poll on it.
        return detail.findViewById<View>(id)?.takeIf { it.isShown }
    }

    private fun checkStatus(detail: Activity): FeedListDetailActivity.CheckStatus {
        assertEquals(Activity.RESULT_OK, shadowOf(detail).resultCode)
        // The !! makes a missing CheckStatus extra fail the test at this point.
        return shadowOf(detail).resultIntent.getParcelableExtra(FeedListDetailActivity.DEF_INTENT_DATA_KEY_CHECK_STATUS)!!
    }

    /** A reader opens a post, replies with an emoji and bookmarks it. */
    @Test
    fun readerRepliesWithAnEmojiAndBookmarksThePost() {
        val title = "Weekend hike ${System.nanoTime()}"
        val rno = writePost("daniel@example.com", title)

        signIn("sora@example.com")
        val detail = openPost(rno)
        waitUntil { shows(detail, title) }

        detail.findViewById<View>(R.id.liSocialDetailEmoji01).performClick()
        // The tag on the member's own reply appears once the emoji reply is stored.
        waitUntil { replyView(detail, R.id.tvFeedReplyTagMyReply) != null }
        // The bookmark sits in the post header, which is out of view after scrolling to the
        // replies.
        detail.findViewById<RecyclerView>(R.id.rvFeedListDetail).scrollToPosition(0)
        waitUntil { detail.findViewById<View>(R.id.feedBookMark)?.isShown == true }
        detail.findViewById<View>(R.id.feedBookMark).performClick()
        waitUntil { checkStatus(detail).isChoiceYn == "y" }

        val feed = data(loungeApi().selectFeed(rno, "USFV"))
        // The single emoji reply shows up on the server as replyCount "1" and replyYn "y", and the
        // bookmark as choiceYn "y".
        assertEquals("1", feed.getJSONObject("feedInfo").getString("replyCount"))
        assertEquals("y", feed.getJSONObject("feedInfo").getString("replyYn"))
        assertEquals("y", feed.getJSONObject("bookmarkButtonInfo").getString("choiceYn"))
        assertTrue(checkStatus(detail).isRead)
    }

    /** The writer sees no emoji row nor bookmark, can like a reply, and deletes the post after confirming. */
    @Test
    fun writerLikesAReplyThenDeletesThePost() {
        val title = "Board games ${System.nanoTime()}"
        val rno = writePost("minho@example.com", title)
        signIn("yuna@example.com")
        // A reply from another member is needed, so that the writer has a reply to like.
        data(loungeApi().updateFeedReply(rno, "2", "USFV"))

        signIn("minho@example.com")
        val detail = openPost(rno)
        waitUntil { shows(detail, title) }
        // Viewing one's own post hides both the emoji row and the bookmark.
        assertFalse(detail.findViewById<View>(R.id.liSocialDetailEmojiRoot).isShown)
        assertFalse(detail.findViewById<View>(R.id.feedBookMark).isShown)
        waitUntil { replyView(detail, R.id.ivSocialDetailIsNotClickHart) != null }

        replyView(detail, R.id.ivSocialDetailIsNotClickHart)!!.performClick()
        waitUntil { replyView(detail, R.id.tvSocialDetailReplyMyReply) != null }
        val reply = data(loungeApi().selectFeedReplyList(rno, "20", "", "USFV")).getJSONArray("replyList").getJSONObject(0)
        assertEquals("y", reply.getString("likeYn"))

        detail.findViewById<RecyclerView>(R.id.rvFeedListDetail).scrollToPosition(0)
        waitUntil { detail.findViewById<View>(R.id.ivSocialDetailMoreBtn)?.isShown == true }
        detail.findViewById<View>(R.id.ivSocialDetailMoreBtn).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // The writer's more menu holds a single item, the delete entry.
        assertEquals(1, popup.menu.size())
        // The menu item id is the string resource id, so the delete entry is found by
        // R.string.delete and its listener is called directly.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.string.delete))
        assertEquals(detail.getString(R.string.feed_detail_dialog_msg_delete), latestDialogMessage())
        confirmDialog()
        waitUntil { detail.isFinishing }

        assertTrue(checkStatus(detail).delete)
        // After the delete, the server returns the result code asserted here instead of the post.
        assertEquals("001800", resultCode(loungeApi().selectFeed(rno, "USFV")))
    }

    /** A post gone since it was listed: the result asks the caller's list to reload. */
    @Test
    fun aPostGoneSinceItWasListedMarksTheCallerForReload() {
        val title = "Gone soon ${System.nanoTime()}"
        val rno = writePost("daniel@example.com", title)
        // The post is deleted before the reader opens it, so loading the detail fails.
        data(loungeApi().deleteFeed(rno, "USFV"))

        signIn("sora@example.com")
        val detail = openPost(rno)
        waitUntil { checkStatus(detail).isRequestError }
        // A request error alone is enough for checkReloadStatus to ask the calling list to reload,
        // even though the post was never read.
        assertTrue(FeedListDetailActivity.checkReloadStatus(checkStatus(detail)))
        assertFalse(checkStatus(detail).isRead)
    }

    /** Tapping the writer's photo on a secret post knocks once (after confirming); a second tap only says so. */
    @Test
    fun knockOnASecretPostIsSentOnce() {
        val title = "Secret dinner ${System.nanoTime()}"
        // A post with secretProfileYn "y" hides the writer's profile, which is what makes the
        // knock available.
        val rno = writePost("daniel@example.com", title, secretProfileYn = "y")

        signIn("hana@example.com")
        val detail = openPost(rno)
        waitUntil { shows(detail, title) }
        detail.findViewById<View>(R.id.civ_social_detail_profile_photo).performClick()
        assertEquals(detail.getString(R.string.feed_detail_dialog_msg_knock), latestDialogMessage())
        confirmDialog()

        // The knock is confirmed on the server through reqOpenProfileYn on the post's
        // knockMessageInfo.
        waitUntil { data(loungeApi().selectFeed(rno, "USFV")).getJSONObject("knockMessageInfo").getString("reqOpenProfileYn") == "y" }
        val answered = System.currentTimeMillis() + 500
        waitUntil { System.currentTimeMillis() > answered } // the app's own answer reaches the screen

        detail.findViewById<View>(R.id.civ_social_detail_profile_photo).performClick()
        // The second tap shows the already-knocked toast and does not open the confirm dialog
        // again.
        assertEquals(detail.getString(R.string.feed_detail_toast_already_knock), ShadowToast.getTextOfLatestToast())
    }
}
