package com.calnelor.go.testing

import com.google.firebase.FirebaseApp
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * On a device FirebaseInitProvider (declared in the manifest) initialises Firebase before
 * Application.onCreate; Robolectric creates no content provider before it, so the first
 * getInstance() does what the provider would have done.
 */
@Implements(FirebaseApp::class)
class ShadowFirebaseApp {
    companion object {
        @JvmStatic
        @Implementation
        fun getInstance(): FirebaseApp {
            val context = RuntimeEnvironment.getApplication()
            return FirebaseApp.getApps(context).firstOrNull() ?: FirebaseApp.initializeApp(context)!!
        }
    }
}
