/*
 * Exercises sign-in against the test servers from both the chooser and the login screen. It covers
 * email login with its input checks, the email-join link, and the Apple and Google buttons. Apple
 * sign-in is driven through its web page by submitPage, whose bridge call finishes the page so its
 * result can be handed back to the screen that opened it. The social tests start the Facebook init
 * provider before building any screen. Every screen change is read from the started-activity queue
 * with nextStarted, startedNext or the shadow's queue directly.
 */
package com.calnelor.go.sign

import com.calnelor.go.testing.returnResult
import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import com.calnelor.go.R
import com.calnelor.go.common.enum_.LoginType
import com.calnelor.go.common.enum_.SocialConnectionType
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.api.CardApi
import com.calnelor.go.domain.model.vo.SnsInfoVo
import com.calnelor.go.presentation.sns.google.GoogleLoginManager
import com.calnelor.go.presentation.view.main.MainActivity
import com.calnelor.go.presentation.view.sign.join.JoinActivity
import com.calnelor.go.presentation.view.sign.login.activity.LoginActivity
import com.calnelor.go.presentation.view.sign.login.activity.LoginJoinActivity
import com.calnelor.go.presentation.view.webview.activity.applelogin.AppleLoginWebViewActivity
import com.calnelor.go.presentation.widget.WaltzEditText
import com.calnelor.go.testing.TestServers
import com.calnelor.go.testing.waitUntil
import com.facebook.internal.FacebookInitProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    /** LoginJoinActivity as StartActivity opens it, its login link leading to LoginActivity. */
    private fun openLoginScreen(): LoginActivity {
        val chooser = Robolectric.buildActivity(LoginJoinActivity::class.java).setup().get()
        chooser.findViewById<View>(R.id.layoutLogin).tap()
        // Checks that the login link started LoginActivity and builds it from that intent.
        return startedNext(chooser, LoginActivity::class.java).get()
    }

    /** On a device the Facebook SDK's provider (manifest) starts it with the process; Robolectric starts providers only on use. */
    private fun startFacebookProvider() {
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.calnelor.go.FacebookInitProvider")
    }

    /** Taps the screen's Apple button and answers Apple's page with the address, handing its result back. */
    private fun signInWithApple(screen: Activity, email: String) {
        // Works for either the chooser or the login screen, as both are tapped on layoutApple
        // here.
        screen.findViewById<View>(R.id.layoutApple).tap()
        val page = startedNext(screen, AppleLoginWebViewActivity::class.java).get()
        // Answers the page with the given email; the first and last names are only further form
        // fields.
        submitPage(page.findViewById<WebView>(R.id.wvWaltzWebView), mapOf("email" to email, "firstName" to "Ann", "lastName" to "Lee"))
        waitUntil { page.isFinishing }
        // Hands the page's result back to the screen that opened it, which then decides where a
        // new account goes.
        returnResult(screen, page)
    }

    /**
     * Replaces both fields on every call, so each check below sees only the latest pair.
     */
    private fun LoginActivity.type(email: String, password: String) {
        findViewById<WaltzEditText>(R.id.etEmail).editText.setText(email)
        findViewById<WaltzEditText>(R.id.etPassword).editText.setText(password)
    }

    @Test
    fun chooserOpensEmailJoin() {
        TestServers.start()
        val chooser = Robolectric.buildActivity(LoginJoinActivity::class.java).setup().get()

        chooser.findViewById<View>(R.id.btnEmailJoin).tap()

        val next = shadowOf(chooser).nextStartedActivity
        assertEquals(JoinActivity::class.java.name, next.component!!.className)
        // The join intent must carry LoginType.EMAIL under the loginType extra.
        assertEquals(LoginType.EMAIL, next.getSerializableExtra("loginType"))
    }

    /** A login through the app's screen, then a list read with that session. */
    @Test
    fun emailLoginOpensMainAndTheSessionReadsTodayCards() {
        TestServers.start()
        val login = openLoginScreen()

        // No join precedes this test, so the test servers must already hold this member with this
        // password.
        login.type("jisoo@example.com", "password1234")
        login.findViewById<View>(R.id.btnLogin).tap()

        val next = nextStarted(login)
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertEquals(LoginType.EMAIL, AppPreferences.getLoginType())
        assertEquals("jisoo@example.com", AppPreferences.getEmail())

        // Reads the card list through myProvideRetrofit after the login; runBlocking is needed
        // because the API call suspends.
        val cards = runBlocking { RetrofitUtils.myProvideRetrofit().create(CardApi::class.java).selectMatchTodayCardList() }
        assertEquals("000000", cards.resultCode)
        val names = cards.data!!.matchList!!.map { it.nic }
        // Passes only if the list is non-empty and every nickname is one of the three listed; the
        // names are printed if it fails.
        assertTrue(names.toString(), names.isNotEmpty() && names.all { it in listOf("Sora", "Yuna", "Hana") })
    }

    @Test
    fun emailLoginChecksInputAndShowsTheServersRefusal() {
        TestServers.start()
        val login = openLoginScreen()
        val button = login.findViewById<View>(R.id.btnLogin)

        login.type("jisoo@example", "password1234")
        // The button stays disabled for a bad address or a short password, so tap, which checks
        // isEnabled, would throw at this point.
        assertFalse("not an email", button.isEnabled)
        login.type("jisoo@example.com", "password1")
        assertFalse("password under 10 characters", button.isEnabled)

        // wrongpass99 passes the local checks, so the refusal comes from the server.
        login.type("jisoo@example.com", "wrongpass99")
        button.tap()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("The email or password is not correct", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(login).nextStartedActivity)
        // No session is stored after the refusal.
        assertNull(AppPreferences.loginKey)
    }

    @Test
    fun appleSignInOfANewAccountStartsSocialJoin() {
        TestServers.start()
        startFacebookProvider()
        val chooser = Robolectric.buildActivity(LoginJoinActivity::class.java).setup().get()
        val email = newEmail("apple")

        assertTrue(chooser.findViewById<View>(R.id.layoutApple).isShown)
        signInWithApple(chooser, email)

        // A new Apple account goes to JoinActivity for social join, not to MainActivity.
        val next = nextStarted(chooser)
        assertEquals(JoinActivity::class.java.name, next.component!!.className)
        assertEquals(LoginType.SOCIAL, next.getSerializableExtra("loginType"))
        val sns = next.getParcelableExtra<SnsInfoVo>("sns")!!
        assertEquals(SocialConnectionType.APPLE, sns.serviceName)
        // The social id is expected to be the email with an apple. prefix.
        assertEquals("apple.$email", sns.socialId)
    }

    @Test
    fun googleButtonHandsOverToGoogleSignIn() {
        TestServers.start()
        startFacebookProvider()
        val chooser = Robolectric.buildActivity(LoginJoinActivity::class.java).setup().get()

        assertTrue(chooser.findViewById<View>(R.id.layoutGoogle).isShown)
        chooser.findViewById<View>(R.id.layoutGoogle).tap()

        // Google sign-in is started for result with GoogleLoginManager's request code, and its
        // target must be a Google sign-in class inside the app's own package.
        val next = shadowOf(chooser).nextStartedActivityForResult
        assertEquals(GoogleLoginManager.REQUEST_CODE_GOOGLE_SIGN_IN, next.requestCode)
        assertTrue(next.intent.component!!.className, next.intent.component!!.packageName == chooser.packageName &&
            next.intent.component!!.className.startsWith("com.google.android.gms.auth.api.signin"))

        // Google's answer without an account is a failed sign-in: the chooser stays and starts nothing.
        shadowOf(chooser).clearNextStartedActivities()
        // The queue was just cleared, so the null check below sees only what this result started.
        shadowOf(chooser).receiveResult(next.intent, Activity.RESULT_OK, Intent())
        assertFalse(chooser.isFinishing)
        assertNull(shadowOf(chooser).nextStartedActivity)
    }

    @Test
    fun appleSignInOfANewAccountFromTheLoginScreenStartsSocialJoin() {
        TestServers.start()
        startFacebookProvider()
        val login = openLoginScreen()
        val email = newEmail("apple")

        signInWithApple(login, email)

        val next = nextStarted(login)
        assertEquals(JoinActivity::class.java.name, next.component!!.className)
        assertEquals(LoginType.SOCIAL, next.getSerializableExtra("loginType"))
        // The login screen builds the same social id as the chooser does.
        assertEquals("apple.$email", next.getParcelableExtra<SnsInfoVo>("sns")!!.socialId)
    }
}
