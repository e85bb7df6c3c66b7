/*
 * Runs the runtime permission checks for CropImageFragment as extension functions, one path for
 * storage reads and one for READ_MEDIA_IMAGES. Each check calls the granted handler directly when
 * the permission is already held, otherwise the rationale handler or a system request. The
 * fragment's onRequestPermissionsResult forwards here, where the request code picks the permission
 * and the grant results pick the handler.
 */
@file:JvmName("CropImageFragmentPermissionsDispatcher")

package com.calnelor.go.presentation.view.photo.crop

import permissions.dispatcher.PermissionUtils

/**
 * These codes must match the literals 4 and 3 used by proceed in the two PermissionRequest
 * classes.
 */
private const val REQUEST_REQUESTPERMISSIONREADSTORAGE = 4
private const val REQUEST_REQUESTPERMISSIONREADMEDIAIMAGES = 3
internal val PERMISSION_REQUESTPERMISSIONREADSTORAGE = arrayOf("android.permission.READ_EXTERNAL_STORAGE")
internal val PERMISSION_REQUESTPERMISSIONREADMEDIAIMAGES = arrayOf("android.permission.READ_MEDIA_IMAGES")

fun CropImageFragment.requestPermissionReadStorageWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_REQUESTPERMISSIONREADSTORAGE)) {
        requestPermissionReadStorage()
    } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTPERMISSIONREADSTORAGE)) {
            requestPermissionReadStorageRationale(CropImageFragmentRequestPermissionReadStoragePermissionRequest(this))
        } else {
            requestPermissions(PERMISSION_REQUESTPERMISSIONREADSTORAGE, REQUEST_REQUESTPERMISSIONREADSTORAGE)
        }
    }
}

fun CropImageFragment.requestPermissionReadMediaImagesWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_REQUESTPERMISSIONREADMEDIAIMAGES)) {
        requestPermissionReadMediaImages()
    } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTPERMISSIONREADMEDIAIMAGES)) {
            requestPermissionReadMediaImagesRationale(CropImageFragmentRequestPermissionReadMediaImagesPermissionRequest(this))
        } else {
            requestPermissions(PERMISSION_REQUESTPERMISSIONREADMEDIAIMAGES, REQUEST_REQUESTPERMISSIONREADMEDIAIMAGES)
        }
    }
}

fun CropImageFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // Results with any other request code are ignored.
    when (requestCode) {
        REQUEST_REQUESTPERMISSIONREADMEDIAIMAGES -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                requestPermissionReadMediaImages()
            }
            else {
                // A refusal while the system offers no rationale means never ask again was chosen,
                // so only settings can grant it; otherwise it is a plain denial that may be asked
                // again.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTPERMISSIONREADMEDIAIMAGES)) {
                    requestPermissionReadMediaImagesNeverAskAgain()
                } else {
                    requestPermissionReadMediaImagesDenied()
                }
            }
        }
        REQUEST_REQUESTPERMISSIONREADSTORAGE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                requestPermissionReadStorage()
            }
            else {
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTPERMISSIONREADSTORAGE)) {
                    requestPermissionReadStorageNeverAskAgain()
                } else {
                    requestPermissionReadStorageDenied()
                }
            }
        }
    }

}
