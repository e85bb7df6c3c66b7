/*
 * Runs the fragment's location need through the runtime permission flow: if permission is already
 * held it calls needLocation, in the rationale case it hands a
 * LocationFragmentNeedLocationPermissionRequest to the fragment, and otherwise it shows the system
 * dialog. The fragment must pass its permission results to onRequestPermissionsResult, which acts
 * only on request code 6 and picks granted, denied or never-ask-again.
 */
@file:JvmName("LocationFragmentPermissionsDispatcher")

package com.calnelor.go.presentation.view.profile.fragment_new.location

import android.Manifest

import permissions.dispatcher.PermissionUtils

private const val REQUEST_NEEDLOCATION = 6

internal val PERMISSION_NEEDLOCATION = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
)

fun LocationFragment.needLocationWithPermissionCheck() {
    // Both fine and coarse must be held to skip the dialog.
    if (PermissionUtils.hasSelfPermissions(requireActivity(), *PERMISSION_NEEDLOCATION)) {
        needLocation()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_NEEDLOCATION)) {
        needLocationRationale(LocationFragmentNeedLocationPermissionRequest(this))
    } else {
        requestPermissions(PERMISSION_NEEDLOCATION, REQUEST_NEEDLOCATION)
    }
}

fun LocationFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_NEEDLOCATION ->
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                needLocation()
            } else {
                // After a refusal, the absence of a rationale means the user chose not to be asked
                // again.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_NEEDLOCATION)) {
                    needLocationNeverAskAgain()
                } else {
                    needLocationDenied()
                }
            }

    }
}
