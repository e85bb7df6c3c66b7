package com.calnelor.go.testing

import android.os.Looper
import android.provider.Settings
import com.calnelor.go.common.WaltzConst
import com.calnelor.go.common.enum_.GenderType
import com.calnelor.go.common.enum_.LoginType
import com.calnelor.go.common.extension.encryptPassword
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.db.room.service.WaltzServiceDatabase
import com.calnelor.go.data.remote.api.LoginApi
import com.calnelor.go.domain.model.vo.LoginKeyVo
import com.calnelor.go.stub.Keys
import com.calnelor.go.stub.StubServers
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The stand-in REST and chat servers on this machine, started once for the test JVM with the
 * keys the app's own native stand-in gives, and the app's server setting pointed at them.
 */
object TestServers {
    val servers: StubServers by lazy {
        StubServers.start(0, 0, Keys { name ->
            when (name) {
                Keys.ENC_KEY -> WaltzConst.getEncKey()
                Keys.IV -> WaltzConst.getIV()
                Keys.PASSWORD_ENC_KEY -> WaltzConst.getPasswordEncKey()
                Keys.PASSWORD_IV -> WaltzConst.getPasswordIV()
                Keys.JWT_ENC_KEY -> WaltzConst.getJwtEncKey()
                Keys.JWT_IV -> WaltzConst.getJwtIV()
                Keys.CHAT_ENC_KEY -> WaltzConst.getChatEncKey()
                else -> null
            }
        })
    }

    /**
     * Points the app at the servers. AppPreferences is an object that outlives Robolectric's
     * per-test application, so each test starts from cleared preferences.
     */
    fun start(): StubServers {
        AppPreferences.initSharePreference()
        System.setProperty("calnelor.server", "127.0.0.1:${servers.restPort()}")
        // A device has an ANDROID_ID, which every request sends; Robolectric's is empty.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        // The app's database, like AppPreferences, outlives the per-test application: empty its
        // card, popup and notify tables as a fresh install would have them (off the main thread, as
        // Room asks).
        Thread { WaltzServiceDatabase.getInstance().initTable() }.apply { start() }.join()
        return servers
    }
}

/**
 * Signs in as a member through the app's own LoginApi and keeps the login the way
 * EmailLoginFragment does (seeded members: minho, jisoo, daniel, sora, yuna, hana @example.com).
 */
fun signIn(email: String = "minho@example.com", password: String = "password1234") {
    TestServers.start()
    val body = RetrofitUtils.provideRetrofit().create(LoginApi::class.java)
        .selectEmailUserLogin(email, password.encryptPassword(), "").execute().body()!!.string()
    val data = JSONObject(body).getJSONObject("data")
    AppPreferences.setLoginType(LoginType.EMAIL)
    AppPreferences.setEmail(email)
    AppPreferences.loginKey = LoginKeyVo(data.getString("userId"), data.getString("jwtId"), data.getString("privateKey"))
    AppPreferences.setNationCode(data.getString("nationCode"))
    AppPreferences.setGender(GenderType.getItem(data.getString("gender")))
}

/**
 * Runs the main looper, its clock moving with real time, until the condition holds, while
 * network replies arrive on other threads.
 */
fun waitUntil(timeoutMs: Long = 15000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        Thread.sleep(20)
    }
}
