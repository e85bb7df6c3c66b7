/*
 * Requests the fine-location permission under REQUEST_CODE and reads whether it was granted from
 * the permission and result arrays.
 */
package com.cyvivio.kotlin.googlemap

import android.Manifest
import android.content.pm.PackageManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

const val REQUEST_CODE = 500

fun requestPermission(activity: AppCompatActivity) {
    ActivityCompat.requestPermissions(
        activity,
        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
        REQUEST_CODE
    )
}

fun isPermissionGranted(
    grantPermissions: Array<out String>,
    grantResults: IntArray
) : Boolean {
    for (i in grantPermissions.indices) {
        if (Manifest.permission.ACCESS_FINE_LOCATION == grantPermissions[i]) {
            // Only the first entry for fine location decides the result; if it is absent, false is
            // returned.
            return grantResults[i] == PackageManager.PERMISSION_GRANTED
        }
    }
    return false
}
