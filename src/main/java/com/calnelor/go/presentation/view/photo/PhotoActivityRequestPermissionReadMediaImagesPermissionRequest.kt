/*
 * Holds a pending read-media-images request for PhotoActivity's rationale: proceed() asks the
 * system with the matching code, and cancel() reports a denial.
 */
package com.calnelor.go.presentation.view.photo

import androidx.core.app.ActivityCompat

import java.lang.ref.WeakReference

import permissions.dispatcher.PermissionRequest

internal class PhotoActivityRequestPermissionReadMediaImagesPermissionRequest(target: PhotoActivity) :
    PermissionRequest {
    /**
     * This reference is weak so the request never keeps the activity alive; after collection,
     * proceed and cancel are no-ops.
     */
    private val weakTarget: WeakReference<PhotoActivity> =
        WeakReference(target)

    override fun proceed() {
        weakTarget.get()?.let {
            ActivityCompat.requestPermissions(
                it,
                PERMISSION_READ_MEDIA_IMAGES,
                REQUEST_READ_MEDIA_IMAGES
            )
        }
    }

    override fun cancel() {
        weakTarget.get()?.requestPermissionReadMediaImagesDenied()
    }
}
