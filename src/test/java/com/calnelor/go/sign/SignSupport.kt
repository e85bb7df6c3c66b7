package com.calnelor.go.sign

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.calnelor.go.R
import com.calnelor.go.common.enum_.AuthIdentityType
import com.calnelor.go.common.enum_.AuthSmsType
import com.calnelor.go.common.enum_.GenderType
import com.calnelor.go.common.enum_.LoginType
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.AuthApi
import com.calnelor.go.data.repository.JoinRepositoryImpl
import com.calnelor.go.domain.model.entity.TermsEntity
import com.calnelor.go.domain.model.vo.JoinInputDataVo
import com.calnelor.go.domain.model.vo.LoginKeyVo
import com.calnelor.go.domain.model.vo.PhoneNumberVo
import com.calnelor.go.presentation.view.authentication.SmsAuthActivity
import com.calnelor.go.presentation.widget.WaltzEditText
import com.calnelor.go.testing.TestServers
import com.calnelor.go.testing.waitUntil
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Helpers shared by the sign-area tests: fresh members and the result hand-back between screens. */

private var seq = (System.nanoTime() / 1000 % 100000).toInt()

/** A phone number (Korean mobile, 11 digits) no other member of this run uses. */
fun newPhone(): String = "0107" + (++seq).toString().padStart(7, '0')

fun newEmail(name: String): String = "$name${++seq}@example.com"

/** Verifies the phone by SMS through the app's AuthApi and returns the code the server sent. */
fun verifyPhone(phone: String, type: AuthSmsType = AuthSmsType.JOIN): String {
    val api = RetrofitUtils.provideRetrofit().create(AuthApi::class.java)
    val req = JSONObject(api.selectReqUserPhoneCheck(type.value, "KR", "82", phone, "").execute().body()!!.string())
    val key = req.getJSONObject("data").getInt("phoneReqKey")
    val code = TestServers.servers.smsCode(phone)!!
    api.selectResUserPhoneCheck(key, type.value, "KR", "82", phone, code, "").execute().body()!!.close()
    return code
}

/**
 * Joins a new email member through the app's JoinRepositoryImpl (SMS-verified phone), agreeing to
 * the given terms ids; returns its login key.
 */
fun joinMember(email: String, password: String, phone: String, gender: GenderType = GenderType.MAN,
               terms: List<String> = listOf("AGE_19", "TERM_SERVICE", "TERM_PRIVACY", "TERM_LOCATION")): LoginKeyVo {
    val code = verifyPhone(phone)
    val data = JoinInputDataVo().apply {
        joinType = LoginType.EMAIL
        authType = AuthIdentityType.SMS
        termsList = terms.mapTo(ArrayList()) { TermsEntity(it, it, it, null, true, true) }
        phoneNumberVo = PhoneNumberVo(82, phone, "KR")
        phoneAuthCode = code
        name = ""
        this.email = email
        this.password = password
        this.gender = gender
        birthYear = "1994"
        birthDate = "0512"
    }
    return JoinRepositoryImpl().joinForEmail(data).blockingGet()
}

/**
 * The next activity started (Robolectric keeps one queue for the whole application), waiting for
 * network replies; runtime-permission requests, which a device shows as a system dialog, are
 * skipped.
 */
fun nextStarted(from: Activity): Intent {
    var next: Intent? = null
    waitUntil {
        next = shadowOf(from).nextStartedActivity
        while (next?.action == "android.content.pm.action.REQUEST_PERMISSIONS") next = shadowOf(from).nextStartedActivity
        next != null
    }
    return next!!
}

/** The next started activity, checked to be of the given class, built and set up from its intent. */
fun <T : Activity> startedNext(from: Activity, cls: Class<T>): ActivityController<T> {
    val intent = nextStarted(from)
    check(intent.component?.className == cls.name) { "expected ${cls.simpleName}, got $intent" }
    return Robolectric.buildActivity(cls, intent).setup()
}

/** Drives SmsAuthActivity: the number, the request, the code the server sent, the confirmation. */
fun confirmSms(sms: SmsAuthActivity, phone: String) {
    waitUntil { sms.findViewById<TextView>(R.id.tvMessage).isActivated }
    sms.findViewById<WaltzEditText>(R.id.layoutPhoneNumber).editText.setText(phone)
    sms.findViewById<View>(R.id.tvBtnRequest).tap()
    waitUntil { sms.findViewById<View>(R.id.layoutAuthNumber).visibility == View.VISIBLE }
    sms.findViewById<WaltzEditText>(R.id.layoutAuthNumber).editText.setText(TestServers.servers.smsCode(phone))
    sms.findViewById<View>(R.id.tvBtnAuthConfirm).tap()
    waitUntil { sms.isFinishing }
}

/**
 * Plays the user's part on one of the server's web pages shown in the app's WebView: submits the
 * page's form, then makes the bridge call (window.waltz.x(...)) the answer page's script makes.
 */
fun submitPage(web: WebView, form: Map<String, String>) {
    val url = shadowOf(web).lastLoadedUrl
    val body = FormBody.Builder().apply { form.forEach { (k, v) -> add(k, v) } }.build()
    val html = OkHttpClient().newCall(Request.Builder().url(url).post(body).build()).execute().body()!!.string()
    val call = Regex("window\\.waltz\\.(\\w+)\\((.*?)\\)</script>").find(html) ?: error("no bridge call in $html")
    val args = JSONArray("[" + call.groupValues[2] + "]")
    val bridge = shadowOf(web).getJavascriptInterface("waltz")
    bridge.javaClass.methods.first { it.name == call.groupValues[1] }
        .invoke(bridge, *Array(args.length()) { args.getString(it) })
}

fun View.tap() {
    check(isEnabled) { "$this is disabled" }
    performClick()
    shadowOf(Looper.getMainLooper()).idle()
}
