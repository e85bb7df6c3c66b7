/*
 * Sets up the app process once in onCreate: logging, the push token, the device language, an FCM
 * topic subscription, lifecycle tracking, AppsFlyer attribution and the install referrer, most of
 * which finish asynchronously in callbacks. It also keeps a list of open BaseActivity screens,
 * filled by addActivityStack and emptied by finishActivityStack. That list drives three flows:
 * logout (logoutInitData), returning to MainActivity, and finishing everything before starting one
 * screen. A shared flag keeps that last flow from running twice at once.
 */
package com.calnelor.go.app

import android.app.Application
import android.content.Context
import android.content.Intent

import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import com.calnelor.go.app.util.AppLifecycle
import com.calnelor.go.common.enum_.LoginType
import com.calnelor.go.common.enum_.SocialConnectionType
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.DeviceUtil
import com.calnelor.go.common.utils.Dlog
import com.calnelor.go.data.db.room.service.WaltzServiceDatabase
import com.calnelor.go.domain.model.vo.LoginKeyVo
import com.calnelor.go.fcm.FcmSubscribeType
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.main.MainActivity
import com.calnelor.go.presentation.view.start.StartActivity

import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class WaltzApplication : Hilt_WaltzApplication() {

    companion object {
        /**
         * Assigned in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var instance: WaltzApplication
        var isActivityApp: Boolean = false
        /**
         * Registered as activity lifecycle callbacks in onCreate.
         */
        val appLifecycle = AppLifecycle() // 포그라운드 백그라운드 여부
    }

    /**
     * Set while allActivityFinishAndStartActivity runs and cleared only after startActivity
     * returns without throwing.
     */
    private var isDoAllActivityFinishAndStartActivity = false
    private val devKey = "YOUR_APPSFLYER_DEV_KEY"
    /**
     * Kept in the order screens were added, so the last element is the newest; logoutInitData uses
     * it as the context for the restart.
     */
    private var arrActivity: ArrayList<BaseActivity> = ArrayList()

    override fun onCreate() {
        super.onCreate()
        instance = this
        val formatStrategy = PrettyFormatStrategy.newBuilder()
            .showThreadInfo(false) // Optional
            .methodCount(0)         // (Optional) How many method line to show
            .methodOffset(7)        // (Optional) Hides internal method calls up to offset
            .build()

        // Log output leaves out thread info and method lines.
        Logger.addLogAdapter(AndroidLogAdapter(formatStrategy))
        getPushToken()
        setDeviceLanguage()
        setFcmSubscribeTopic()
        registerActivityLifecycleCallbacks(appLifecycle)
        setAppsFlyer()
        getInstallReferrer()
    }

    private fun setAppsFlyer() {
        val appsFlyer = AppsFlyerLib.getInstance()

        // The listener only logs each attribution key and value; nothing is stored.
        appsFlyer.init(devKey, object: AppsFlyerConversionListener {
            override fun onConversionDataSuccess(data: MutableMap<String, Any>?) {
                if (data != null) {
                    data.map { entry ->
                        Dlog.e("conversion_attribute:  " + entry.key + " = " + entry.value)
                    }
                }
            }

            override fun onConversionDataFail(error: String?) {
                Dlog.e("error onAttributionFailure :  $error")
            }

            override fun onAppOpenAttribution(data: MutableMap<String, String>?) {
                if (data != null) {
                    data.map { entry ->
                        Dlog.e("onAppOpen_attribute: " + entry.key + " = " + entry.value)
                    }
                }
            }

            override fun onAttributionFailure(error: String?) {
                Dlog.e("error onAttributionFailure :  $error")
            }
        }, this)

        // Called after init so the SDK starts with the listener above already registered.
        AppsFlyerLib.getInstance().start(this)
    }

    private fun getInstallReferrer() {
        val referrerClient = InstallReferrerClient.newBuilder(this).build()
        // The connection is asynchronous; the referrer arrives only in the callback below.
        referrerClient.startConnection(object : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                // Response codes other than OK skip the read and go straight to endConnection.
                when (responseCode) {
                    InstallReferrerClient.InstallReferrerResponse.OK -> {
                        // Connection established.
                        try {
                            val response: ReferrerDetails? = referrerClient.installReferrer
                            response?.let {
                                val referrerUrl: String? = response.installReferrer

                                // A null referrer is saved as an empty string, so the preference
                                // is always written once a response is read.
                                AppPreferences.setInstallReferrer(referrerUrl ?: "")

                                Dlog.e("installReferrer : $referrerUrl")
                            }
                        }catch (e : Exception){
                        }
                    }
                }
                // Runs for every response code, so the connection is closed after each setup
                // attempt.
                referrerClient.endConnection()
            }

            override fun onInstallReferrerServiceDisconnected() {
            }
        })
    }

    /**
     * 디바이스 언어를 가져와 session 에 저장
     */
    private fun setDeviceLanguage() {
        // Runs on every launch, so the stored language follows the device; logoutInitData keeps
        // the value across a logout.
        AppPreferences.setResourceLanguage(DeviceUtil.langCode)
    }

    /**
     * FCM Push 수신을 위한 device_token
     */
    private fun getPushToken() {
        FirebaseInstanceId.getInstance().instanceId
            .addOnCompleteListener(OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    return@OnCompleteListener
                }
                val token = task.result?.token
                // A failed task or a null token leaves the stored id unchanged; an equal token is
                // not rewritten.
                if (token != null && AppPreferences.getPushMessageId() != token) {
                    // 새로운 token으로 기존 token 을 대체한다.
                    AppPreferences.setPushMessageId(token)
                }
            })
    }

    fun context(): Context {
        return applicationContext
    }

    /**
     * Reads the values that must survive logout, resets the preferences, then writes those values
     * back. For example, a login key with userId "u1" is stored as the before-user id, and a
     * missing key or null userId stores "".
     */
    fun logoutInitData() {
        val curEmail = AppPreferences.getEmail()
        val loginType: LoginType? = AppPreferences.getLoginType()
        val isFirstStartApp: Boolean = AppPreferences.isFirstStartApp()
        val socialConnectionType: SocialConnectionType? = AppPreferences.getSocialConnectionType()
        val pushMessageId: String = AppPreferences.getPushMessageId()
        val language: String = AppPreferences.getResourceLanguage()

        var beForeUserId = ""
        val loginKey: LoginKeyVo? = AppPreferences.loginKey
        if (loginKey != null) {
            val userId = loginKey.userId
            if (userId != null) {
                beForeUserId = userId
            }
        }

        // Every read above has to come before this reset, because the values are written back from
        // those locals.
        AppPreferences.initSharePreference()

        AppPreferences.setFirstStartApp(isFirstStartApp)
        AppPreferences.setBeForeUserId(beForeUserId)
        AppPreferences.setSocialConnectionType(socialConnectionType)
        AppPreferences.setPushMessageId(pushMessageId)
        AppPreferences.setResourceLanguage(language)
        // The intro flag is set to true whatever it was before logout.
        AppPreferences.setIntroShow(true)

        // A null login type is not written back, but the email is always restored.
        if (loginType != null) {
            AppPreferences.setLoginType(loginType)
        }
        AppPreferences.setEmail(curEmail)

        // With no registered screens, the preference reset is the only effect: the message
        // database is not cleared and StartActivity is not launched.
        if (arrActivity.size == 0) {
            return
        }

        // Clearing the message tables and finishing the screens run on a new thread, not the
        // caller's.
        val t = Thread {
            // 메시지 서비스 DB 초기화
            WaltzServiceDatabase.getInstance()?.initTable()

            // 마지막 액티비티를 얻어와 모든 액티비티 종료 후 시작 화면 실행
            val curContext = arrActivity.lastOrNull()
            if (curContext != null) {
                allActivityFinishAndStartActivity(
                    curContext as Context,
                    Intent(curContext, StartActivity::class.java)
                )
            }
        }
        t.start()
    }

    fun addActivityStack(activity: BaseActivity) {
        arrActivity.add(activity)
    }

    fun finishActivityStack(activity: BaseActivity) {
        arrActivity.remove(activity)
    }

    /**
     * MainActivity만 남기고 나머지 Activity는 모두 종료, goMenuId가 있으면 MainActivity 메뉴 이동
     */
    fun allFinishStopMainActivity(goMenuId: String? = null, isReload: Boolean = false, rno: String? = null) {
        // Walks by index from newest to oldest. Every screen that is not a MainActivity is
        // finished, and each MainActivity goes to goMenuId, with rno and isReload passed through,
        // only when goMenuId is non-null.
        for (i in arrActivity.indices.reversed()) {
            val activity: BaseActivity = arrActivity[i]
            if (activity !is MainActivity) {
                activity.finish()
                continue
            }
            if (goMenuId != null) {
                activity.goMenu(goMenuId, rno, isReload)
            }
        }
    }

    /**
     * 모든 activity 를 종료하고  최종적으로 지정한 activity 하나만 호출
     */
    fun allActivityFinishAndStartActivity(
        activity: Context,
        startActivityIntent: Intent
    ) {
        // A call made while the flag is set returns at once without finishing anything.
        if (isDoAllActivityFinishAndStartActivity) {
            return
        }
        isDoAllActivityFinishAndStartActivity = true
        for (i in arrActivity.indices.reversed()) {
            // Stops the loop if the list has been emptied.
            if (arrActivity.size == 0) {
                break
            }
            arrActivity[i].finish()
        }
        // 모든 Activity를 종료하고 한개의 Activity는 실행.
        try {
            // The new screen is started from the context passed in, after every listed screen has
            // been asked to finish.
            activity.startActivity(startActivityIntent)
            isDoAllActivityFinishAndStartActivity = false
        } catch (e: Exception) {
        }
    }

    /**
     * FCM 구독 대상 토픽 등록
     */
    private fun setFcmSubscribeTopic() {
        FirebaseMessaging.getInstance().subscribeToTopic(FcmSubscribeType.NORMAL.value)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                }
            }
    }
}
