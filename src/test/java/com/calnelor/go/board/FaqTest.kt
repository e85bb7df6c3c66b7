/*
 * Tests of BoardFaQActivity. Each section row unfolds its question list on a tap, and each
 * question unfolds its answer. Entering from the drawer, every section starts folded. Entering
 * from another screen's help button, the section named by that screen's intent starts unfolded.
 */
package com.calnelor.go.board

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.go.R
import com.calnelor.go.presentation.view.board.faq.BoardFaQActivity
import com.calnelor.go.presentation.view.store.StoreActivity
import com.calnelor.go.testing.signIn
import com.calnelor.go.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** FAQ: the sections from the drawer, and the section a screen's help button asks for. */
@RunWith(RobolectricTestRunner::class)
class FaqTest {

    @Test
    fun drawerFaqOpensASectionAndAnAnswer() {
        signIn("sora@example.com")
        val faq = Robolectric.buildActivity(BoardFaQActivity::class.java, startedFromMain(R.id.liNavItemBtnFaQ)).setup().get()
        val sections = faq.findViewById<RecyclerView>(R.id.rvBoardFaqList)
        // Two sections come from the test server; index 1 is Hearts.
        waitUntil { sections.childCount == 2 }
        val hearts = sections.getChildAt(1)
        assertEquals("Hearts", hearts.findViewById<TextView>(R.id.tvBoardFaqGroupTitle).text.toString())
        // Questions stay hidden until their section is tapped.
        assertEquals(View.GONE, hearts.findViewById<View>(R.id.liBoardQaqListRoot).visibility)

        hearts.findViewById<View>(R.id.liBoardFaqGroupRoot).performClick()
        lateinit var questions: ViewGroup
        // The questions load after the tap. The row is looked up again on each poll because the
        // RecyclerView may bind it to a new view.
        waitUntil { (sections.getChildAt(1).findViewById<ViewGroup>(R.id.liBoardQaqListRoot).also { questions = it }).childCount == 2 }
        val first = questions.getChildAt(0)
        assertEquals("What are hearts for?", first.findViewById<TextView>(R.id.tvBoardFaqGroupItemQuestion).text.toString())
        val answer = first.findViewById<TextView>(R.id.tvBoardFaqGroupItemAnswer)
        assertEquals(View.GONE, answer.visibility)
        first.findViewById<View>(R.id.liBoardFaqGroupItemRoot).performClick()
        // The answer opens at once on the tap.
        assertEquals(View.VISIBLE, answer.visibility)
        assertEquals("Hearts open chats, profiles and extra cards.", answer.text.toString())
    }

    @Test
    fun aScreensHelpButtonOpensItsOwnSection() {
        signIn("sora@example.com")
        val store = Robolectric.buildActivity(StoreActivity::class.java).setup().get()
        // The store's right-hand app-bar button starts the FAQ, and its intent names the section
        // to open.
        store.findViewById<View>(R.id.btnRight).performClick()
        val faq = Robolectric.buildActivity(BoardFaQActivity::class.java, shadowOf(store).nextStartedActivity).setup().get()
        val sections = faq.findViewById<RecyclerView>(R.id.rvBoardFaqList)
        waitUntil { sections.childCount == 2 && sections.getChildAt(1).findViewById<ViewGroup>(R.id.liBoardQaqListRoot).childCount == 2 }
        assertEquals(View.VISIBLE, sections.getChildAt(1).findViewById<View>(R.id.liBoardQaqListRoot).visibility)
        // Only the requested section is unfolded; the first section stays closed.
        assertEquals(View.GONE, sections.getChildAt(0).findViewById<View>(R.id.liBoardQaqListRoot).visibility)
    }
}
