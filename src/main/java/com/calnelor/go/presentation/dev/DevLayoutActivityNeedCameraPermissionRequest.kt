/*
 * The PermissionRequest handed to the rationale dialog: proceed asks the system for the camera
 * permission under the shared request code, and cancel reports the denial back to the activity.
 */
package com.calnelor.go.presentation.dev

import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

internal class DevLayoutActivityNeedCameraPermissionRequest(target: DevLayoutActivity) : PermissionRequest {
    /**
     * The activity is held weakly so a pending dialog does not keep it alive; once it is gone,
     * both methods return without doing anything.
     */
    private val weakTarget: WeakReference<DevLayoutActivity> = WeakReference(target)

    override fun proceed() {
        val target: DevLayoutActivity = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_NEEDCAMERA, REQUEST_NEEDCAMERA)
    }

    override fun cancel() {
        val target: DevLayoutActivity = weakTarget.get() ?: return
        target.needCameraDenied()
    }
}
