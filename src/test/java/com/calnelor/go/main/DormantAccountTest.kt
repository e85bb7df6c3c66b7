/*
 * Marks a new member dormant on the test servers and opens main as that member. It checks that
 * main starts DormantAccountActivity for a result with the dormant request code and that restoring
 * finishes with RESULT_OK. It also checks that handing the result back lets main show a fragment.
 */
package com.calnelor.go.main

import android.app.Activity
import android.view.View
import com.calnelor.go.R
import com.calnelor.go.presentation.view.start.dormant.DormantAccountActivity
import com.calnelor.go.testing.TestServers
import com.calnelor.go.testing.returnResult
import com.calnelor.go.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DormantAccountTest {

    @Test
    fun aDormantMemberRestoresTheAccountFromMain() {
        val email = newMember("dormant")
        TestServers.servers.accountState(email, "dormant")
        val main = openMain(email)

        val next = startedForResult(main, DormantAccountActivity::class.java)
        assertEquals(DormantAccountActivity.DEF_INTENT_REQUEST_CODE_CHECK_TYPE_DORMANT_ACCOUNT, next.requestCode)
        val dormant = Robolectric.buildActivity(DormantAccountActivity::class.java, next.intent).setup().get()
        dormant.findViewById<View>(R.id.tvBtnRestoreAccount).tap()
        waitUntil { dormant.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(dormant).resultCode)
        assertEquals("success", serverCheckType())
        // Back on main, the service check runs again and the first tab shows.
        assertNull(main.currentFragment)
        returnResult(main, dormant)
        waitUntil { main.currentFragment != null }
    }
}
