/*
 * Holds a pending read-storage request for PhotoActivity's rationale: proceed() asks the system
 * again with the storage code, and cancel() sends the denied callback.
 */
package com.calnelor.go.presentation.view.photo

import androidx.core.app.ActivityCompat

import java.lang.ref.WeakReference

import permissions.dispatcher.PermissionRequest

internal class PhotoActivityRequestPermissionReadStoragePermissionRequest(target: PhotoActivity) :
    PermissionRequest {
    /**
     * This reference is weak, so a collected activity turns both methods into no-ops instead of
     * reviving it.
     */
    private val weakTarget: WeakReference<PhotoActivity> =
        WeakReference(target)

    override fun proceed() {
        weakTarget.get()?.let {
            ActivityCompat.requestPermissions(
                it,
                PERMISSION_READ_STORAGE,
                REQUEST_READ_STORAGE
            )
        }
    }

    override fun cancel() {
        weakTarget.get()?.requestPermissionReadStorageDenied()
    }
}
