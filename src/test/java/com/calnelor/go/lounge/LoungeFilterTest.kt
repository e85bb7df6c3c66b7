package com.calnelor.go.lounge

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.calnelor.go.R
import com.calnelor.go.board.settle
import com.calnelor.go.presentation.view._custom.seekbar.widget.RangeSeekBar
import com.calnelor.go.presentation.view.main.MainActivity
import com.calnelor.go.presentation.view.main.lounge.activity.filter.SocialFilterActivity
import com.calnelor.go.presentation.view.main.lounge.fragment.LoungeFragment
import com.calnelor.go.presentation.view.main.lounge.fragment.dto.FilterResultDTO
import com.calnelor.go.testing.returnResult
import com.calnelor.go.testing.signIn
import com.calnelor.go.testing.startMain
import com.calnelor.go.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoungeFilterTest {

    /** Signs in with a known lounge filter (ages 20 to 45) and shows the lounge tab. */
    private fun loungeTab(email: String): MainActivity {
        signIn(email)
        data(loungeApi().updateUserCfgFilter("lounge", "20", "45", "0", "30", "0"))
        val main = startMain()
        main.findViewById<View>(R.id.menu_bottom_1).performClick()
        waitUntil { main.currentFragment is LoungeFragment && main.findViewById<View>(R.id.ivFilter).isShown }
        return main
    }

    private fun openFilter(main: MainActivity): SocialFilterActivity {
        main.findViewById<View>(R.id.ivFilter).performClick()
        val filter = startNext(main, SocialFilterActivity::class.java).second
        waitUntil { filter.findViewById<View>(R.id.sb_party_filter_age).width > 0 && ageText(filter).isNotEmpty() }
        return filter
    }

    private fun ageText(filter: Activity) = filter.findViewById<TextView>(R.id.tv_party_filter_age_value).text.toString()

    /** A finger put down at x on the age bar and lifted. */
    private fun drag(filter: Activity, x: Float) {
        val bar = filter.findViewById<RangeSeekBar>(R.id.sb_party_filter_age)
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP)) {
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, bar.height / 2f, 0))
        }
    }

    /** The lounge filter button opens the filter; a new age range is saved when leaving, and the list follows it. */
    @Test
    fun newAgeRangeIsSavedOnLeaving() {
        val title = "Picnic ${System.nanoTime()}"
        writePost("daniel@example.com", title) // Daniel is in his thirties
        val main = loungeTab("minho@example.com")
        waitUntil { shows(main, title) }
        val filter = openFilter(main)
        assertEquals("20 ~ 45", ageText(filter))

        // The oldest end pulls the youngest up: a range spans at most 20 ages.
        drag(filter, filter.findViewById<View>(R.id.sb_party_filter_age).width - 1f)
        assertEquals("51 ~ 70+", ageText(filter))
        filter.onBackPressed()
        waitUntil { filter.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(filter).resultCode)
        assertEquals("lounge", shadowOf(filter).resultIntent.getParcelableExtra<FilterResultDTO>(LoungeFragment.DEF_INTENT_KEY_FILTER_SETTING_RESULT)!!.filterType)
        val saved = data(loungeApi().selectUserCfgFilter("lounge"))
        assertEquals("51", saved.getString("age1"))
        assertEquals("70", saved.getString("age2"))

        // The reloaded list leaves out the writers outside the range.
        returnResult(main, filter)
        waitUntil { !shows(main, title) }
        settle()
        assertFalse(shows(main, title))
    }

    /** Leaving unchanged closes at once with no result; moving the youngest end down pulls the oldest with it. */
    @Test
    fun unchangedFilterIsNotSavedAndTheSpanFollowsTheMovedEnd() {
        val main = loungeTab("daniel@example.com")
        val unchanged = openFilter(main)
        unchanged.onBackPressed()
        assertTrue(unchanged.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unchanged).resultCode)
        assertNull(shadowOf(unchanged).resultIntent)

        val filter = openFilter(main)
        drag(filter, 0f)
        assertEquals("19 ~ 38", ageText(filter))
    }
}
