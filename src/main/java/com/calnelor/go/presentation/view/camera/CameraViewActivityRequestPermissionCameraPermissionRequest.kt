/*
 * Wraps the camera permission request so that proceed asks the system for the camera permission
 * with request code 2, and cancel reports the denial back to the activity.
 */
package com.calnelor.go.presentation.view.camera

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

internal class CameraViewActivityRequestPermissionCameraPermissionRequest(target: CameraViewActivity) : PermissionRequest {
    /**
     * Held weakly so a pending request does not keep the activity alive; both methods do nothing
     * once it is gone.
     */
    private val weakTarget: WeakReference<CameraViewActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, arrayOf("android.permission.CAMERA"), 2)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.requestPermissionCameraDenied()
    }
}
