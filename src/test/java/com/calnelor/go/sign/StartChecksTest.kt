/*
 * Runs StartActivity under Robolectric against the local test servers and checks each route it
 * takes at launch: the maintenance notice, the forced update, the first-run permission and intro
 * guides, and auto login with a valid or a stale key. Each test first sets the REST server's intro
 * settings or the stored login, then launches, because the activity reads both while it starts. It
 * then follows the intent the activity started. TestServers.servers is one lazily started object
 * for the whole JVM, so settings written by one test stay on the server until the @After clears
 * them.
 */
package com.calnelor.go.sign

import com.calnelor.go.testing.returnResult
import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.calnelor.go.R
import com.calnelor.go.app.WaltzApplication
import com.calnelor.go.common.enum_.LoginType
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.api.StartActivityApi
import com.calnelor.go.domain.model.vo.LoginKeyVo
import com.calnelor.go.presentation.view.main.MainActivity
import com.calnelor.go.presentation.view.sign.login.activity.LoginActivity
import com.calnelor.go.presentation.view.sign.login.activity.LoginJoinActivity
import com.calnelor.go.presentation.view.start.StartActivity
import com.calnelor.go.presentation.view.start.intro.IntroActivity
import com.calnelor.go.testing.TestServers
import com.calnelor.go.testing.signIn
import com.calnelor.go.testing.waitUntil
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartChecksTest {

    /**
     * Without this reset, a check type or guide flag set by one test would still be on the shared
     * server when the next test launches.
     */
    @After
    fun dropIntroSettings() {
        // These are the six fields the tests write. Setting each to null returns the server to its
        // default launch answer.
        for (f in listOf("checkType", "title", "content", "timeRemaining", "appAuthGuideViewVisibleYn", "appIntroGuideViewVisibleYn")) {
            TestServers.servers.introSetting(f, null)
        }
    }

    /**
     * setup() runs the lifecycle up to resume. The network work StartActivity begins there
     * finishes only when the main looper is run later.
     */
    private fun launch(): StartActivity = Robolectric.buildActivity(StartActivity::class.java).setup().get()

    private fun nextOf(activity: StartActivity): Intent = nextStarted(activity)

    @Test
    fun applicationStartSendsTheDeviceLanguageWithRequests() {
        // Not TestServers.start(): it clears the preferences the application has just written.
        assertTrue(RuntimeEnvironment.getApplication() is WaltzApplication)
        // This points the app at the REST port the same way TestServers.start does, but leaves the
        // preferences untouched.
        System.setProperty("calnelor.server", "127.0.0.1:${TestServers.servers.restPort()}")
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")

        // The call is suspending, so runBlocking holds the test until the server's reply is
        // parsed.
        val answer = runBlocking { RetrofitUtils.myProvideRetrofit().create(StartActivityApi::class.java).selectCurrentMetadataVersion() }

        // The server sends back the language code the request carried. It must equal the JVM
        // default locale's language, and data!! fails the test if the reply has no data.
        assertEquals(Locale.getDefault().language, answer.data!!.languageCode)
    }

    @Test
    fun maintenanceShowsTheNoticeAndRestartsWhenTheTimeIsUp() {
        val servers = TestServers.start()
        servers.introSetting("checkType", "1")
        servers.introSetting("title", "Server maintenance")
        servers.introSetting("content", "Back at 6 am")
        // This is a short countdown, so the restart happens within waitUntil's 15-second limit.
        servers.introSetting("timeRemaining", 3)
        val start = launch()

        // The check screen appears only after the server's answer arrives, so the main looper is
        // pumped until the subtitle view exists.
        waitUntil { start.findViewById<TextView>(R.id.tv_service_check_sub_title) != null }
        assertEquals("Server maintenance", start.findViewById<TextView>(R.id.tv_service_check_sub_title).text.toString())
        assertEquals("Back at 6 am", start.findViewById<TextView>(R.id.tv_service_check_content).text.toString())
        assertEquals(View.VISIBLE, start.findViewById<TextView>(R.id.tv_timer).visibility)

        // When the timer runs out, StartActivity starts a fresh StartActivity and finishes itself.
        val next = nextOf(start)
        assertEquals(StartActivity::class.java.name, next.component!!.className)
        assertTrue(start.isFinishing)
    }

    @Test
    fun forcedUpdateSendsTheUserToTheStore() {
        val servers = TestServers.start()
        servers.introSetting("checkType", "2")
        servers.introSetting("title", "New version")
        val start = launch()

        // The update button exists only once check type "2" has come back from the server.
        waitUntil { start.findViewById<View>(R.id.btnUpdate) != null }
        assertEquals("New version", start.findViewById<TextView>(R.id.tv_update_title).text.toString())
        start.findViewById<View>(R.id.btnUpdate).tap()

        val next = nextOf(start)
        assertEquals(Intent.ACTION_VIEW, next.action)
        // The store link is built from the running app's own package name.
        assertEquals("market://details?id=${start.packageName}", next.dataString)
    }

    @Test
    fun firstStartShowsThePermissionGuideThenTheIntroThenTheChooser() {
        val servers = TestServers.start()
        servers.introSetting("appAuthGuideViewVisibleYn", "y")
        servers.introSetting("appIntroGuideViewVisibleYn", "y")
        val start = launch()

        // The permission guide comes first because appAuthGuideViewVisibleYn is "y". Its bottom
        // button leads on to the intro.
        waitUntil { start.findViewById<View>(R.id.tvPermissionBottomBtn) != null }
        start.findViewById<View>(R.id.tvPermissionBottomBtn).tap()
        val intro = nextOf(start)
        assertEquals(IntroActivity::class.java.name, intro.component!!.className)

        // IntroActivity is built from the intent StartActivity sent, so its result returns with
        // that same intent.
        val introScreen = Robolectric.buildActivity(IntroActivity::class.java, intro).setup().get()
        introScreen.findViewById<View>(R.id.tvSkip).tap()
        // Idling runs the work that the skip tap posts, including the finish. returnResult fails
        // the test if IntroActivity has not finished.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        returnResult(start, introScreen)

        assertEquals(LoginJoinActivity::class.java.name, nextOf(start).component!!.className)
        // Once the intro has been seen, the flag is stored, so a later launch can skip it.
        assertTrue(AppPreferences.isIntroShow())
    }

    @Test
    fun autoLoginOpensMainWithARenewedSession() {
        signIn("daniel@example.com")
        // This keeps the key from signIn so that afterwards the user id and jwtId can be compared.
        val before = AppPreferences.loginKey!!

        val next = nextOf(launch())

        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals(before.userId, AppPreferences.loginKey!!.userId)
        // The same user id with a different jwtId shows that launch renewed the session on the
        // server instead of reusing the old one.
        assertNotEquals(before.jwtId, AppPreferences.loginKey!!.jwtId)
    }

    @Test
    fun autoLoginWithAStaleKeyFallsBackToTheLoginScreen() {
        signIn("daniel@example.com")
        // The user id is kept but jwtId and privateKey are replaced, so the server rejects the
        // auto login.
        AppPreferences.loginKey = LoginKeyVo(AppPreferences.loginKey!!.userId, "stale", "stale")

        val next = nextOf(launch())

        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // After the fallback, the stored login type is still EMAIL.
        assertEquals(LoginType.EMAIL, AppPreferences.getLoginType())
    }
}
