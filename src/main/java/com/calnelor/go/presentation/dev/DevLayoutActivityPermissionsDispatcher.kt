/*
 * Entry point and result handler for DevLayoutActivity's camera permission.
 * needCameraWithPermissionCheck calls needCamera at once if the permission is held. Otherwise it
 * goes through the rationale callback or asks the system directly. The activity's permission
 * result must be passed to onRequestPermissionsResult here, which acts only on request code 5.
 * JvmName gives Java callers this class name.
 */
@file:JvmName("DevLayoutActivityPermissionsDispatcher")

package com.calnelor.go.presentation.dev

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

/**
 * The PermissionRequest's proceed uses the same code, so results from both request paths arrive
 * under it.
 */
internal const val REQUEST_NEEDCAMERA = 5

internal val PERMISSION_NEEDCAMERA = arrayOf(Manifest.permission.CAMERA)

fun DevLayoutActivity.needCameraWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_NEEDCAMERA)) {
        needCamera()
    } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_NEEDCAMERA)) {
            needCameraRationale(DevLayoutActivityNeedCameraPermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_NEEDCAMERA, REQUEST_NEEDCAMERA)
        }
    }
}

fun DevLayoutActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Request codes other than REQUEST_NEEDCAMERA fall through with nothing done.
    when (requestCode) {
        REQUEST_NEEDCAMERA -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                needCamera()
            } else {
                // After a denial, a false rationale flag means the system will not show the prompt
                // again, so never-ask-again runs instead of needCameraDenied.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_NEEDCAMERA)) {
                    needCameraNeverAskAgain()
                } else {
                    needCameraDenied()
                }
            }
        }
    }
}
