/*
 * Drives the CAMERA permission check and result routing for CameraViewActivity by calling its
 * annotated permission methods, in the same way as the back-up screen's dispatcher.
 */
@file:JvmName("CameraViewActivityPermissionsDispatcher")

package com.calnelor.go.presentation.view.camera

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

/**
 * Request code 2; only results carrying this code are handled below.
 */
@Suppress("ClassName")
private const val REQUEST_REQUESTPERMISSIONCAMERA = 2

private val PERMISSION_REQUESTPERMISSIONCAMERA = arrayOf(
    "android.permission.CAMERA"
)

fun CameraViewActivity.requestPermissionCameraWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_REQUESTPERMISSIONCAMERA)) {
        requestPermissionCamera()
    } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTPERMISSIONCAMERA)) {
            // Used only when the system reports that a rationale should be shown, which follows an
            // earlier denial.
            requestPermissionCameraRationale(CameraViewActivityRequestPermissionCameraPermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_REQUESTPERMISSIONCAMERA, REQUEST_REQUESTPERMISSIONCAMERA)
        }
    }
}

fun CameraViewActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_REQUESTPERMISSIONCAMERA -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                requestPermissionCamera()
            } else {
                // A denial with no rationale is taken as never ask again; a denial that still
                // allows a rationale goes to the denied handler.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTPERMISSIONCAMERA)) {
                    requestPermissionCameraNeverAskAgain()
                } else {
                    requestPermissionCameraDenied()
                }
            }
        }
    }
}
