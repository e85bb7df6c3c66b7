package com.calnelor.go.match

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.go.common.enum_.AuthIdentityType
import com.calnelor.go.common.enum_.AuthSmsType
import com.calnelor.go.common.enum_.GenderType
import com.calnelor.go.common.extension.encryptPassword
import com.calnelor.go.common.utils.DeviceUtil
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.AuthApi
import com.calnelor.go.data.remote.api.ProfileApi
import com.calnelor.go.data.remote.model.terms.TermsModel
import com.calnelor.go.data.remote.model.userjoin.JoinModel
import com.calnelor.go.data.serializeToMap
import com.calnelor.go.data.repository.ProfilePhotoRepositoryImpl
import com.calnelor.go.domain.model.vo.LoginKeyVo
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._base._data.BaseActivitySettingData
import com.calnelor.go.presentation.view.main.MainActivity
import com.calnelor.go.testing.TestServers
import com.calnelor.go.testing.signIn
import com.calnelor.go.testing.waitUntil
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import java.io.File

/** Helpers of the match-area tests: fresh members, the main screen and its pages. */

class Member(val email: String, val nic: String, val userId: String)

private var seq = (System.nanoTime() / 1000 % 100000).toInt()

/**
 * The e-mail join request as JoinRepositoryImpl sends it; UserJoinApi.joinForEmail takes a
 * Map<String, Any?>, which Retrofit refuses as a wildcard type.
 */
private interface JoinCall {
    @FormUrlEncoded
    @POST("user/publicApi/v1/insertEmailUserInfo")
    fun join(@FieldMap fields: Map<String, String>): Call<ResponseBody>
}

/**
 * Joins a new email member through the app's own join and photo classes (SMS-verified phone)
 * and, when complete, gives it a nickname, an introduction, a main photo and a selfie, which the
 * card screens ask for before they open a profile or take a rating.
 */
fun newMember(nic: String, gender: GenderType, complete: Boolean = true): Member {
    TestServers.start()
    val phone = "0108" + (++seq).toString().padStart(7, '0')
    val email = "${nic.lowercase()}$seq@example.com"
    val auth = RetrofitUtils.provideRetrofit().create(AuthApi::class.java)
    val req = JSONObject(auth.selectReqUserPhoneCheck(AuthSmsType.JOIN.value, "KR", "82", phone, "").execute().body()!!.string())
    val code = TestServers.servers.smsCode(phone)!!
    auth.selectResUserPhoneCheck(req.getJSONObject("data").getInt("phoneReqKey"), AuthSmsType.JOIN.value, "KR", "82", phone, code, "")
        .execute().body()!!.close()
    val request = JoinModel.RequestTypeEmail(AuthIdentityType.SMS.value, null, code, email, "password1234".encryptPassword(),
        gender.value, nic, "KR", "82", phone, "KR", "1994", "0512",
        listOf("AGE_19", "TERM_SERVICE", "TERM_PRIVACY", "TERM_LOCATION").map { TermsModel.AgreeRequest(it) },
        DeviceUtil.appVersion, DeviceUtil.osVersion, DeviceUtil.phoneName, DeviceUtil.phoneCompany, "", "")
    val data = JSONObject(RetrofitUtils.provideRetrofit().create(JoinCall::class.java)
        .join(request.serializeToMap().mapValues { it.value.toString() }).execute().body()!!.string()).getJSONObject("data")
    val key = LoginKeyVo(data.getString("userId"), data.getString("jwtId"), data.getString("privateKey"))
    AppPreferences.loginKey = key
    val values = JSONObject().put("nic", JSONArray().put(nic))
    if (complete) values.put("introduce", JSONArray().put("Hello, I am $nic."))
    RetrofitUtils.provideRetrofit().create(ProfileApi::class.java).updateUserProfile(values.toString()).execute().body()!!.close()
    if (complete) {
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "photo.png")
        photo.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        for (category in listOf("main", "selfie")) ProfilePhotoRepositoryImpl().uploadProfileImage(category, null, photo).blockingGet()
    }
    return Member(email, nic, key.userId!!)
}

fun signIn(member: Member) = signIn(member.email)

/**
 * MainActivity as BaseActivity.startMainActivity opens it after a login. Frames come with the
 * clock: an unveiled card crossfades its photos for ever, and an unpaused choreographer would
 * play that endlessly within one idle.
 */
fun startMain(): MainActivity {
    ShadowChoreographer.setPaused(true)
    val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        .putExtra(BaseActivity.DEF_INTENT_DATA_KEY_BASE_ACTIVITY_SETTING_DATA, BaseActivitySettingData(true))
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
}

/** The first fragment of the type in the activity's fragment tree, once it is shown there. */
inline fun <reified T : Fragment> Activity.awaitFragment(): T {
    var found: T? = null
    waitUntil { allFragments(this).firstOrNull { it is T && it.view != null }?.also { found = it as T } != null }
    return found!!
}

fun allFragments(activity: Activity): List<Fragment> {
    val out = ArrayList<Fragment>()
    fun walk(list: List<Fragment>) {
        for (f in list) if (f.isAdded) {
            out.add(f)
            walk(f.childFragmentManager.fragments)
        }
    }
    walk((activity as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments)
    return out
}

/** Lays the list out on a phone-sized screen so its rows are bound. */
fun RecyclerView.layOut(): RecyclerView {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 4000)
    return this
}

/** The texts of the visible TextViews under the view. */
fun View.shownTexts(): List<String> {
    val out = ArrayList<String>()
    fun walk(v: View) {
        if (v.visibility != View.VISIBLE) return
        if (v is TextView && v.text.isNotEmpty()) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(this)
    return out
}

/** The activity the given one started last, built from that very intent. */
fun <T : Activity> startedNext(from: Activity, cls: Class<T>): ActivityController<T> {
    val intent = shadowOf(from).nextStartedActivity
    check(intent?.component?.className == cls.name) { "expected ${cls.simpleName}, got ${intent?.component}" }
    return Robolectric.buildActivity(cls, intent).setup()
}

/** The data of a call's answer, read through the app's own API interface. */
fun data(call: retrofit2.Call<ResponseBody>): JSONObject = JSONObject(call.execute().body()!!.string()).getJSONObject("data")

/** The laid-out row of the list that shows the text, or null. */
fun RecyclerView.row(text: String): View? {
    layOut()
    return (0 until childCount).map { getChildAt(it) }.firstOrNull { it.shownTexts().contains(text) }
}
