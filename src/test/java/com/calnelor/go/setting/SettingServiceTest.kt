/*
 * Tests the service-hold screen, whose opener is a top-level function so the withdrawal tests in
 * this package reuse it. Tapping one hold row and leaving is expected to save only that flag and
 * report it in SettingServiceStatus. Holding the whole service hides the single rows and the
 * withdrawal entry, and on leaving restarts the app at StartActivity. The server state is read
 * through SettingServiceApi inside runBlocking.
 */
package com.calnelor.go.setting

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import com.calnelor.go.R
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.api.SettingServiceApi
import com.calnelor.go.main.startedForResult
import com.calnelor.go.main.startedNext
import com.calnelor.go.main.tap
import com.calnelor.go.presentation.view.setting.setting.SettingActivity
import com.calnelor.go.presentation.view.setting.setting.activity.service.SettingServiceActivity
import com.calnelor.go.presentation.view.setting.setting.activity.service.dto.SettingServiceStatus
import com.calnelor.go.presentation.view.start.StartActivity
import com.calnelor.go.testing.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Opens the service-hold screen from the settings, as its row does. */
fun openServiceHold(setting: SettingActivity): SettingServiceActivity {
    // The screen is built from the intent settings actually started, so it receives the same
    // extras.
    setting.findViewById<View>(R.id.rlSettingService).tap()
    val next = startedForResult(setting, SettingServiceActivity::class.java)
    assertEquals(SettingServiceActivity.DEF_INTENT_REQUEST_CODE_SETTING_SERVICE, next.requestCode)
    val service = Robolectric.buildActivity(SettingServiceActivity::class.java, next.intent).setup().get()
    // Rows are inflated after the server data arrives, and a non-zero child count marks that.
    waitUntil { service.findViewById<LinearLayout>(R.id.liSettingServiceItemRoot).childCount > 0 }
    return service
}

@RunWith(RobolectricTestRunner::class)
class SettingServiceTest {

    private fun serverHold() = runBlocking { RetrofitUtils.myProvideRetrofit().create(SettingServiceApi::class.java).selectUserCfgServiceHold() }.data!!

    @Test
    fun aHeldServiceIsSavedOnLeaving() {
        val service = openServiceHold(openSettings("hold"))

        // Service rows are tapped through the same click-root id as the alarm rows.
        service.findViewById<LinearLayout>(R.id.liSettingServiceItemRoot).getChildAt(0) // today's cards
            .findViewById<View>(R.id.liSettingAlarmItemClickRoot).tap()
        service.onBackPressed()
        waitUntil { service.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(service).resultCode)
        // Only today's hold is reported as changed; the whole-service flag stays unchanged both in
        // the result and on the server.
        val status = shadowOf(service).resultIntent.getParcelableExtra<SettingServiceStatus>(SettingServiceActivity.DEF_INTENT_DATA_KEY_SERVICE_SETTING_CHANGE_INFO)!!
        assertTrue(status.isChangeHoldMatchTodayYn)
        assertFalse(status.isChangeHoldServiceAllYn)
        assertEquals("y", serverHold().holdMatchTodayYn)
        assertEquals("n", serverHold().holdServiceAllYn)
    }

    @Test
    fun holdingTheWholeServiceRestartsTheApp() {
        val service = openServiceHold(openSettings("holdall"))

        service.findViewById<View>(R.id.ivSettingServiceAllRootSwitch).tap()
        waitUntil { service.findViewById<View>(R.id.liSettingServiceItemRoot).visibility == View.GONE }
        // While the whole service is held, the withdrawal entry is hidden along with the single
        // rows.
        assertEquals(View.GONE, service.findViewById<View>(R.id.liSettingServiceRemoveAccountRoot).visibility)
        service.onBackPressed()

        // Instead of returning a result, leaving is expected to start StartActivity and finish
        // this screen.
        startedNext(service, StartActivity::class.java)
        assertTrue(service.isFinishing)
        assertEquals("y", serverHold().holdServiceAllYn)
    }
}
