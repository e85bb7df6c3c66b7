/*
 * Runs the CI identity path of email join. joinInCiCountry stores joinAuthType ci and opens
 * JoinActivity from the chooser. It then agrees to every term and hands the terms result back,
 * after which JoinActivity starts JoinAuthActivity. telecomPage checks that the telecom screen
 * loaded the local cert page, submits the page's form and returns the telecom result to
 * JoinAuthActivity, whose own result the tests pass on to the join screen. One test checks that a
 * successful answer fills the form and that its gender reaches the server. The other checks that a
 * failed answer leads to a retry that reopens the telecom page.
 */
package com.calnelor.go.sign

import com.calnelor.go.testing.returnResult
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.go.R
import com.calnelor.go.common.enum_.AuthIdentityType
import com.calnelor.go.common.extension.encryptPassword
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.LoginApi
import com.calnelor.go.presentation.view.authentication.JoinAuthActivity
import com.calnelor.go.presentation.view.authentication.TelecomAuthActivity
import com.calnelor.go.presentation.view.main.MainActivity
import com.calnelor.go.presentation.view.sign.join.JoinActivity
import com.calnelor.go.presentation.view.sign.login.activity.LoginJoinActivity
import com.calnelor.go.presentation.view.terms.TermsAgreeActivity
import com.calnelor.go.presentation.widget.WaltzEditText
import com.calnelor.go.testing.TestServers
import com.calnelor.go.testing.waitUntil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Identity (CI) verification through the telecom page, as a join in a CI country runs it. */
@RunWith(RobolectricTestRunner::class)
class IdentityTest {

    /** The join screen after terms, in a country whose intro check answered joinAuthType "ci". */
    private fun joinInCiCountry(): JoinActivity {
        // The servers start before any screen is built, because the terms list is loaded from
        // them.
        TestServers.start()
        // Must be stored before JoinActivity is built; after terms, the join screen then starts
        // JoinAuthActivity rather than the SMS screen.
        AppPreferences.setJoinAuthType("ci")
        val chooser = Robolectric.buildActivity(LoginJoinActivity::class.java).setup().get()
        chooser.findViewById<View>(R.id.btnEmailJoin).tap()
        val join = startedNext(chooser, JoinActivity::class.java).get()
        val terms = startedNext(join, TermsAgreeActivity::class.java).get()
        val list = terms.findViewById<RecyclerView>(R.id.rvTerms)
        // The all-agree view lives inside the RecyclerView and exists only once the list is bound,
        // so the test waits for it.
        waitUntil { list.findViewById<View>(R.id.tvAllAgree) != null }
        list.findViewById<View>(R.id.tvAllAgree).tap()
        // tvAgreeOk is enabled only after the required terms are checked.
        waitUntil { terms.findViewById<View>(R.id.tvAgreeOk).isEnabled }
        terms.findViewById<View>(R.id.tvAgreeOk).tap()
        waitUntil { terms.isFinishing }
        returnResult(join, terms)
        return join
    }

    /** The telecom page as JoinAuthActivity opens it, filled in and answered. */
    private fun telecomPage(auth: JoinAuthActivity, form: Map<String, String>) {
        val telecom = startedNext(auth, TelecomAuthActivity::class.java).get()
        val web = telecom.findViewById<WebView>(R.id.webview)
        // The assertion message is the URL itself; the check ties the page to the local REST port,
        // the reqUserCheckCert path and its reqCheckKey query.
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.startsWith(
            "http://127.0.0.1:${TestServers.servers.restPort()}/service/user/publicApi/v1/reqUserCheckCert?reqCheckKey="))
        // submitPage posts the form to that URL, then calls the waltz bridge method named in the
        // answer page's script, which is what finishes the telecom screen.
        submitPage(web, form)
        waitUntil { telecom.isFinishing }
        returnResult(auth, telecom)
    }

    @Test
    fun ciJoinTakesNameGenderAndBirthFromTheTelecomPage() {
        val join = joinInCiCountry()
        val auth = startedNext(join, JoinAuthActivity::class.java).get()
        waitUntil { auth.findViewById<View>(R.id.btnAuthGo).isShown }
        auth.findViewById<View>(R.id.btnAuthGo).tap()
        // Gender f and birth 19930704 are the values the join screen is later expected to show or
        // send.
        telecomPage(auth, mapOf("name" to "Mina Han", "gender" to "f", "birth" to "19930704", "phone" to newPhone()))
        waitUntil { auth.isFinishing }
        returnResult(join, auth)

        waitUntil { join.findViewById<View>(R.id.btnJoin) != null }
        // The gender picker is hidden because the telecom page already supplied the gender.
        assertEquals(View.GONE, join.findViewById<View>(R.id.liGenderRoot).visibility)
        // The birth date and nation from the page are shown.
        assertEquals("1993-7-4", join.findViewById<View>(R.id.layoutBirthInput).findViewById<TextView>(R.id.tvMessage).text.toString())
        // Compared as the exact text the nation field shows, with its flag characters and spacing
        // included.
        assertEquals("\uD83C\uDDF0\uD83C\uDDF7  Korea (대한민국)", join.findViewById<View>(R.id.layoutNationInput).findViewById<TextView>(R.id.tvMessage).text.toString())
        val email = newEmail("ci")
        join.findViewById<WaltzEditText>(R.id.etEmail).editText.setText(email)
        join.findViewById<WaltzEditText>(R.id.etPassword).editText.setText("cijoinpw12")
        join.findViewById<View>(R.id.btnJoin).tap()
        // The join tap opens a confirming dialog, and the join is only sent once its right button
        // is clicked.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvRight).performClick()

        val next = nextStarted(join)
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val login = JSONObject(RetrofitUtils.provideRetrofit().create(LoginApi::class.java)
            .selectEmailUserLogin(email, "cijoinpw12".encryptPassword(), "").execute().body()!!.string())
        // The gender read back from the server is the telecom page's f; none was picked on the
        // join screen.
        assertEquals("f", login.getJSONObject("data").getString("gender"))
    }

    @Test
    fun aFailedIdentityCheckShowsTheRetryScreenWhichOpensTheTelecomPageAgain() {
        val join = joinInCiCountry()
        val auth = startedNext(join, JoinAuthActivity::class.java).get()
        waitUntil { auth.findViewById<View>(R.id.btnAuthGo).isShown }
        auth.findViewById<View>(R.id.btnAuthGo).tap()
        // A blank name and phone with a four-digit birth make this a failing answer, after which
        // JoinAuthActivity is expected to finish with result code 9999.
        telecomPage(auth, mapOf("name" to "", "gender" to "m", "birth" to "1990", "phone" to ""))
        assertEquals(9999, shadowOf(auth).resultCode)
        returnResult(join, auth)

        waitUntil { join.findViewById<View>(R.id.btnRetry) != null }
        join.findViewById<View>(R.id.btnRetry).tap()
        // Retry must start JoinAuthActivity again, carrying auth_type CI in the intent.
        val retry = shadowOf(join).nextStartedActivity
        assertEquals(JoinAuthActivity::class.java.name, retry.component!!.className)
        assertEquals(AuthIdentityType.CI, retry.getSerializableExtra("auth_type"))
        // Built from that same intent, the new JoinAuthActivity starts TelecomAuthActivity right
        // on setup, with no btnAuthGo tap.
        val again = Robolectric.buildActivity(JoinAuthActivity::class.java, retry).setup().get()
        assertEquals(TelecomAuthActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }
}
