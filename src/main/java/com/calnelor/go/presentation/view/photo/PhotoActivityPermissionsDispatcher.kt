/*
 * Routes PhotoActivity's camera, read-storage and read-media-images permission requests: each
 * ...WithPermissionCheck function runs the granted callback directly, hands a rationale request to
 * the activity, or asks the system, and onRequestPermissionsResult maps the system's answer back
 * to the granted, denied or never-ask-again callback by request code. The codes and permission
 * arrays are shared with this package's PermissionRequest classes, so a request and its result use
 * the same code.
 */
@file:JvmName("PhotoActivityPermissionsDispatcher")

package com.calnelor.go.presentation.view.photo

import androidx.core.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

/**
 * The request codes 8, 10 and 9 must stay distinct, because onRequestPermissionsResult picks its
 * branch by this number alone.
 */
internal const val REQUEST_CAMERA = 8

internal val PERMISSION_CAMERA = arrayOf("android.permission.CAMERA")

fun PhotoActivity.requestPermissionCameraWithPermissionCheck() {
    // When the permission is already granted, the camera callback runs at once and no dialog is
    // shown.
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_CAMERA)) {
        requestPermissionCamera()
    } else {
        // This is true after an earlier denial that did not block further asks; the activity shows
        // its rationale and resumes through proceed() or cancel() on the passed request.
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_CAMERA)) {
            requestPermissionCameraRationale(PhotoActivityRequestPermissionCameraPermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_CAMERA, REQUEST_CAMERA)
        }
    }
}

internal const val REQUEST_READ_STORAGE = 10

internal val PERMISSION_READ_STORAGE = arrayOf("android.permission.READ_EXTERNAL_STORAGE")

fun PhotoActivity.requestPermissionReadStorageWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_READ_STORAGE)) {
        requestPermissionReadStorage()
    } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_READ_STORAGE)) {
            requestPermissionReadStorageRationale(PhotoActivityRequestPermissionReadStoragePermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_READ_STORAGE, REQUEST_READ_STORAGE)
        }
    }
}

internal const val REQUEST_READ_MEDIA_IMAGES = 9

internal val PERMISSION_READ_MEDIA_IMAGES = arrayOf("android.permission.READ_MEDIA_IMAGES")

fun PhotoActivity.requestPermissionReadMediaImagesWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_READ_MEDIA_IMAGES)) {
        requestPermissionReadMediaImages()
    } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_READ_MEDIA_IMAGES)) {
            requestPermissionReadMediaImagesRationale(PhotoActivityRequestPermissionReadMediaImagesPermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_READ_MEDIA_IMAGES, REQUEST_READ_MEDIA_IMAGES)
        }
    }
}

/**
 * The activity's own permission result callback must call this. An unlisted request code is
 * ignored.
 */
fun PhotoActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_CAMERA -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                requestPermissionCamera()
            } else {
                // After a denial, a false rationale flag means the system will no longer show the
                // dialog, so the never-ask-again callback runs instead of the denied one.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_CAMERA)) {
                    requestPermissionCameraNeverAskAgain()
                } else {
                    requestPermissionCameraDenied()
                }
            }
        }
        REQUEST_READ_STORAGE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                requestPermissionReadStorage()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_READ_STORAGE)) {
                    requestPermissionReadStorageNeverAskAgain()
                } else {
                    requestPermissionReadStorageDenied()
                }
            }
        }
        REQUEST_READ_MEDIA_IMAGES -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                requestPermissionReadMediaImages()
            } else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_READ_MEDIA_IMAGES)) {
                    requestPermissionReadMediaImagesNeverAskAgain()
                } else {
                    requestPermissionReadMediaImagesDenied()
                }
            }
        }
    }
}
