package com.calnelor.go.board

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.view.View
import com.calnelor.go.common.enum_.AuthIdentityType
import com.calnelor.go.common.enum_.AuthSmsType
import com.calnelor.go.common.extension.encryptPassword
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.DeviceUtil
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.api.BoardAlarmApi
import com.calnelor.go.data.api.gson.board_alarm.selectUserNotifyList.NotifyListItem
import com.calnelor.go.data.db.room.service.entity.msg.MsgRoomListEntity
import com.calnelor.go.data.remote.api.AuthApi
import com.calnelor.go.data.remote.api.ConnectionApi
import com.calnelor.go.data.remote.model.userjoin.JoinModel
import com.calnelor.go.data.serializeToMap
import com.calnelor.go.data.remote.model.terms.TermsModel
import com.calnelor.go.main.startedForResult
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._base._data.BaseActivitySettingData
import com.calnelor.go.presentation.view.main.MainActivity
import com.calnelor.go.presentation.view.main.msg.fragment.msg.activity.room.MsgRoomActivity
import com.calnelor.go.testing.TestServers
import com.calnelor.go.testing.signIn
import com.calnelor.go.testing.waitUntil
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

private var seq = (System.nanoTime() / 1000 % 100000).toInt()

/**
 * The e-mail join request as JoinRepositoryImpl sends it. UserJoinApi.joinForEmail takes a
 * Map<String, Any?>, which Retrofit refuses (a wildcard type), so the join goes through this.
 */
private interface JoinCall {
    @FormUrlEncoded
    @POST("user/publicApi/v1/insertEmailUserInfo")
    fun join(@FieldMap fields: Map<String, String>): Call<ResponseBody>
}

/**
 * Joins a new e-mail member (password "password1234") with a phone checked through the app's
 * AuthApi; returns its e-mail. Preferences are left cleared: sign in as the member afterwards.
 */
internal fun joinMember(name: String): String {
    val servers = TestServers.start()
    val phone = "0109" + (++seq).toString().padStart(7, '0')
    val auth = RetrofitUtils.provideRetrofit().create(AuthApi::class.java)
    val key = JSONObject(auth.selectReqUserPhoneCheck(AuthSmsType.JOIN.value, "KR", "82", phone, "").execute().body()!!.string())
        .getJSONObject("data").getInt("phoneReqKey")
    val code = servers.smsCode(phone)!!
    auth.selectResUserPhoneCheck(key, AuthSmsType.JOIN.value, "KR", "82", phone, code, "").execute().body()!!.close()
    val email = "$name.jg$seq@example.com"
    val request = JoinModel.RequestTypeEmail(AuthIdentityType.SMS.value, null, code, email, "password1234".encryptPassword(),
        "m", "", "KR", "82", phone, "KR", "1994", "0512",
        listOf("AGE_19", "TERM_SERVICE", "TERM_PRIVACY", "TERM_LOCATION").map { TermsModel.AgreeRequest(it) },
        DeviceUtil.appVersion, DeviceUtil.osVersion, DeviceUtil.phoneName, DeviceUtil.phoneCompany, "", "")
    RetrofitUtils.provideRetrofit().create(JoinCall::class.java)
        .join(request.serializeToMap().mapValues { it.value.toString() }).execute().body()!!.close()
    TestServers.start()
    return email
}

/** Opens MainActivity the way startMainActivity does, clicks its drawer or app-bar view and returns what that started. */
internal fun startedFromMain(viewId: Int): Intent = startedFromMain(openMainScreen(), viewId)

internal fun startedFromMain(main: MainActivity, viewId: Int): Intent {
    main.findViewById<View>(viewId).performClick()
    return shadowOf(main).nextStartedActivity
}

/** MainActivity as startMainActivity opens it for the signed-in member. */
internal fun openMainScreen(): MainActivity {
    val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        .putExtra(BaseActivity.DEF_INTENT_DATA_KEY_BASE_ACTIVITY_SETTING_DATA, BaseActivitySettingData(true))
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
}

/** The member and the other like each other, which connects them in a chat room; the member is signed in afterwards. */
internal fun connected(member: String, other: String) {
    likedBy(member, other)
    likedBy(other, member)
    signIn(member)
}

/** The chat room the main screen opens (MsgRoomActivity, started for its result), by its chatId. */
internal fun openedRoom(main: MainActivity): String {
    val room = startedForResult(main, MsgRoomActivity::class.java).intent
    return room.getParcelableExtra<MsgRoomListEntity>(MsgRoomActivity.DEF_INTENT_DATA_KEY_MSG_ROOM_DATA)!!.chatId
}

/** The dialog the activity shows, once it shows one. */
internal fun dialogOf(activity: Activity): Dialog {
    lateinit var dialog: Dialog
    waitUntil { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && activityOf(it.context) === activity }?.also { dialog = it } != null }
    return dialog
}

private fun activityOf(context: Context): Activity? =
    context as? Activity ?: (context as? ContextWrapper)?.baseContext?.let { activityOf(it) }

/** Runs the main looper for a while, so replies still on their way arrive. */
internal fun settle(ms: Long = 1000) {
    runCatching { waitUntil(ms) { false } }
}

/** The liker likes the member through the app's ConnectionApi, which notifies the member; the member is signed in afterwards. */
internal fun likedBy(member: String, liker: String) {
    signIn(member)
    val memberId = AppPreferences.loginKey!!.userId!!
    signIn(liker)
    RetrofitUtils.provideRetrofit().create(ConnectionApi::class.java)
        .insertConnectLike(memberId, memberId, "UMTC", "n", subServiceRno = "").execute().body()!!.close()
    signIn(member)
}

/** The signed-in member's notifications, read through the app's BoardAlarmApi. */
internal fun notifies(): List<NotifyListItem> = runBlocking {
    RetrofitUtils.myProvideRetrofit().create(BoardAlarmApi::class.java).selectUserNotifyList("20", "", "n").data!!.notifyList!!
}
