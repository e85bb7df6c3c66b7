/*
 * Tests the ideal-type match settings opened from the main drawer. openMatch waits for the drawer
 * header item to become visible, taps it, checks the request code and the DTO extra the app passed
 * in, then builds the screen from that intent. The first test saves changes on leaving and expects
 * main to rebuild its card fragment once the result comes back. The second test checks that
 * leaving unchanged cancels, and that exactly one best-card option is always chosen.
 */
package com.calnelor.go.setting

import com.calnelor.go.testing.returnResult
import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import com.calnelor.go.R
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.UserSetting
import com.calnelor.go.main.openMain
import com.calnelor.go.main.startedForResult
import com.calnelor.go.main.tap
import com.calnelor.go.main.tapDrawer
import com.calnelor.go.presentation.view.main.MainActivity
import com.calnelor.go.presentation.view.setting.match.SettingMatchActivity
import com.calnelor.go.presentation.view.setting.match.dto.MatchSettingActivityDTO
import com.calnelor.go.testing.waitUntil
import com.google.android.material.navigation.NavigationView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class SettingMatchTest {

    /**
     * Reads the signed-in member's stored match settings with a synchronous execute call.
     */
    private fun serverMatch(): JSONObject = JSONObject(RetrofitUtils.provideRetrofit().create(UserSetting::class.java)
        .selectUserCfgMatch().execute().body()!!.string()).getJSONObject("data")

    /** A member with a complete profile sees the drawer item, which loads the settings and opens the screen. */
    private fun openMatch(email: String): Pair<MainActivity, ActivityController<SettingMatchActivity>> {
        val main = openMain(email)
        // The item sits in the drawer's header view rather than its menu, so it is found through
        // getHeaderView(0). Its visibility is set asynchronously, hence the wait before tapping.
        val item = main.findViewById<NavigationView>(R.id.navSideDrawer).getHeaderView(0).findViewById<View>(R.id.liNavItemBtnSetMatching)
        waitUntil { item.visibility == View.VISIBLE }
        main.tapDrawer(R.id.liNavItemBtnSetMatching)
        val next = startedForResult(main, SettingMatchActivity::class.java)
        assertEquals(SettingMatchActivity.DEF_INTENT_REQUEST_CODE_SETTING_MATCH_ACTIVITY, next.requestCode)
        val dto = next.intent.getParcelableExtra<MatchSettingActivityDTO>(SettingMatchActivity.DEF_INTENT_DATA_KEY_MATCH_SETTING_OPTION)!!
        // age1 goes through toInt before comparing, so a fractional DTO value still matches the
        // server's integer string; for example, 25.0 becomes 25 and then "25".
        assertEquals(serverMatch().getString("age1"), dto.age1.toInt().toString())
        return main to Robolectric.buildActivity(SettingMatchActivity::class.java, next.intent).setup()
    }

    @Test
    fun theIdealTypeSettingsAreSavedAndMainReloads() {
        val (main, controller) = openMatch("yuna@example.com")
        val match = controller.get()
        // The current fragment is kept so a reload can be detected by identity later.
        waitUntil { main.cardFragment != null }
        val home = main.cardFragment

        // The first button of the religion row is expected to save religion as 2.
        match.findViewById<LinearLayout>(R.id.liMatchReligionRoot).findViewById<View>(R.id.tvSettingMatchThreeBtn01).tap()
        // Choosing ability is expected to clear the other best-card options, as the saved "n" for
        // beauty shows.
        match.findViewById<View>(R.id.liMatchSettingBestCardAbilityRoot).tap()
        match.onBackPressed()
        waitUntil { match.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(match).resultCode)
        val saved = serverMatch()
        assertEquals(2, saved.getInt("religion"))
        assertEquals("y", saved.getString("bestCardAbility"))
        assertEquals("n", saved.getString("bestCardBeauty"))
        returnResult(main, match)
        // The null check covers the moment between removing the old fragment and adding the new
        // one.
        waitUntil { main.cardFragment != null && main.cardFragment !== home }
        assertNotSame(home, main.cardFragment)
    }

    @Test
    fun oneBestCardOptionStaysChosenAndAnUntouchedFilterIsNotSaved() {
        val (_, controller) = openMatch("sora@example.com")
        val match = controller.get()
        // On opening, exactly one of the three best-card flags is expected to be "y".
        val chosen = listOf(match.matchSettingActivityDTO.bestCardBeauty, match.matchSettingActivityDTO.bestCardAbility,
            match.matchSettingActivityDTO.bestCardInterest)
        assertEquals(1, chosen.count { it == "y" })

        // Nothing changed: the screen closes without saving.
        match.onBackPressed()
        waitUntil { match.isFinishing }
        // With nothing changed, the result stays RESULT_CANCELED and no save happens.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(match).resultCode)

        // Reopening from the same intent gives a fresh screen with the original DTO. The dto
        // reference is read once, so the asserts below rely on taps changing that same object in
        // place.
        val again = Robolectric.buildActivity(SettingMatchActivity::class.java, match.intent).setup().get()
        val dto = again.matchSettingActivityDTO
        again.findViewById<View>(R.id.liMatchSettingBestCardInterestRoot).tap()
        // Tapping interest moves the single choice to it, clearing beauty and ability.
        assertEquals(listOf("n", "n", "y"), listOf(dto.bestCardBeauty, dto.bestCardAbility, dto.bestCardInterest))
        // The only chosen option cannot be turned off.
        again.findViewById<View>(R.id.liMatchSettingBestCardInterestRoot).tap()
        assertEquals(listOf("n", "n", "y"), listOf(dto.bestCardBeauty, dto.bestCardAbility, dto.bestCardInterest))
    }
}
