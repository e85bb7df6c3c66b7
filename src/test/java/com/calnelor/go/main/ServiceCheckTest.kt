/*
 * Robolectric tests that drive MainActivity for members whose account the test server holds in a
 * restricted state, and check which gate main shows instead of the card page. Each case joins a
 * fresh member with the main-package newMember, which returns the email. It then sets or reaches a
 * state at the server, opens main through openMain and waits for serviceCheckView. Finally it taps
 * the gate's button and checks the screen that starts or the server's answer. Intents drained from
 * the shadow's queue are gone for later lookups, so the order of the checks matters.
 */
package com.calnelor.go.main

import android.view.View
import android.widget.TextView
import com.calnelor.go.R
import com.calnelor.go.common.enum_.AuthSmsType
import com.calnelor.go.common.extension.encryptPassword
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.UserSetting
import com.calnelor.go.presentation.view.OnlyLoadingActivity
import com.calnelor.go.presentation.view.authentication.SmsAuthActivity
import com.calnelor.go.presentation.view.board.alram.BoardAlarmListActivity
import com.calnelor.go.presentation.view.main.MainActivity
import com.calnelor.go.presentation.view.setting.setting.activity.service.SettingServiceActivity
import com.calnelor.go.testing.TestServers
import com.calnelor.go.testing.signIn
import com.calnelor.go.testing.waitUntil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat

@RunWith(RobolectricTestRunner::class)
class ServiceCheckTest {

    @Test
    fun aMemberWaitingForWithdrawalCancelsItFromMain() {
        // Signing in first makes the withdrawal request below go out under this member's key.
        val email = newMember("withdraw")
        signIn(email, PASSWORD)
        // Withdrawal is requested with the encrypted password before main opens, so main starts in
        // the waiting state; the body is closed only to release the connection.
        RetrofitUtils.provideRetrofit().create(UserSetting::class.java)
            .insertReqUserWithdraw("1", "3", "", PASSWORD.encryptPassword()).execute().body()!!.close()

        val main = openMain(email)
        // Polls until main has put up its gate; the views read below exist only from then on.
        waitUntil { main.serviceCheckView != null }
        assertTrue(main.findViewById<TextView>(R.id.tvCheckAccountDelDate).text.isNotEmpty())
        // While the gate is up, no card fragment is attached.
        assertNull(main.cardFragment)
        // The alarm list stays closed while the account waits for withdrawal.
        main.findViewById<View>(R.id.ivAlarmList).performClick()
        // Draining every queued intent checks that none of them targets the alarm list; it also
        // empties the queue for later checks.
        assertTrue(generateSequence { shadowOf(main).nextStartedActivity }.none { it.component?.className == BoardAlarmListActivity::class.java.name })

        // Cancelling from the gate brings the card page back, so waiting for cardFragment marks
        // the end of the round trip.
        main.findViewById<View>(R.id.btnCheckAccountDel).tap()
        waitUntil { main.cardFragment != null }

        assertNull(main.serviceCheckView)
        // serverCheckType asks the server itself, so this proves the cancel reached it and not
        // only the screen.
        assertEquals("success", serverCheckType())
    }

    @Test
    fun eachRestrictedStateGetsItsOwnGate() {
        // Phone re-authentication: the notice, FAQ and bell hidden, and the button opens the SMS check.
        val phone = newMember("reauth")
        // The state is set at the test server before main opens, so main's first service check
        // already returns it.
        TestServers.servers.accountState(phone, "authReqPhone")
        val main = openMain(phone)
        waitUntil { main.serviceCheckView != null }
        assertEquals(main.getString(R.string.service_check_auth_req_phone_title), main.findViewById<TextView>(R.id.tvCheckInspTitle).text.toString())
        assertEquals(View.INVISIBLE, main.findViewById<View>(R.id.ivFaq).visibility)
        main.findViewById<View>(R.id.btnCheckInsp).tap()
        val sms = startedForResult(main, SmsAuthActivity::class.java)
        // The SMS screen must be started for a result, with this request code and the re-auth
        // type, so its answer comes back to main.
        assertEquals(8001, sms.requestCode)
        assertEquals(AuthSmsType.RE_AUTH, sms.intent.getSerializableExtra("sms_auth_type"))

        // A member barred from flirting until a date reads that date on the gate.
        val barred = newMember("barred")
        // The end of the bar is passed as epoch millis, parsed in the JVM's default zone; the gate
        // must print it back as the same "yyyy-MM-dd HH:mm" text for the check below to hold.
        TestServers.servers.accountState(barred, "punishState2", SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2031-03-15 18:30")!!.time)
        val barredMain = openMain(barred)
        waitUntil { barredMain.serviceCheckView != null }
        assertEquals("2031-03-15 18:30", barredMain.findViewById<TextView>(R.id.tvCheckStopUseDate).text.toString())

        // A suspended account gets only the empty loading screen.
        val stopped = newMember("punish")
        TestServers.servers.accountState(stopped, "punishState4")
        val stoppedMain = openMain(stopped)
        // No gate is awaited here: startedNext polls until main starts the loading screen and
        // skips any other intents.
        startedNext(stoppedMain, OnlyLoadingActivity::class.java)
        assertTrue(stoppedMain.isFinishing)

        // A member stopped from all services keeps the FAQ and is sent to the service-hold settings.
        val held = newMember("allstop")
        TestServers.servers.accountState(held, "userAllServiceStop")
        val heldMain = openMain(held)
        waitUntil { heldMain.serviceCheckView != null }
        assertEquals(View.VISIBLE, heldMain.findViewById<View>(R.id.ivFaq).visibility)
        heldMain.findViewById<View>(R.id.btnCheckService).tap()
        // The request must carry the settings screen's own request-code constant.
        assertEquals(SettingServiceActivity.DEF_INTENT_REQUEST_CODE_SETTING_SERVICE, startedForResult(heldMain, SettingServiceActivity::class.java).requestCode)

        // A duplicate account can only log out, which ends its session at the server.
        val duplicate = newMember("duplicate")
        TestServers.servers.accountState(duplicate, "userReduplication")
        val dupMain: MainActivity = openMain(duplicate)
        waitUntil { dupMain.serviceCheckView != null }
        val logout = dupMain.findViewById<TextView>(R.id.btnCheckInsp)
        assertEquals(dupMain.getString(R.string.login_out), logout.text.toString())
        // The key is saved because the logout clears it.
        val key = com.calnelor.go.common.utils.AppPreferences.loginKey
        logout.tap()
        // Logout completes asynchronously, and a null key marks it done.
        waitUntil { com.calnelor.go.common.utils.AppPreferences.loginKey == null }
        // With the old key put back, the next call presents the ended session, so a non-success
        // code shows the server dropped it rather than the call going out unsigned.
        com.calnelor.go.common.utils.AppPreferences.loginKey = key
        val answer = JSONObject(RetrofitUtils.provideRetrofit().create(com.calnelor.go.data.remote.api.CommApi::class.java)
            .selectServiceCheck("KR").execute().body()!!.string())
        assertNotEquals("000000", answer.getString("resultCode"))
    }
}
