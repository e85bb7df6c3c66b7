package com.calnelor.go.setting

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.calnelor.go.R
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.UserSetting
import com.calnelor.go.main.newMember
import com.calnelor.go.main.newPhone
import com.calnelor.go.main.openMain
import com.calnelor.go.main.startedForResult
import com.calnelor.go.main.tap
import com.calnelor.go.main.tapDrawer
import com.calnelor.go.presentation.view.setting.setting.SettingActivity
import com.calnelor.go.testing.waitUntil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Helpers shared by the settings tests. */

/** Opens the settings the way the drawer does, for a fresh member with the given phone. */
fun openSettings(name: String, phone: String = newPhone()): SettingActivity {
    val main = openMain(newMember(name, phone))
    main.tapDrawer(R.id.liNavItemBtnSetting)
    val next = startedForResult(main, SettingActivity::class.java)
    assertEquals(SettingActivity.DEF_REQUEST_CODE_SETTING_DATA_CHANGE, next.requestCode)
    val setting = Robolectric.buildActivity(SettingActivity::class.java, next.intent).setup().get()
    waitUntil { setting.findViewById<TextView>(R.id.tvSettingEmail).text.isNotEmpty() }
    return setting
}

/** What the server now holds for the signed-in member (UserSetting.selectUserCfgMainInfo). */
fun serverInfo(): JSONObject = JSONObject(RetrofitUtils.provideRetrofit().create(UserSetting::class.java)
    .selectUserCfgMainInfo("1.0").execute().body()!!.string()).getJSONObject("data")

fun dialog(): Dialog = ShadowDialog.getLatestDialog()

/** Presses the confirm button of the WaltzDialog on screen. */
fun confirmDialog() {
    dialog().findViewById<View>(R.id.tvRight).tap()
}

