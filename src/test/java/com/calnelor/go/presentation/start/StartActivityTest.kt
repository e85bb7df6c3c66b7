/*
 * Starts the launcher activity against the test servers and checks that it opens the login chooser
 * and finishes itself.
 */
package com.calnelor.go.presentation.start

import android.content.Intent
import com.calnelor.go.app.WaltzApplication
import com.calnelor.go.presentation.view.sign.login.activity.LoginJoinActivity
import com.calnelor.go.presentation.view.start.StartActivity
import com.calnelor.go.testing.TestServers
import com.calnelor.go.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartActivityTest {

    @Test
    fun launcherChecksTheServerThenOpensTheLoginChooser() {
        // The servers are started before the activity is built, because the launcher's check talks
        // to them.
        TestServers.start()
        assertTrue(RuntimeEnvironment.getApplication() is WaltzApplication)

        val activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        var next: Intent? = null
        // nextStartedActivity takes the intent off the queue, so it is captured into next the
        // moment it appears.
        waitUntil { shadowOf(activity).nextStartedActivity?.also { next = it } != null }

        assertEquals(LoginJoinActivity::class.java.name, next!!.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
