package com.calnelor.go.testing

import android.os.Looper
import android.provider.Settings
import com.calnelor.go.common.WaltzConst
import com.calnelor.go.stub.Keys
import com.calnelor.go.stub.StubServers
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

    fun start(): StubServers {
        System.setProperty("calnelor.server", "127.0.0.1:${servers.restPort()}")
        // A device has an ANDROID_ID, which every request sends; Robolectric's is empty.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        return servers
    }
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
