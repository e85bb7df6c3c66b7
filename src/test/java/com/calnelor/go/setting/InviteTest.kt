/*
 * Drives the invite screen in Robolectric against the server API. Members are created and signed
 * in through shared helpers, and each member's code and reward state are read back through
 * UserSetting.selectUserInviteStatus. inviteStatus always reports whichever member signed in last,
 * so the order of the signIn and openInvite calls decides whose status a check sees. Outcomes are
 * judged from server fields or from the latest toast.
 */
package com.calnelor.go.setting

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.calnelor.go.R
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.UserSetting
import com.calnelor.go.main.PASSWORD
import com.calnelor.go.main.newMember
import com.calnelor.go.main.openMain
import com.calnelor.go.main.startedNext
import com.calnelor.go.main.tap
import com.calnelor.go.main.tapDrawer
import com.calnelor.go.presentation.view.setting.invite.SettingInviteActivity
import com.calnelor.go.presentation.widget.WaltzEditText
import com.calnelor.go.testing.signIn
import com.calnelor.go.testing.waitUntil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class InviteTest {

    /** The signed-in member's invite status at the server. */
    private fun inviteStatus(): JSONObject = JSONObject(RetrofitUtils.provideRetrofit().create(UserSetting::class.java)
        .selectUserInviteStatus().execute().body()!!.string()).getJSONObject("data")

    /**
     * Builds the invite activity from the intent that main actually started, so the screen gets
     * the same extras the app sent after the drawer tap.
     */
    private fun openInvite(email: String): SettingInviteActivity {
        val main = openMain(email)
        main.tapDrawer(R.id.liNavItemBtnInviteFriend)
        val invite = Robolectric.buildActivity(SettingInviteActivity::class.java, startedNext(main, SettingInviteActivity::class.java)).setup().get()
        val code = inviteStatus().getString("inviteCode")
        // The code view is filled asynchronously. Waiting until it matches the server's code means
        // the screen's load has finished before any tap.
        waitUntil { invite.findViewById<TextView>(R.id.tvSettingInviteCode).text.toString() == code }
        return invite
    }

    private fun SettingInviteActivity.enter(code: String) {
        findViewById<WaltzEditText>(R.id.etSettingInviteInputCode).editText.setText(code)
        findViewById<View>(R.id.tvSettingInviteInputBtn).tap()
    }

    @Test
    fun aMemberSharesTheCodeAndEntersAFriendsCodeForHearts() {
        // Each friend's code is read right after signing in as that friend, because inviteStatus
        // only sees the signed-in member. openInvite then signs in as the invitee, so later status
        // checks concern the invitee.
        val friend = newMember("friend")
        signIn(friend, PASSWORD)
        val friendCode = inviteStatus().getString("inviteCode")
        signIn(newMember("friend2"), PASSWORD)
        val secondCode = inviteStatus().getString("inviteCode")
        val invite = openInvite(newMember("invitee"))

        invite.findViewById<View>(R.id.liSettingInviteCodeShareBtn).tap()
        // Sharing is expected to start a chooser that wraps the real send intent in EXTRA_INTENT,
        // and its EXTRA_TEXT must contain the code shown on screen.
        val chooser = startedNext(invite) { it.action == Intent.ACTION_CHOOSER }
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(shared.contains(invite.findViewById<TextView>(R.id.tvSettingInviteCode).text))

        invite.enter(friendCode)
        // Submission is asynchronous, so the server flag is polled until it reads "y" before the
        // reward is checked.
        waitUntil { inviteStatus().getString("inviteCodeUseYn") == "y" }
        assertEquals("10", inviteStatus().getString("rewardHeartQty"))
        // The heart total comes from the left-menu endpoint, a separate API from the invite
        // status. The test expects it to read 40 once the reward of 10 has been given.
        val hearts = JSONObject(RetrofitUtils.provideRetrofit().create(com.calnelor.go.data.remote.api.CommApi::class.java)
            .selectLeftMenuLayout().execute().body()!!.string()).getJSONObject("data").getString("heartQty")
        assertEquals("40", hearts)

        // Once the screen has the new status, a second friend's code is refused before it is sent.
        waitUntil { !invite.findViewById<View>(R.id.liSettingInviteCodeShareBtn).isEnabled }
        // The expected toast is compared with the app's own string resource rather than literal
        // text.
        invite.enter(secondCode)
        waitUntil { ShadowToast.getTextOfLatestToast() == invite.getString(R.string.setting_invite_toast_msg_already_input_invite_code) }
    }

    @Test
    fun anInviteCodeIsCheckedBeforeItIsSent() {
        // The member's own code is taken from the screen, which openInvite already checked against
        // the server.
        val invite = openInvite(newMember("badcode"))
        val own = invite.findViewById<TextView>(R.id.tvSettingInviteCode).text.toString()

        invite.enter("")
        waitUntil { ShadowToast.getTextOfLatestToast() == invite.getString(R.string.setting_invite_toast_msg_please_input_code) }
        // A seven-character code is expected to fail the minimum-length check before anything is
        // sent.
        invite.enter("INV1234")
        waitUntil { ShadowToast.getTextOfLatestToast() == invite.getString(R.string.setting_invite_toast_msg_please_input_code_min_length) }
        // The own code is lowercased, so the own-code check is expected to ignore case.
        invite.enter(own.lowercase())
        waitUntil { ShadowToast.getTextOfLatestToast() == invite.getString(R.string.setting_invite_toast_is_input_my_code) }
    }
}
