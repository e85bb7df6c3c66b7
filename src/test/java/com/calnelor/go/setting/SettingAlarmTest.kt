/*
 * Tests the alarm settings screen opened from settings. openAlarms taps the settings row, checks
 * the request code, builds the screen from the started intent and waits for the alarm rows to be
 * inflated; tapRow toggles a single row. Saved values are checked only after the back press,
 * because the tests expect saving to happen on leaving. The server state is read through
 * SettingAlarmApi, and the change flag travels back to settings through returnResult.
 */
package com.calnelor.go.setting

import com.calnelor.go.testing.returnResult
import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import com.calnelor.go.R
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.api.SettingAlarmApi
import com.calnelor.go.main.startedForResult
import com.calnelor.go.main.tap
import com.calnelor.go.presentation.view.setting.setting.SettingActivity
import com.calnelor.go.presentation.view.setting.setting.activity.alarm.SettingAlarmActivity
import com.calnelor.go.presentation.view.setting.setting.activity.alarm.dto.SettingAlarmStatus
import com.calnelor.go.presentation.view.setting.setting.dto.SettingStatus
import com.calnelor.go.testing.waitUntil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingAlarmTest {

    private fun openAlarms(setting: SettingActivity): SettingAlarmActivity {
        setting.findViewById<View>(R.id.rlSettingAlarm).tap()
        val next = startedForResult(setting, SettingAlarmActivity::class.java)
        assertEquals(SettingAlarmActivity.DEF_INTENT_REQUEST_CODE_SETTING_ALARM, next.requestCode)
        val alarm = Robolectric.buildActivity(SettingAlarmActivity::class.java, next.intent).setup().get()
        // Rows are added to the container once the server settings arrive, so a child count above
        // zero marks that loading has finished.
        waitUntil { alarm.findViewById<LinearLayout>(R.id.liSettingAlarmItemRoot).childCount > 0 }
        return alarm
    }

    /** Taps the switch of the alarm row at the given position. */
    private fun SettingAlarmActivity.tapRow(position: Int) {
        findViewById<LinearLayout>(R.id.liSettingAlarmItemRoot).getChildAt(position)
            .findViewById<View>(R.id.liSettingAlarmItemClickRoot).tap()
    }

    /**
     * The call runs inside runBlocking so the test thread waits for the reply. The non-null
     * assertion on data fails the test if the server returns none.
     */
    private fun serverAlarms() = runBlocking { RetrofitUtils.myProvideRetrofit().create(SettingAlarmApi::class.java).selectUserCfgMessage() }.data!!

    @Test
    fun aSwitchedAlarmIsSavedOnLeaving() {
        val setting = openSettings("alarm")
        val alarm = openAlarms(setting)

        alarm.tapRow(0) // new match cards
        // Leaving triggers the save. A single tap on row 0 is expected to leave matchNewYn at "n"
        // on the server.
        alarm.onBackPressed()
        waitUntil { alarm.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(alarm).resultCode)
        assertEquals("n", serverAlarms().matchNewYn)
        returnResult(setting, alarm)
        // Finishing settings sets its own result intent, which must carry the alarm change flag
        // taken from the returned result.
        setting.finish()
        assertTrue(shadowOf(setting).resultIntent.getParcelableExtra<SettingStatus>(SettingActivity.DEF_INTENT_DATA_KEY_SETTING_DATA_CHANGE_INFO)!!.isChangeAlarm)
    }

    @Test
    fun turningAllAlarmsOffKeepsTheSingleSwitchesAsTheyWere() {
        val setting = openSettings("alarmall")
        val alarm = openAlarms(setting)

        alarm.tapRow(0)
        // All alarms are turned off after a single row was changed. The expected saved values show
        // the all-off flag stored and matchNewYn back at "y", so the earlier single tap is not
        // saved.
        alarm.findViewById<View>(R.id.ivSettingAlarmAllRootSwitch).tap()
        // While all alarms are off, the single rows are hidden.
        waitUntil { alarm.findViewById<View>(R.id.liSettingAlarmItemRoot).visibility == View.GONE }
        alarm.onBackPressed()
        waitUntil { alarm.isFinishing }

        val saved = serverAlarms()
        assertEquals("y", saved.messageNotAllYn)
        assertEquals("y", saved.matchNewYn)
        assertTrue(shadowOf(alarm).resultIntent.getParcelableExtra<SettingAlarmStatus>(SettingAlarmActivity.DEF_INTENT_DATA_KEY_ALARM_SETTING_CHANGE_INFO)!!.isChangeAlarmSetting)
    }
}
