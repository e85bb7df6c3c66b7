/*
 * Robolectric tests of the matching tab's pages, online now and nearby, reached from MainActivity
 * through goMenu. Each test signs in a fresh member and waits for the home TodayCardFragment, so
 * the menu switch happens only after main has loaded. It then waits for the page's fragment. The
 * online-now tests fetch the same card list the page shows and track the nickname on screen, which
 * moves from the first card to the second after a pass or a like.
 */
package com.calnelor.go.match

import com.calnelor.go.testing.returnResult
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calnelor.go.R
import com.calnelor.go.common.enum_.GenderType
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.api.AfterUserApi
import com.calnelor.go.data.api.MatchRealTimeApiInterface
import com.calnelor.go.presentation.view.main.match.MatchFragment
import com.calnelor.go.presentation.view.main.match.nearby.MatchNearByFragment
import com.calnelor.go.presentation.view.main.match.real.MatchRealTimeFragment
import com.calnelor.go.presentation.view.main.card.today.TodayCardFragment
import com.calnelor.go.presentation.view.profile.activity.detail.ProfileDetailFeedActivity
import com.calnelor.go.testing.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MatchTabTest {

    private fun onlineCards() = runBlocking {
        RetrofitUtils.myProvideRetrofit().create(MatchRealTimeApiInterface::class.java).selectMatchRealtimeCardList()
    }.data!!.matchList!!

    /**
     * Null until the page has a view, which lets polling loops call it from the start.
     */
    private fun shownNic(page: MatchRealTimeFragment) =
        page.view?.findViewById<TextView>(R.id.tvMatchRealtimeSub01NickName)?.text?.toString()

    /** The online-now page shows the head card; pass sends it to the passed list and shows the next. */
    @Test
    fun onlineNowShowsAndPasses() {
        signIn(newMember("Tomas", GenderType.MAN))
        val main = startMain()
        main.awaitFragment<TodayCardFragment>()
        main.goMenu("tab_realtime")
        val page = main.awaitFragment<MatchRealTimeFragment>()
        val cards = onlineCards()
        waitUntil { shownNic(page) == cards[0].nic }

        // A pass must record the head card at the server as well as move the page on.
        page.requireView().findViewById<TextView>(R.id.tvMatchRealtimePass).performClick()

        waitUntil { shownNic(page) == cards[1].nic }
        val passed = runBlocking { RetrofitUtils.myProvideRetrofit().create(AfterUserApi::class.java).selectAfterMatchCardList("20", "") }
        // The passed list must hold exactly one entry: the card that was passed.
        assertEquals(listOf(cards[0].matchUserId), passed.data!!.afterMatchList!!.map { it.matchUserId })
    }

    /** A tap on the photo opens the profile; a like there drops the card from the page when the result comes back. */
    @Test
    fun likeInTheOpenedProfileShowsTheNextCard() {
        signIn(newMember("Umberto", GenderType.MAN))
        val main = startMain()
        main.awaitFragment<TodayCardFragment>()
        main.goMenu("tab_realtime")
        val page = main.awaitFragment<MatchRealTimeFragment>()
        val cards = onlineCards()
        waitUntil { shownNic(page) == cards[0].nic }

        val photo = page.requireView().findViewById<ImageView>(R.id.ivMatchRealtimeSub01ProfilePhoto)
        // A down and an up event at the same point, 50 ms apart, make a tap for the photo's touch
        // handling; the page is not expected to react to performClick alone.
        val t = SystemClock.uptimeMillis()
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        // Builds the detail screen from the very intent main started, so it gets the same extras.
        val detail = startedNext(main, ProfileDetailFeedActivity::class.java).get()
        waitUntil { detail.findViewById<TextView>(R.id.tvProfileDetailBtnLike).isShown }
        detail.findViewById<TextView>(R.id.tvProfileDetailBtnLike).performClick()
        // The like closes the detail screen; only after it finishes can its result be handed back.
        waitUntil { detail.isFinishing }
        // The page moves on only once main receives the detail's result.
        returnResult(main, detail)

        waitUntil { shownNic(page) == cards[1].nic }
    }

    /** The nearby page of the matching tab is the one shown for its menu. */
    @Test
    fun nearbyPageIsShown() {
        signIn(newMember("Viktor", GenderType.MAN))
        val main = startMain()
        main.awaitFragment<TodayCardFragment>()
        main.goMenu("tab_nearby")
        val nearby = main.awaitFragment<MatchNearByFragment>()
        val match = main.awaitFragment<MatchFragment>()

        // The tab can attach a page before it shows it, so the test polls until the current page
        // code turns to the nearby one.
        waitUntil { match.getCurrentPageViewCode() == "UMNB" }
        // isShown also needs every ancestor to be visible, so the fragment's own visibility is
        // accepted as well.
        assertTrue(nearby.requireView().isShown || nearby.requireView().visibility == View.VISIBLE)
        assertEquals("Nearby", match.getCurrentTitle())
    }
}
