/*
 * Logs out from the settings screen reached through main's drawer. It checks that StartActivity
 * starts next, that the stored login key is cleared while the email stays, and that the old key no
 * longer works at the server.
 */
package com.calnelor.go.main

import android.view.View
import com.calnelor.go.R
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.CommApi
import com.calnelor.go.presentation.view.setting.setting.SettingActivity
import com.calnelor.go.presentation.view.start.StartActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LogoutTest {

    @Test
    fun logoutFromSettingsEndsTheSessionAndRestartsTheApp() {
        val email = newMember("logout")
        val main = openMain(email)
        main.tapDrawer(R.id.liNavItemBtnSetting)
        val setting = Robolectric.buildActivity(SettingActivity::class.java, startedForResult(main, SettingActivity::class.java).intent).setup().get()
        // The key is kept before logging out so it can be restored afterwards and sent to the
        // server, whose resultCode must then be "000201".
        val key = AppPreferences.loginKey

        setting.findViewById<View>(R.id.rlSettingLogout).tap()
        startedNext(setting, StartActivity::class.java)

        assertNull(AppPreferences.loginKey)
        assertEquals(email, AppPreferences.getEmail())
        // The old session no longer works at the server.
        AppPreferences.loginKey = key
        val answer = JSONObject(RetrofitUtils.provideRetrofit().create(CommApi::class.java).selectServiceCheck("KR").execute().body()!!.string())
        assertEquals("000201", answer.getString("resultCode"))
    }
}
