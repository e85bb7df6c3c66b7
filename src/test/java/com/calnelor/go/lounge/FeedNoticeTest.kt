package com.calnelor.go.lounge

import android.view.View
import android.widget.TextView
import com.calnelor.go.R
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.presentation.view.main.lounge.activity.notice.FeedNoticeActivity
import com.calnelor.go.testing.signIn
import com.calnelor.go.testing.startMain
import com.calnelor.go.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedNoticeTest {

    /** Opens the lounge notice the way a push, popup or alarm row names it (view code USPV-8 with the post's number). */
    private fun openNotice(rno: String): FeedNoticeActivity {
        signIn("sora@example.com")
        val main = startMain()
        main.goViewCode(ViewCodeState.라운지_공지.viewCode, rno)
        return startNext(main, FeedNoticeActivity::class.java).second
    }

    /** The lounge notice shows its title and text. */
    @Test
    fun loungeNoticeShowsItsTitleAndText() {
        val title = "Lounge rules ${System.nanoTime()}"
        val rno = writePost("minho@example.com", title)

        val notice = openNotice(rno)
        waitUntil { notice.findViewById<View>(R.id.sv_content_root).visibility == View.VISIBLE }
        assertEquals(title, notice.findViewById<TextView>(R.id.tv_social_notice_content_title).text.toString())
        assertEquals("Join me", notice.findViewById<TextView>(R.id.tv_social_notice_party_content).text.toString())
    }

    /** A notice taken down meanwhile leaves the screen empty rather than showing stale text. */
    @Test
    fun removedNoticeShowsNoContent() {
        val rno = writePost("minho@example.com", "Old rules ${System.nanoTime()}")
        data(loungeApi().deleteFeed(rno, "USPV-8"))

        val notice = openNotice(rno)
        waitUntil { ShadowToast.getTextOfLatestToast() == "The post was not found" }
        assertEquals(View.INVISIBLE, notice.findViewById<View>(R.id.sv_content_root).visibility)
    }
}
