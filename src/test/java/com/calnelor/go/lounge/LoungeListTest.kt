/*
 * Checks that a post written by one member shows up in another member's lounge tab, and that
 * tapping its row opens the post list with that post on top. The post must be seeded first,
 * because writePost signs in as its writer; the reader signs in afterwards.
 */
package com.calnelor.go.lounge

import com.calnelor.go.testing.findText
import android.view.View
import android.widget.TextView
import com.calnelor.go.R
import com.calnelor.go.presentation.view.main.lounge.activity.list_detail.FeedListDetailActivity
import com.calnelor.go.presentation.view.main.lounge.activity.list_detail.dto.FeedListDetailActivityDTO
import com.calnelor.go.presentation.view.main.lounge.fragment.LoungeFragment
import com.calnelor.go.testing.signIn
import com.calnelor.go.testing.startMain
import com.calnelor.go.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoungeListTest {

    /** The lounge tab lists the posts; a tap opens the post list at that post. */
    @Test
    fun loungeTabListsPostsAndOpensTheTappedOne() {
        // The nano-time suffix makes the title unique for each run, so findText matches only this
        // post even when earlier runs left posts on the server.
        val title = "Coffee walk ${System.nanoTime()}"
        val rno = writePost("daniel@example.com", title)

        signIn("sora@example.com")
        val main = startMain()
        main.findViewById<View>(R.id.menu_bottom_1).performClick()
        waitUntil { shows(main, title) }
        assertTrue(main.currentFragment is LoungeFragment)

        // itemOf climbs from the title's TextView up to the RecyclerView row, so the click reaches
        // the row's own listener.
        itemOf(findText(main.window.decorView, title)!!).performClick()
        val (intent, detail) = startNext(main, FeedListDetailActivity::class.java)
        val dto = intent.getParcelableExtra<FeedListDetailActivityDTO>(FeedListDetailActivity.DEF_INTENT_DATA_KEY_FEED_LIST_DETAIL_ACTIVITY_DTO)!!
        assertEquals(rno, dto.fistSelectServiceRno)
        assertFalse(dto.isSingleContent)

        // The list of posts opens with the tapped post on top.
        waitUntil { detail.findViewById<TextView>(R.id.tv_social_detail_content_title)?.text?.toString() == title }
    }
}
