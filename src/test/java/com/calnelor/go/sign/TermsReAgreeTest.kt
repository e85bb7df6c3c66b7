/*
 * Checks that a member who joined without every required term is sent from MainActivity to
 * ReTermActivity. The member agrees there, the server records the agreement, and main continues
 * once the result comes back. The member is created and signed in through the servers.
 * MainActivity is built with the intent the app itself uses. The started intents are drained until
 * the terms screen appears, and that screen is built from the intent found. Its result is then
 * handed back to main by hand, because Robolectric does not deliver it on its own.
 */
package com.calnelor.go.sign

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.calnelor.go.R
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.TermsApi
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._base._data.BaseActivitySettingData
import com.calnelor.go.presentation.view.main.MainActivity
import com.calnelor.go.presentation.view.terms.re.ReTermActivity
import com.calnelor.go.testing.TestServers
import com.calnelor.go.testing.returnResult
import com.calnelor.go.testing.signIn
import com.calnelor.go.testing.waitUntil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TermsReAgreeTest {

    @Test
    fun aMemberMissingARequiredTermIsAskedToAgreeFromMain() {
        TestServers.start()
        val email = newEmail("reterm")
        // The joined terms leave out the location term, so exactly one item, "Location terms", is
        // later asked for again.
        joinMember(email, "retermpw12", newPhone(), terms = listOf("AGE_19", "TERM_SERVICE", "TERM_PRIVACY"))
        signIn(email, "retermpw12")

        // The intent BaseActivity.startMainActivity builds.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra(BaseActivity.DEF_INTENT_DATA_KEY_BASE_ACTIVITY_SETTING_DATA, BaseActivitySettingData(true))).setup().get()
        var next: Intent? = null
        // generateSequence pops each started intent until none remain, and any that are not for
        // ReTermActivity are discarded. This runs inside waitUntil because main starts the terms
        // screen only after a server reply.
        waitUntil { generateSequence { shadowOf(main).nextStartedActivity }.firstOrNull { it.component?.className == ReTermActivity::class.java.name }?.also { next = it } != null }

        val reTerm = Robolectric.buildActivity(ReTermActivity::class.java, next).setup().get()
        val items = reTerm.findViewById<LinearLayout>(R.id.liReTermList)
        // The list fills from the server, so the test waits for the first item before counting.
        waitUntil { items.childCount > 0 }
        assertEquals(1, items.childCount)
        assertEquals("Location terms", items.findViewById<TextView>(R.id.tvReTermTitle).text.toString())
        // The OK button stays disabled until every listed term has been agreed.
        assertFalse(reTerm.findViewById<View>(R.id.tvAgreeOk).isEnabled)

        items.findViewById<View>(R.id.btnReTermLayout).tap()
        reTerm.findViewById<View>(R.id.tvAgreeOk).tap()
        // Agreeing sends the choice to the server, and the activity finishes only after that
        // reply.
        waitUntil { reTerm.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(reTerm).resultCode)
        // The server is asked directly, bypassing the UI, whether the member's policy check is now
        // complete for nation "KR".
        val check = JSONObject(RetrofitUtils.provideRetrofit().create(TermsApi::class.java)
            .getChangeTermsList("KR").execute().body()!!.string())
        assertEquals("y", check.getJSONObject("data").getString("policyCheckState"))
        // Back on main, the service check runs again and the first tab shows.
        assertNull(main.currentFragment)
        // returnResult requires reTerm to be finishing, which the earlier wait ensured. It calls
        // main's onActivityResult with the terms screen's RESULT_OK.
        returnResult(main, reTerm)
        // A fragment appears only once main has handled the result and run its check again.
        waitUntil { main.currentFragment != null }
    }
}
