/*
 * Holds a pending camera request for PhotoActivity's rationale: proceed() asks the system again
 * with the shared camera code, and cancel() reports a denial.
 */
package com.calnelor.go.presentation.view.photo

import androidx.core.app.ActivityCompat

import java.lang.ref.WeakReference

import permissions.dispatcher.PermissionRequest

internal class PhotoActivityRequestPermissionCameraPermissionRequest(target: PhotoActivity) :
    PermissionRequest {
    /**
     * Weak so that a kept request does not hold the activity; once it is collected, both methods
     * do nothing.
     */
    private val weakTarget: WeakReference<PhotoActivity> =
        WeakReference(target)

    override fun proceed() {
        weakTarget.get()?.let {
            ActivityCompat.requestPermissions(
                it,
                PERMISSION_CAMERA,
                REQUEST_CAMERA
            )
        }
    }

    override fun cancel() {
        weakTarget.get()?.requestPermissionCameraDenied()
    }
}
