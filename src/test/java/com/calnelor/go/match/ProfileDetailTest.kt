/*
 * Robolectric tests for the actions on the profile detail screen: like, manner like, pass, accept,
 * reject, score and block. openProfile starts ProfileDetailFeedActivity from the main screen and
 * waits until her nickname shows. A test clicks a button, waits until the activity finishes and
 * reads the CheckState it returned through checkState. The test then checks the server through
 * profileOf or another API. A test may reuse one main screen for several profiles, and each one is
 * opened only after the previous one has finished.
 */
package com.calnelor.go.match

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import com.calnelor.go.R
import com.calnelor.go.common.enum_.GenderType
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.api.AfterUserApi
import com.calnelor.go.data.remote.api.CommApi
import com.calnelor.go.data.remote.api.ConnectionApi
import com.calnelor.go.data.remote.api.CustomerServiceApi
import com.calnelor.go.data.remote.api.MsgApi
import com.calnelor.go.data.remote.api.ProfileApi
import com.calnelor.go.presentation.view.main.MainActivity
import com.calnelor.go.presentation.view.profile.activity.detail.ProfileDetailFeedActivity
import com.calnelor.go.testing.waitUntil
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ProfileDetailTest {

    /** Opens her profile from the main screen the way a card does, once it has loaded. */
    private fun openProfile(main: MainActivity, her: Member, serviceId: String = "UMTC"): ProfileDetailFeedActivity {
        // The service id is passed twice, and her id twice, in the same positions as the main
        // screen's own calls. A test passes "UCRL" to get the received-like buttons.
        main.openActivityProfile(serviceId, 0, false, false, her.userId, serviceId, her.userId)
        val detail = startedNext(main, ProfileDetailFeedActivity::class.java).get()
        // The test waits for her exact nickname, not just any text, so a stale screen cannot
        // satisfy the wait.
        waitUntil { detail.findViewById<TextView>(R.id.tvProfileDetailNic).text.toString() == her.nic }
        return detail
    }

    /**
     * The CheckState is read from the result intent. Tests call this only after isFinishing, once
     * the activity has set its result.
     */
    private fun checkState(detail: ProfileDetailFeedActivity): ProfileDetailFeedActivity.CheckState =
        shadowOf(detail).resultIntent.getParcelableExtra(ProfileDetailFeedActivity.DEF_INTENT_DATA_KEY_CHECK_STATE_DATA)!!

    /** Her profile as the signed-in member sees it now, read through the app's ProfileApi. */
    private fun profileOf(her: Member): JSONObject = data(RetrofitUtils.provideRetrofit().create(ProfileApi::class.java)
        .selectOtherProfileView(her.userId, "UMTC", her.userId, ""))

    /** A profile opened from the main screen shows her, and its like button sends a like. */
    @Test
    fun likeFromTheProfile() {
        val her = newMember("Flora", GenderType.WOMAN)
        signIn(newMember("Hugo", GenderType.MAN))
        val detail = openProfile(startMain(), her)

        detail.findViewById<TextView>(R.id.tvProfileDetailBtnLike).performClick()
        // Sending a like finishes the profile screen.
        waitUntil { detail.isFinishing }

        assertTrue(checkState(detail).sendLikeNormal)
        assertEquals("You liked Flora", profileOf(her).getJSONObject("messageInfo").getString("message"))
    }

    /** A manner like asks for a message, carries it and costs its hearts; a pass drops her from my cards. */
    @Test
    fun mannerLikeAndPass() {
        val her = newMember("Greta", GenderType.WOMAN)
        val other = newMember("Ines", GenderType.WOMAN)
        signIn(newMember("Ivan", GenderType.MAN))
        val main = startMain()
        val detail = openProfile(main, her)

        // A manner like opens a dialog asking for a message. Its tvRight button confirms the
        // message and sends it.
        detail.findViewById<TextView>(R.id.tvProfileDetailBtnLikeM).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.etMannerLikeMsg).setText("Coffee?")
        dialog.findViewById<TextView>(R.id.tvRight).performClick()
        waitUntil { detail.isFinishing }
        assertTrue(checkState(detail).sendLikeManner)
        val like = profileOf(her).getJSONObject("messageInfo")
        assertEquals("y", like.getString("mannerLikeYn"))
        assertEquals("Coffee?", like.getString("likeMessage"))
        // The heart balance must read "25" after the manner like is charged.
        assertEquals("25", data(RetrofitUtils.provideRetrofit().create(CommApi::class.java).selectUserInfo()).getString("heartQty"))

        val second = openProfile(main, other)
        second.findViewById<TextView>(R.id.tvProfileDetailBtnPass).performClick()
        waitUntil { second.isFinishing }
        // The passed profile must show up in the after-match list.
        assertTrue(checkState(second).sendLikePass)
        val passed = runBlocking { RetrofitUtils.myProvideRetrofit().create(AfterUserApi::class.java).selectAfterMatchCardList("20", "") }
        // The list must hold exactly her id, so the member who got the manner like is not listed
        // as passed.
        assertEquals(listOf(other.userId), passed.data!!.afterMatchList!!.map { it.matchUserId })
    }

    /** A member who liked me is answered with accept, which opens our chat; another is rejected. */
    @Test
    fun acceptAndRejectALike() {
        val me = newMember("Jonas", GenderType.MAN)
        val her = newMember("Kira", GenderType.WOMAN)
        val other = newMember("Lena", GenderType.WOMAN)
        val third = newMember("Mia", GenderType.WOMAN)
        // Each of the three women likes me, so each of their profiles opens with accept and reject
        // buttons.
        for (m in listOf(her, other, third)) {
            signIn(m)
            RetrofitUtils.provideRetrofit().create(ConnectionApi::class.java)
                .insertConnectLike(me.userId, me.userId, "UMTC", "n", subServiceRno = "").execute().body()!!.close()
        }
        signIn(me)
        val main = startMain()

        val detail = openProfile(main, her, "UCRL")
        // With "UCRL" the accept button shows and the plain like button is hidden.
        assertTrue(detail.findViewById<TextView>(R.id.tvProfileDetailBtnAccept).isShown)
        assertTrue(!detail.findViewById<TextView>(R.id.tvProfileDetailBtnLike).isShown)
        detail.findViewById<TextView>(R.id.tvProfileDetailBtnAccept).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.btnSendMsg) != null }
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btnSendMsg).performClick()
        waitUntil { detail.isFinishing }
        // Sending a message from the match dialog sets both successMatching and goMainSendMsgTab.
        assertTrue(checkState(detail).successMatching && checkState(detail).goMainSendMsgTab)
        val rooms = data(RetrofitUtils.provideRetrofit().create(MsgApi::class.java).selectChatRoomList(checkNotifyYn = "n")).getJSONArray("list")
        assertTrue((0 until rooms.length()).any { rooms.getJSONObject(it).getString("otherUserId") == her.userId })

        val second = openProfile(main, other, "UCRL")
        second.findViewById<TextView>(R.id.tvProfileDetailBtnReject).performClick()
        waitUntil { second.isFinishing }
        assertTrue(checkState(second).sendReject)
        // After the reject, her profile's buttonCase is back to "normal".
        assertEquals("normal", profileOf(other).getString("buttonCase"))

        // Closing the match dialog only closes the profile: no jump to the message tab.
        val closed = openProfile(main, third, "UCRL")
        closed.findViewById<TextView>(R.id.tvProfileDetailBtnAccept).performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.ivClose) != null }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ivClose).performClick()
        waitUntil { closed.isFinishing }
        assertTrue(checkState(closed).successMatching && !checkState(closed).goMainSendMsgTab)
    }

    /** Stars are sent as half stars after a confirm and come back filled; blocking asks first. */
    @Test
    fun scoreAndBlock() {
        val her = newMember("Mona", GenderType.WOMAN)
        signIn(newMember("Nils", GenderType.MAN))
        val detail = openProfile(startMain(), her)

        // The star row sits in a RecyclerView, so it is laid out and polled until that star view
        // exists.
        waitUntil { detail.findViewById<RecyclerView>(R.id.rvProfileDetail).layOut().findViewById<View>(R.id.liEvaluationStart04Right) != null }
        detail.findViewById<View>(R.id.liEvaluationStart04Right).performClick()
        // The score goes out only after the confirm dialog's right button is pressed.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvRight).performClick()
        // giveScoreEnableYn turning "n" means the score has been stored, so the test can read the
        // score.
        waitUntil { profileOf(her).getJSONObject("favourInfo").getString("giveScoreEnableYn") == "n" }
        assertEquals("8", profileOf(her).getJSONObject("favourInfo").getString("score"))

        detail.findViewById<TextView>(R.id.tvProfileDetailBlock).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvRight).performClick()
        waitUntil { detail.isFinishing }
        assertTrue(checkState(detail).isBlockUser)
        // The block must count as exactly one blocked user.
        assertEquals("1", data(RetrofitUtils.provideRetrofit().create(CustomerServiceApi::class.java).selectBlockUserCount()).getString("blockCount"))
    }
}
