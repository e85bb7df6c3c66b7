package com.calnelor.go.main

import android.app.Activity
import android.content.Intent
import android.view.View
import com.calnelor.go.common.enum_.AuthIdentityType
import com.calnelor.go.common.enum_.AuthSmsType
import com.calnelor.go.common.enum_.GenderType
import com.calnelor.go.common.extension.encryptPassword
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.AuthApi
import com.calnelor.go.data.remote.api.CommApi
import com.calnelor.go.presentation.view.main.MainActivity
import com.calnelor.go.presentation.view.start.StartActivity
import com.calnelor.go.testing.TestServers
import com.calnelor.go.testing.signIn
import com.calnelor.go.testing.waitUntil
import com.google.android.material.navigation.NavigationView
import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity

/** Helpers shared by the main-screen and settings tests. */

const val PASSWORD = "password1234"

private var seq = (System.nanoTime() / 1000 % 100000).toInt()

/** A Korean mobile number no other member of this run uses. */
fun newPhone(): String = "0105" + (++seq).toString().padStart(7, '0')

/**
 * Joins a new email member (SMS-verified phone, all terms agreed) through the app's AuthApi and
 * the join form; returns the email. The password is PASSWORD.
 */
fun newMember(name: String, phone: String = newPhone()): String {
    TestServers.start()
    val email = "$name${++seq}@example.com"
    val auth = RetrofitUtils.provideRetrofit().create(AuthApi::class.java)
    val req = JSONObject(auth.selectReqUserPhoneCheck(AuthSmsType.JOIN.value, "KR", "82", phone, "").execute().body()!!.string())
    val key = req.getJSONObject("data").getInt("phoneReqKey")
    val code = TestServers.servers.smsCode(phone)!!
    auth.selectResUserPhoneCheck(key, AuthSmsType.JOIN.value, "KR", "82", phone, code, "").execute().body()!!.close()
    // The form JoinRepositoryImpl.joinForEmail sends, through the app's own HTTP client.
    val form = FormBody.Builder().add("authType", AuthIdentityType.SMS.value).add("phoneAuthCode", code)
        .add("email", email).add("password", PASSWORD.encryptPassword()).add("gender", GenderType.MAN.value)
        .add("nationCode", "KR").add("phonenoNationNo", "82").add("phoneno", phone).add("phonenoNationCode", "KR")
        .add("birthYear", "1994").add("birthDate", "0512")
        .add("policyAgree", "[{agreeId=AGE_19}, {agreeId=TERM_SERVICE}, {agreeId=TERM_PRIVACY}, {agreeId=TERM_LOCATION}]").build()
    val url = RetrofitUtils.provideRetrofit().baseUrl().toString() + "user/publicApi/v1/insertEmailUserInfo"
    val joined = JSONObject(RetrofitUtils.provideOkHttpClient().newCall(Request.Builder().url(url).post(form).build()).execute().body()!!.string())
    check(joined.getString("resultCode") == "000000") { joined.toString() }
    return email
}

/**
 * Signs the member in and starts the app at its launcher; StartActivity's auto-login opens
 * MainActivity through BaseActivity.startMainActivity, and that very intent is built here.
 */
fun openMain(email: String): MainActivity {
    signIn(email, PASSWORD)
    val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
    return Robolectric.buildActivity(MainActivity::class.java, startedNext(start, MainActivity::class.java)).setup().get()
}

/** Waits for the activity to start the given screen; returns that intent (others are skipped). */
fun startedNext(from: Activity, cls: Class<*>): Intent = startedNext(from) { it.component?.className == cls.name }

fun startedNext(from: Activity, match: (Intent) -> Boolean): Intent {
    var found: Intent? = null
    waitUntil { generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull(match)?.also { found = it } != null }
    return found!!
}

/** Like startedNext, for a screen started for a result: the intent with its request code. */
fun startedForResult(from: Activity, cls: Class<*>): ShadowActivity.IntentForResult {
    var found: ShadowActivity.IntentForResult? = null
    waitUntil {
        generateSequence { shadowOf(from).nextStartedActivityForResult }.firstOrNull { it.intent.component?.className == cls.name }
            ?.also { found = it } != null
    }
    return found!!
}

/** Taps an item of MainActivity's side drawer. */
fun MainActivity.tapDrawer(id: Int) {
    findViewById<NavigationView>(com.calnelor.go.R.id.navSideDrawer).getHeaderView(0).findViewById<View>(id).tap()
}

/** The account state the server now gives the signed-in member (CommApi.selectServiceCheck). */
fun serverCheckType(): String =
    JSONObject(RetrofitUtils.provideRetrofit().create(CommApi::class.java).selectServiceCheck("KR").execute().body()!!.string())
        .getJSONObject("data").getString("checkType")

fun View.tap() {
    check(isEnabled) { "$this is disabled" }
    performClick()
}
