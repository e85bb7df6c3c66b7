/*
 * Robolectric tests for the message tabs on the main screen: received likes, interest users,
 * knocks and passed users. Each test first sets up server state through the Retrofit APIs with one
 * member signed in, then signs in another member. It then opens a tab with openTab and clicks a
 * row. detailFor reads the ProfileDetailFeedDTO that the click put in the next started activity's
 * intent, and starts that activity. The test checks the DTO, the detail screen and the server's
 * state. The order of signIn calls decides whose session sends each request, so moving a signIn
 * changes which member a like, score or knock comes from.
 */
package com.calnelor.go.match

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.go.R
import com.calnelor.go.common.enum_.GenderType
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.api.KnockUserApi
import com.calnelor.go.data.api.ReceiveLikeApi
import com.calnelor.go.data.remote.api.ConnectionApi
import com.calnelor.go.data.remote.api.LoungeFeedApi
import com.calnelor.go.data.remote.api.MsgApi
import com.calnelor.go.data.remote.api.ProfileApi
import com.calnelor.go.presentation.view.main.MainActivity
import com.calnelor.go.presentation.view.main.card.today.TodayCardFragment
import com.calnelor.go.presentation.view.main.msg.fragment.after.AfterUserFragment
import com.calnelor.go.presentation.view.main.msg.fragment.interest.InterestUserFragment
import com.calnelor.go.presentation.view.main.msg.fragment.interest.activity.request.ConfirmMyProfileListActivity
import com.calnelor.go.presentation.view.main.msg.fragment.knock.KnockUserFragment
import com.calnelor.go.presentation.view.main.msg.fragment.like.ReceiveLikeFragment
import com.calnelor.go.presentation.view.profile.activity.detail.ProfileDetailFeedActivity
import com.calnelor.go.presentation.view.profile.activity.detail.dto.ProfileDetailFeedDTO
import com.calnelor.go.testing.waitUntil
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MessageTabTest {

    /**
     * A new ConnectionApi proxy is built on each call from RetrofitUtils' shared Retrofit, so it
     * uses whatever session the last signIn set up.
     */
    private fun connection() = RetrofitUtils.provideRetrofit().create(ConnectionApi::class.java)

    /** The main screen on the given message tab, with that tab's list once it shows the text. */
    private fun openTab(menuId: String, listId: Int, text: String, page: (MainActivity) -> View): Pair<MainActivity, RecyclerView> {
        // openTab needs a main screen that has finished its first load.
        val main = startMain()
        // The test waits for the today-card fragment before calling goMenu, so the tab switch
        // happens only after the main screen has attached its first page.
        main.awaitFragment<TodayCardFragment>()
        main.goMenu(menuId)
        // The page lambda returns the tab fragment's root view, and the list is looked up inside
        // it.
        val rv = page(main).findViewById<RecyclerView>(listId)
        // Rows arrive asynchronously, so the test polls until a row with the expected text shows.
        // Returning earlier would leave the caller's row lookup returning null.
        waitUntil { rv.row(text) != null }
        return main to rv
    }

    private fun detailFor(main: Activity): Pair<ProfileDetailFeedActivity, ProfileDetailFeedDTO> {
        // peekNextStartedActivity reads the intent without taking it off the shadow's queue, so
        // startedNext can still find it pending afterwards.
        val intent = shadowOf(main).peekNextStartedActivity()
        // The !! makes the test fail at once if the click did not attach the profile DTO.
        val dto = intent.getParcelableExtra<ProfileDetailFeedDTO>(ProfileDetailFeedActivity.DEF_INTENT_DATA_KEY_PROFILE_DETAIL_FEED_DATA)!!
        val detail = startedNext(main, ProfileDetailFeedActivity::class.java).get()
        // A non-empty nickname is taken as the sign that the detail screen has loaded her profile.
        waitUntil { detail.findViewById<TextView>(R.id.tvProfileDetailNic).text.isNotEmpty() }
        return detail to dto
    }

    /** A received like is listed; its profile's accept button opens our chat. */
    @Test
    fun acceptAReceivedLike() {
        val me = newMember("Walter", GenderType.MAN)
        val her = newMember("Xenia", GenderType.WOMAN)
        signIn(her)
        // Signed in as her, this sends a like to me. The body is closed so the response is
        // released.
        connection().insertConnectLike(me.userId, me.userId, "UMTC", "n", subServiceRno = "").execute().body()!!.close()
        signIn(me)
        // single() fails unless exactly one received like comes back, so the list holds only her
        // like.
        val like = runBlocking { RetrofitUtils.myProvideRetrofit().create(ReceiveLikeApi::class.java).selectConnectLikeList("20", "", "n") }
            .data!!.selectConnectLikeList!!.single()
        // The row is found by the like's userInfo1 text, the same text the tab shows for it.
        val (main, rv) = openTab("tab_receive_like", R.id.rvReceiveLikeList, like.userInfo1) { it.awaitFragment<ReceiveLikeFragment>().requireView() }

        rv.row(like.userInfo1)!!.findViewById<View>(R.id.clReceiveLikeRoot).performClick()
        val (detail, dto) = detailFor(main)
        assertEquals(her.userId, dto.otherUserId)
        // A profile opened from the received-like tab carries "UCRL" as its call view name.
        assertEquals("UCRL", dto.checkState.callViewName)
        assertEquals("Xenia", detail.findViewById<TextView>(R.id.tvProfileDetailNic).text.toString())
        detail.findViewById<TextView>(R.id.tvProfileDetailBtnAccept).performClick()
        // Accepting shows a dialog, and its btnSendMsg button appearing means the match went
        // through.
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.btnSendMsg) != null }

        val rooms = data(RetrofitUtils.provideRetrofit().create(MsgApi::class.java).selectChatRoomList(checkNotifyYn = "n")).getJSONArray("list")
        assertTrue((0 until rooms.length()).any { rooms.getJSONObject(it).getString("otherUserId") == her.userId })
    }

    /** Who rated me highly is listed by name, and who viewed me opens the list of viewers. */
    @Test
    fun interestUsersAndWhoViewedMe() {
        val me = newMember("Yannick", GenderType.MAN)
        val her = newMember("Zoe", GenderType.WOMAN)
        signIn(her)
        // Her viewing my profile puts her among my viewers.
        RetrofitUtils.provideRetrofit().create(ProfileApi::class.java).selectOtherProfileView(me.userId, "UMTC", me.userId, "").execute().body()!!.close()
        // Her score of "10" on my profile makes her appear by name in the interest list.
        connection().insertConnectProfileScore(me.userId, "10", "UMTC", me.userId, "").execute().body()!!.close()
        signIn(me)
        val (main, rv) = openTab("tab_interest_user", R.id.rvInterestUserItemList, "Zoe") { it.awaitFragment<InterestUserFragment>().requireView() }

        rv.row("Zoe")!!.findViewById<View>(R.id.rlInterestUserThumbnailRoot).performClick()
        val (_, dto) = detailFor(main)
        assertEquals(her.userId, dto.otherUserId)

        // The viewers entry is found by the view_code_title_ucpo string, not by a member name.
        rv.row(main.getString(R.string.view_code_title_ucpo))!!.findViewById<View>(R.id.rlInterestUserThumbnailRoot).performClick()
        val viewers = startedNext(main, ConfirmMyProfileListActivity::class.java).get()
        val list = viewers.findViewById<RecyclerView>(R.id.rvConfirmMyProfileList)
        // Exactly one viewer row is expected after layOut, and that row is hers.
        waitUntil { list.layOut().childCount == 1 }
        list.getChildAt(0).findViewById<View>(R.id.clConfirmMyProfileRoot).performClick()
        // The profile is opened from the viewers screen, so detailFor reads the intent that
        // activity started.
        assertEquals(her.userId, detailFor(viewers).second.otherUserId)
    }

    /** A knock on my post is listed; opening the knocker's profile lets me accept it. */
    @Test
    fun acceptAKnock() {
        val me = newMember("Anton", GenderType.MAN)
        val her = newMember("Bella", GenderType.WOMAN)
        signIn(me)
        val lounge = RetrofitUtils.provideRetrofit().create(LoungeFeedApi::class.java)
        // Each text field goes into the multipart request as a text/plain part.
        fun text(s: String) = RequestBody.create(MediaType.parse("text/plain"), s)
        lounge.insertFeed(text("[\"1\"]"), text("Walk on Sunday"), text("Who joins?"), text("n"), text("y"), text("n"), arrayListOf()).execute().body()!!.close()
        // The first entry of my own lounge list is the post just created, and its serviceRno
        // identifies the post for the knock.
        val post = data(lounge.selectMyLoungeList("20", "", "USPM")).getJSONArray("feedList").getJSONObject(0).getString("serviceRno")
        signIn(her)
        // Signed in as her, this knocks on my post.
        lounge.insertKnock(post, "USFL").execute().body()!!.close()
        signIn(me)
        // A knock on a post is listed under the lounge's name, not the knocker's.
        val loungeTitle = RuntimeEnvironment.getApplication().getString(ViewCodeState.라운지_리스트.viewCodeTitle)
        val (main, rv) = openTab("tab_knock", R.id.rvKnockUserItemList, loungeTitle) { it.awaitFragment<KnockUserFragment>().requireView() }

        rv.row(loungeTitle)!!.findViewById<View>(R.id.rlKnockUserThumbnailRoot).performClick()
        val (detail, dto) = detailFor(main)
        assertEquals(her.userId, dto.otherUserId)
        detail.findViewById<TextView>(R.id.tvProfileDetailBtnOpenProfileAccept).performClick()
        // Accepting the knock closes the profile screen.
        waitUntil { detail.isFinishing }

        signIn(her)
        // The check is made from her side: her single sent knock must now have choiceState
        // "accept".
        val sent = runBlocking { RetrofitUtils.myProvideRetrofit().create(KnockUserApi::class.java).selectKnockUserList("2", "20", "", "20", "", "n") }
            .data!!.sendFavourUserList!!.single()
        assertEquals("accept", sent.choiceState)
    }

    /** A member I passed is listed among passed users and opens her profile. */
    @Test
    fun passedUsersOpenTheProfile() {
        val her = newMember("Carla", GenderType.WOMAN)
        // Only her handle is kept; the signed-in man is used just to pass her.
        signIn(newMember("Dario", GenderType.MAN))
        // The pass is sent for her id, so she should appear in the passed-users tab.
        connection().insertConnectPass(her.userId, her.userId, "UMTC", "").execute().body()!!.close()
        val (main, rv) = openTab("tab_after_user", R.id.rvAfterUserList, "Carla") { it.awaitFragment<AfterUserFragment>().requireView() }

        rv.row("Carla")!!.findViewById<View>(R.id.rlAfterUserThumbnailRoot).performClick()
        val (detail, dto) = detailFor(main)
        assertEquals(her.userId, dto.otherUserId)
        // A profile opened from the passed-users tab carries "UCAF" as its call view name.
        assertEquals("UCAF", dto.checkState.callViewName)
        assertEquals("Carla", detail.findViewById<TextView>(R.id.tvProfileDetailNic).text.toString())
    }
}
