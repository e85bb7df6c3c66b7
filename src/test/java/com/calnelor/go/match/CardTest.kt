/*
 * Robolectric tests of the card pages on MainActivity: today's cards, the profile-list home page,
 * the evaluation page, paid extra cards and the prompt shown to members with unfinished profiles.
 * Each test joins a fresh member through the match-package newMember, signs in, opens main with
 * startMain and waits for the page's fragment. Expected values come from calling the same card
 * APIs with the member's key and comparing them with what the views show. Rows are bound only once
 * layOut measures the list, so polling loops lay it out again before they read rows.
 */
package com.calnelor.go.match

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.go.R
import com.calnelor.go.common.enum_.GenderType
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.data.api.CardApi
import com.calnelor.go.data.api.EvalGradeApiInterface
import com.calnelor.go.data.api.MatchOtherProfileListApiInterface
import com.calnelor.go.data.remote.api.CommApi
import com.calnelor.go.presentation.view.main.card.today.rv.TodayCardTimerViewHolder
import com.calnelor.go.presentation.view.main.eval.fragment.EvalGradeFragment
import com.calnelor.go.presentation.view.main.profileList.fragment.ProfileDetailFragment
import com.calnelor.go.testing.TestServers
import com.calnelor.go.presentation.view.main.card.today.TodayCardFragment
import com.calnelor.go.presentation.view.main.card.today.rv.TodayCardItemViewHolder
import com.calnelor.go.presentation.view.profile.activity.detail.ProfileDetailFeedActivity
import com.calnelor.go.presentation.view.profile.activity.detail.dto.ProfileDetailFeedDTO
import com.calnelor.go.testing.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CardTest {

    /** The first card row of the list, once the list has loaded. */
    private fun firstCard(rv: RecyclerView): TodayCardItemViewHolder {
        // Set inside the polling block, so the result survives the loop.
        var holder: TodayCardItemViewHolder? = null
        waitUntil {
            rv.layOut()
            // Positions that are not laid out give null, and rows of other types, such as the
            // timer row, fail the cast, so this finds the first real card; an adapter that is not
            // yet set counts as zero items.
            holder = (0 until (rv.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { rv.findViewHolderForAdapterPosition(it) as? TodayCardItemViewHolder }
            holder != null
        }
        return holder!!
    }

    /** The home tab lists today's cards; a tap unveils a card, the next opens its profile. */
    @Test
    fun todayCardOpensTheProfile() {
        signIn(newMember("Mateo", GenderType.MAN))
        val main = startMain()
        val rv = main.awaitFragment<TodayCardFragment>().requireView().findViewById<RecyclerView>(R.id.rvTodayCardList)
        val card = firstCard(rv)

        // The first tap unveils the card and the second opens its profile; waiting for the
        // nickname and age line between them keeps the second tap from landing on a card still
        // being unveiled.
        card.itemView.performClick()
        waitUntil { rv.layOut(); card.tvTodayCardNicAndAge.isShown }
        card.itemView.performClick()

        // Read without waiting, so the second tap must start the profile screen at once.
        val next = shadowOf(main).nextStartedActivity
        assertEquals(ProfileDetailFeedActivity::class.java.name, next.component!!.className)
        val dto = next.getParcelableExtra<ProfileDetailFeedDTO>(ProfileDetailFeedActivity.DEF_INTENT_DATA_KEY_PROFILE_DETAIL_FEED_DATA)!!
        assertEquals("UMTC", dto.checkState.callViewName)
        // The card is looked up by the id the intent carries, since the list order alone does not
        // tie it to the row that was tapped.
        val shown = runBlocking { RetrofitUtils.myProvideRetrofit().create(CardApi::class.java).selectMatchTodayCardList() }
            .data!!.matchList!!.first { it.matchUserId == dto.otherUserId }
        assertEquals(shown.userInfo1, card.tvTodayCardNicAndAge.text.toString())
    }

    /** With the profile list as home page, it shows the head profile of the server's list. */
    @Test
    fun profileListShowsTheHeadProfile() {
        val me = newMember("Pablo", GenderType.MAN)
        // Hiding the today-card menu for this member before sign-in is what makes the profile list
        // the home page.
        TestServers.servers.menuVisible(me.email, "tab_today_card", false)
        signIn(me)
        val main = startMain()
        val page = main.awaitFragment<ProfileDetailFragment>()
        val head = runBlocking { RetrofitUtils.myProvideRetrofit().create(MatchOtherProfileListApiInterface::class.java).selectMatchOtherProfileList() }
            .data!!.matchList!![0]
        // Matching on the head profile's introduce answer identifies it on screen without relying
        // on nicknames.
        val intro = head.interviewList!!.first { it.interviewCode == "introduce" }.interviewValue!!
        waitUntil { page.requireView().findViewById<RecyclerView>(R.id.rvProfileDetail).layOut().shownTexts().contains(intro) }
    }

    /** The evaluation page shows the head card; a confirmed star rating brings the next one. */
    @Test
    fun rateTheHeadEvalCard() {
        signIn(newMember("Quentin", GenderType.MAN))
        val main = startMain()
        main.awaitFragment<TodayCardFragment>()
        main.goMenu("tab_eval")
        val eval = main.awaitFragment<EvalGradeFragment>()
        // Fetched before rating, so the head card and the next card are both known in advance.
        val cards = evalCards().matchList!!
        fun shownNic() = eval.view?.findViewById<TextView>(R.id.tvEvalGradeSub01NickName)?.text?.toString()
        waitUntil { shownNic() == cards[0].nic }

        eval.requireView().findViewById<View>(R.id.liEvaluationStart04Right).performClick()
        // The rating control opens a confirm dialog, and the rating counts only after tvRight is
        // tapped in that dialog.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvRight).performClick()

        waitUntil { shownNic() == cards[1].nic }
        // After exactly one confirmed rating, the server's count reads "1".
        assertEquals("1", evalCards().evalCardCount)
    }

    /** More today cards cost their hearts after a question; without enough hearts the store is offered. */
    @Test
    fun moreCardsCostHearts() {
        signIn(newMember("Rafael", GenderType.MAN))
        val cardApi = RetrofitUtils.myProvideRetrofit().create(CardApi::class.java)
        // The nine extra cards are bought through the API before main opens; one more bought on
        // screen must then leave the hearts at "0", as checked below.
        repeat(9) { runBlocking { cardApi.updateAddMatchTodayCard() } }
        val main = startMain()
        val rv = main.awaitFragment<TodayCardFragment>().requireView().findViewById<RecyclerView>(R.id.rvTodayCardList)
        firstCard(rv)
        // The more-cards button sits on the timer row, so the first TodayCardTimerViewHolder is
        // looked up afresh on each call.
        fun tapMore() = (0 until rv.adapter!!.itemCount).firstNotNullOf { rv.findViewHolderForAdapterPosition(it) as? TodayCardTimerViewHolder }
            .itemView.findViewById<View>(R.id.liTodayCardGetMoreCard).performClick()

        tapMore()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvHeartDialogOk).performClick()
        // The local heart count is polled first, then compared with the server's own figure.
        waitUntil { AppPreferences.getUserHeartQty() == "0" }
        assertEquals("0", data(RetrofitUtils.provideRetrofit().create(CommApi::class.java).selectUserInfo()).getString("heartQty"))

        // The block returns true, so it runs once: a single layout pass that rebinds the list
        // after the purchase.
        waitUntil { rv.layOut(); true }
        tapMore()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvHeartDialogOk).performClick()
        val notEnough = main.getString(R.string.not_enough_heart_dialog_msg)
        // The second request opens a dialog showing the not-enough-hearts message, and the
        // server's count stays at "0".
        assertTrue(ShadowDialog.getLatestDialog().window!!.decorView.shownTexts().contains(notEnough))
        assertEquals("0", data(RetrofitUtils.provideRetrofit().create(CommApi::class.java).selectUserInfo()).getString("heartQty"))
    }

    /** A member whose profile is not complete is asked to complete it instead of opening or rating a card. */
    @Test
    fun incompleteProfileIsAskedToCompleteIt() {
        // With complete false, the member gets no introduction and no photos, which the card pages
        // ask for.
        signIn(newMember("Sven", GenderType.MAN, complete = false))
        val main = startMain()
        val ask = main.getString(R.string.profile_check_please_complete_init_profile)
        val rv = main.awaitFragment<TodayCardFragment>().requireView().findViewById<RecyclerView>(R.id.rvTodayCardList)

        firstCard(rv).itemView.performClick()
        assertTrue(ShadowDialog.getLatestDialog().window!!.decorView.shownTexts().contains(ask))
        // No screen is started; only the prompt is shown.
        assertNull(shadowOf(main).nextStartedActivity)

        // The prompt is dismissed so it cannot cover the evaluation page.
        ShadowDialog.getLatestDialog().dismiss()
        main.goMenu("tab_eval")
        val eval = main.awaitFragment<EvalGradeFragment>()
        waitUntil { eval.view?.findViewById<TextView>(R.id.tvEvalGradeSub01NickName) != null }
        eval.requireView().findViewById<View>(R.id.liEvaluationStart04Right).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvRight).performClick()
        assertTrue(ShadowDialog.getLatestDialog().window!!.decorView.shownTexts().contains(ask))
        waitUntil { rv.layOut(); true }
        // The rating attempt was refused, so the server recorded none.
        assertEquals("0", evalCards().evalCardCount)
    }

    /**
     * Reads the evaluation list and count under the signed-in member's key, blocking on the
     * suspend call.
     */
    private fun evalCards() = runBlocking { RetrofitUtils.myProvideRetrofit().create(EvalGradeApiInterface::class.java).selectMatchEvalCardList() }.data!!
}
