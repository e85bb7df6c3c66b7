package com.calnelor.go.profile

import com.calnelor.go.testing.findText
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.calnelor.go.common.extension.encryptPassword
import com.calnelor.go.common.utils.ProfileDataUtil
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.AuthApi
import com.calnelor.go.data.remote.api.ProfileApi
import com.calnelor.go.data.remote.api.ProfileInspApi
import com.calnelor.go.data.remote.api.UserJoinApi
import com.calnelor.go.testing.TestServers
import com.calnelor.go.testing.signIn
import com.calnelor.go.testing.waitUntil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

private var joined = 0

/** Joins a new member by e-mail (phone checked by SMS) and signs in as that member. */
internal fun joinAndSignIn() {
    val servers = TestServers.start()
    val phone = "010" + (System.nanoTime() % 100000000).toString().padStart(8, '0')
    val email = "jf${System.nanoTime()}${joined++}@example.com"
    val auth = RetrofitUtils.provideRetrofit().create(AuthApi::class.java)
    val key = JSONObject(auth.selectReqUserPhoneCheck("join", "KR", "82", phone, "").execute().body()!!.string())
        .getJSONObject("data").getInt("phoneReqKey")
    val code = servers.smsCode(phone)
    auth.selectResUserPhoneCheck(key, "join", "KR", "82", phone, code, "").execute()
    RetrofitUtils.provideRetrofit().create(UserJoinApi::class.java).joinForEmail(mapOf(
        "email" to email, "password" to "password1234".encryptPassword(), "name" to "Tester", "gender" to "m",
        "birthYear" to "1995", "birthDate" to "0101", "phonenoNationCode" to "KR", "phonenoNationNo" to "82",
        "phoneno" to phone, "phoneAuthCode" to code, "nationCode" to "KR", "policyAgree" to "[{agreeId=AGE_19}, {agreeId=TERM_SERVICE}, {agreeId=TERM_PRIVACY}, {agreeId=TERM_LOCATION}]"
    )).blockingGet()
    signIn(email)
}

/** The profile code lists, fetched as StartActivity does before anything else opens. */
internal fun loadProfileCodes() {
    var loaded = false
    ProfileDataUtil.create(RuntimeEnvironment.getApplication()).checkUpdate().observeForever { loaded = it }
    waitUntil { loaded }
}

/** Builds the activity the host started last, from the intent the host built. */
internal fun <T : Activity> startNext(host: Activity, cls: Class<T>): T = startNextForResult(host, cls).second

internal fun <T : Activity> startNextForResult(host: Activity, cls: Class<T>): Pair<Intent, T> {
    val intent: Intent? = shadowOf(host).nextStartedActivity
    assertEquals(cls.name, intent?.component?.className)
    return intent!! to Robolectric.buildActivity(cls, intent).setup().get()
}

/** Hands the caller what the finished activity set as its result. */
internal fun returnResult(caller: Activity, intent: Intent, finished: Activity) {
    shadowOf(caller).receiveResult(intent, shadowOf(finished).resultCode, shadowOf(finished).resultIntent)
    idle()
}

/** Runs the main looper a tenth of a second on. */
internal fun idle() = shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))

/** Taps the shown text: the nearest view that takes clicks, from the text up. */
internal fun tap(activity: Activity, text: String) = tap(activity.window.decorView, text)

internal fun tap(root: View, text: String) {
    var v: View = findText(root, text) ?: error("no \"$text\" shown")
    while (!v.hasOnClickListeners() && !v.isClickable) v = v.parent as View
    v.performClick()
    idle()
}

/** Lays the list out tall enough to hold every row, as a long screen would show them. */
internal fun showAllRows(list: androidx.recyclerview.widget.RecyclerView) {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 20000)
}

/** The base-info row titled so. */
internal fun rowOf(list: androidx.recyclerview.widget.RecyclerView, title: String): View {
    showAllRows(list)
    var v: View = findText(list, title) ?: error("no row \"$title\"")
    while (v.parent !== list) v = v.parent as View
    return v
}

/** The value a base-info row shows. */
internal fun rowValue(list: androidx.recyclerview.widget.RecyclerView, title: String): String =
    rowOf(list, title).findViewById<TextView>(com.calnelor.go.R.id.tvMainContent).text.toString()

/** Taps the base-info row titled so: its touch layer lies over the row's texts. */
internal fun tapRow(list: androidx.recyclerview.widget.RecyclerView, title: String) {
    rowOf(list, title).findViewById<View>(com.calnelor.go.R.id.viewTouch).performClick()
    idle()
}

/** My stored values of a profile section (selectUserInspInfo), item code to value. */
internal fun sectionValues(section: String): Map<String, String> {
    val data = JSONObject(RetrofitUtils.provideRetrofit().create(ProfileInspApi::class.java)
        .selectUserInspInfo(section).execute().body()!!.string()).getJSONObject("data")
    val list = data.getJSONArray("profileValueList")
    return (0 until list.length()).associate { list.getJSONObject(it).getString("codeId") to list.getJSONObject(it).getString("profileValues") }
}

/** My profile as the management screen reads it (selectUserProfileEdit). */
internal fun profileEdit(): JSONObject = JSONObject(
    RetrofitUtils.provideRetrofit().create(ProfileApi::class.java).selectUserProfileEdit().execute().body()!!.string()
).getJSONObject("data")

/** The text a profile section shows in profileEdit(). */
internal fun row(edit: JSONObject, section: String): String {
    for (list in listOf("inspInfoList", "profileList", "advanceInspInfoList")) {
        val rows = edit.getJSONArray(list)
        for (i in 0 until rows.length()) {
            val r = rows.getJSONObject(i)
            if (r.getString("inspTypeCode") == section) return r.getString(if (list == "profileList") "profileValue" else "inspValue")
        }
    }
    error("no section $section")
}
