/*
 * Drives the find-login-info screen end to end against the test servers. Most tests first create a
 * member with the shared helpers. Each test then reaches FindActivity through the chooser and
 * login screens. It passes SMS or telecom verification by building the started screen and handing
 * that screen's result back. The password-reset tests prove the change by logging in directly
 * through LoginApi and comparing result codes. openFind needs a nation code stored before the
 * chooser is built, and passSms must run only after the find screen has started SmsAuthActivity.
 */
package com.calnelor.go.sign

import com.calnelor.go.testing.returnResult
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.calnelor.go.R
import com.calnelor.go.common.extension.encryptPassword
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.LoginApi
import com.calnelor.go.presentation.view.authentication.SmsAuthActivity
import com.calnelor.go.presentation.view.authentication.TelecomAuthActivity
import com.calnelor.go.presentation.view.main.MainActivity
import com.calnelor.go.presentation.view.sign.find.FindActivity
import com.calnelor.go.presentation.view.sign.login.activity.LoginActivity
import com.calnelor.go.presentation.view.sign.login.activity.LoginJoinActivity
import com.calnelor.go.presentation.widget.WaltzEditText
import com.calnelor.go.testing.TestServers
import com.calnelor.go.testing.waitUntil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FindTest {

    /** FindActivity as the login screen's "find login info" link opens it. */
    private fun openFind(): FindActivity {
        // Sets the code only when none is stored, so a value put there earlier in the run is left
        // untouched.
        if (AppPreferences.getIpBaseNationCode().isEmpty()) AppPreferences.setIpBaseNationCode("KR") // as the intro check stores it
        val chooser = Robolectric.buildActivity(LoginJoinActivity::class.java).setup().get()
        // tap throws if the view is disabled and idles the main looper afterwards, so the
        // chooser's activity start is already queued when startedNext reads it.
        chooser.findViewById<View>(R.id.layoutLogin).tap()
        val login = startedNext(chooser, LoginActivity::class.java).get()
        login.findViewById<View>(R.id.btnFindLoginInfo).tap()
        return startedNext(login, FindActivity::class.java).get()
    }

    /**
     * Assumes find has just started SmsAuthActivity; startedNext throws if the next started
     * activity is any other screen.
     */
    private fun passSms(find: FindActivity, phone: String) {
        val sms = startedNext(find, SmsAuthActivity::class.java).get()
        confirmSms(sms, phone)
        returnResult(find, sms)
    }

    /**
     * Calls the login API directly, outside the UI, so a password change can be checked without
     * touching the app's stored session; body()!! throws if the server sends no body.
     */
    private fun loginCode(email: String, password: String): String =
        JSONObject(RetrofitUtils.provideRetrofit().create(LoginApi::class.java)
            .selectEmailUserLogin(email, password.encryptPassword(), "").execute().body()!!.string()).getString("resultCode")

    /**
     * Reads the message view of the most recent dialog; this throws if no dialog has been shown
     * yet.
     */
    private fun dialogMessage(): String = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvMessage).text.toString()

    @Test
    fun passwordResetBySmsSetsTheNewPasswordAndOpensMain() {
        TestServers.start()
        val email = newEmail("reset")
        val phone = newPhone()
        // The member and its phone must exist before the find screen opens, since verifying that
        // phone is how the reset reaches the account.
        joinMember(email, "oldpass1234", phone)
        val find = openFind()

        // tvBtnRight switches the screen to the password-reset form; the wait covers the form's OK
        // button appearing.
        find.findViewById<View>(R.id.tvBtnRight).tap()
        waitUntil { find.findViewById<View>(R.id.btnOk) != null }
        find.findViewById<WaltzEditText>(R.id.etEmail).editText.setText(email)
        find.findViewById<View>(R.id.btnOk).tap()
        // The phone verified here is the member's own, which lets the flow continue to the
        // new-password step.
        passSms(find, phone)
        waitUntil { find.findViewById<View>(R.id.btnLogin) != null }
        assertEquals(email, find.findViewById<TextView>(R.id.tvEmail).text.toString())
        find.findViewById<WaltzEditText>(R.id.etPassword).editText.setText("newpass5678")
        find.findViewById<View>(R.id.btnLogin).tap()

        // nextStarted skips runtime-permission requests while waiting, so a permission prompt
        // started before MainActivity does not fail the check.
        val next = nextStarted(find)
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // The new password is expected to give 000000 and the old one 001006, showing that the
        // server replaced the password rather than the app only opening Main.
        assertEquals("000000", loginCode(email, "newpass5678"))
        assertEquals("001006", loginCode(email, "oldpass1234"))
    }

    @Test
    fun findEmailShowsTheAccountOfTheVerifiedPhoneOrSaysThereIsNone() {
        TestServers.start()
        val email = newEmail("found")
        val phone = newPhone()
        joinMember(email, "foundpass12", phone)
        val find = openFind()

        find.findViewById<View>(R.id.btnAuth).tap()
        // A fresh number belongs to no member, so this first pass expects the not-subscribed
        // dialog instead of an email.
        passSms(find, newPhone())
        waitUntil { ShadowDialog.getLatestDialog() != null }
        assertEquals(find.getString(R.string.this_phone_not_subscribed), dialogMessage())
        // The dialog is closed before the second attempt, which uses the member's own phone.
        ShadowDialog.getLatestDialog().dismiss()

        find.findViewById<View>(R.id.btnAuth).tap()
        passSms(find, phone)
        waitUntil { find.findViewById<View>(R.id.tvEmail) != null }
        assertEquals(email, find.findViewById<TextView>(R.id.tvEmail).text.toString())
    }

    @Test
    fun passwordResetRefusesAnUnknownEmail() {
        TestServers.start()
        val find = openFind()

        find.findViewById<View>(R.id.tvBtnRight).tap()
        waitUntil { find.findViewById<View>(R.id.btnOk) != null }
        // newEmail's counter makes this address unused, so the server has no such account.
        find.findViewById<WaltzEditText>(R.id.etEmail).editText.setText(newEmail("nobody"))
        find.findViewById<View>(R.id.btnOk).tap()

        waitUntil { ShadowDialog.getLatestDialog() != null }
        assertEquals(find.getString(R.string.find_pw_error_dialog_msg), dialogMessage())
        // generateSequence stops at the first null from the queue, so firstOrNull is null only
        // when no activity was started at all.
        assertEquals(null, generateSequence { shadowOf(find).nextStartedActivity }.firstOrNull())
    }

    @Test
    fun inACiCountryTheTelecomPageFindsTheAccountAndResetsItsPassword() {
        TestServers.start()
        val email = newEmail("cifind")
        val phone = newPhone()
        joinMember(email, "cioldpass12", phone)
        // Stored after joinMember but before openFind, so the find screen is created with it and
        // offers btnCiCheck.
        AppPreferences.setJoinAuthType("ci") // as the intro check stores it in a CI country
        val find = openFind()

        find.findViewById<View>(R.id.btnCiCheck).tap()
        val telecom = startedNext(find, TelecomAuthActivity::class.java).get()
        // Answers the telecom page with the member's phone; the birth value matches the 1994 and
        // 0512 that joinMember stored.
        submitPage(telecom.findViewById<WebView>(R.id.webview), mapOf("name" to "Kim", "gender" to "m", "birth" to "19940512", "phone" to phone))
        waitUntil { telecom.isFinishing }
        returnResult(find, telecom)
        // The CI path shows btnLoginForEmail, not btnLogin, for setting the new password.
        waitUntil { find.findViewById<View>(R.id.btnLoginForEmail) != null }
        assertEquals(email, find.findViewById<TextView>(R.id.tvEmail).text.toString())
        find.findViewById<WaltzEditText>(R.id.etPassword).editText.setText("cinewpass12")
        find.findViewById<View>(R.id.btnLoginForEmail).tap()

        assertEquals(MainActivity::class.java.name, nextStarted(find).component!!.className)
        assertEquals("000000", loginCode(email, "cinewpass12"))
    }
}
