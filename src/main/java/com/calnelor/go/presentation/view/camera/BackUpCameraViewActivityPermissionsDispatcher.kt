/*
 * Drives the CAMERA permission flow for BackUpCameraViewActivity by calling its annotated methods.
 * requestPermissionCameraWithPermissionCheck either starts the camera, goes through the rationale
 * object, or asks the system directly. The activity's onRequestPermissionsResult override forwards
 * the answer to the extension below, which checks the request code before routing it.
 */
@file:JvmName("BackUpCameraViewActivityPermissionsDispatcher")

package com.calnelor.go.presentation.view.camera

import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils

/**
 * Request code 0 ties the system result back to this flow; results with any other code are ignored
 * by onRequestPermissionsResult.
 */
@Suppress("ClassName")
private const val REQUEST_REQUESTPERMISSIONCAMERA = 0

private val PERMISSION_REQUESTPERMISSIONCAMERA = arrayOf(
    "android.permission.CAMERA"
)

fun BackUpCameraViewActivity.requestPermissionCameraWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_REQUESTPERMISSIONCAMERA)) {
        requestPermissionCamera()
    } else {
        // The rationale path fires only after an earlier denial; it hands the activity a request
        // object so it can proceed or cancel later.
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTPERMISSIONCAMERA)) {
            requestPermissionCameraRationale(BackUpCameraViewActivityRequestPermissionCameraPermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_REQUESTPERMISSIONCAMERA, REQUEST_REQUESTPERMISSIONCAMERA)
        }
    }
}

fun BackUpCameraViewActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_REQUESTPERMISSIONCAMERA -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                requestPermissionCamera()
            } else {
                // After a denial, a false rationale check means the system will no longer show the
                // prompt, so the never-ask-again path runs.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTPERMISSIONCAMERA)) {
                    requestPermissionCameraNeverAskAgain()
                } else {
                    requestPermissionCameraDenied()
                }
            }
        }
    }
}

@Suppress("ClassName")
private class BackUpCameraViewActivityRequestPermissionCameraPermissionRequest(target: BackUpCameraViewActivity) : PermissionRequest {
    private val weakTarget: WeakReference<BackUpCameraViewActivity> = WeakReference(target)

    override fun proceed() {
        // If the activity has already been collected, proceed does nothing.
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_REQUESTPERMISSIONCAMERA, REQUEST_REQUESTPERMISSIONCAMERA)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        // Cancelling is treated the same as a denial.
        target.requestPermissionCameraDenied()
    }
}
