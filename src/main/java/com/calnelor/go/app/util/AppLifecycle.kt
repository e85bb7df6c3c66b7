package com.calnelor.go.app.util

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.calnelor.go.app.WaltzApplication

/**
 * Tells foreground from background: the app is in the foreground while one of its activities is
 * started. Keeps WaltzApplication.isActivityApp up to date for the push handler.
 */
class AppLifecycle : Application.ActivityLifecycleCallbacks {

    private var startedCount = 0

    override fun onActivityStarted(activity: Activity) {
        startedCount++
        WaltzApplication.isActivityApp = true
    }

    override fun onActivityStopped(activity: Activity) {
        if (startedCount > 0) startedCount--
        WaltzApplication.isActivityApp = startedCount > 0
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
