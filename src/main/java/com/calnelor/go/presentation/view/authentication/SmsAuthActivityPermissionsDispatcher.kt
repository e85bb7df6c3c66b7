/*
 * Gates the activity's phone actions behind Android runtime permissions. Each WithPermissionCheck
 * function runs its action at once if every listed permission is already held, and otherwise asks
 * the system under its own request code. onRequestPermissionsResult maps that code back to the
 * same action, so the activity must forward its permission results here for a requested action to
 * ever run.
 */
@file:JvmName("SmsAuthActivityPermissionsDispatcher")

package com.calnelor.go.presentation.view.authentication

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

private const val REQUEST_REQUESTPERMISSIONPHONE = 11

private val PERMISSION_REQUESTPERMISSIONPHONE = arrayOf( "android.permission.READ_PHONE_STATE")

fun SmsAuthActivity.requestPermissionPhoneWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_REQUESTPERMISSIONPHONE)) {
        requestPermissionPhone()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_REQUESTPERMISSIONPHONE, REQUEST_REQUESTPERMISSIONPHONE)
    }
}

private const val REQUEST_REQUESTPERMISSIONPHONE26 = 12

/**
 * The API 26 variant asks for two permissions, and its action runs only when both are granted.
 */
private val PERMISSION_REQUESTPERMISSIONPHONE26 = arrayOf( "android.permission.READ_PHONE_NUMBERS", "android.permission.READ_PHONE_STATE")

fun SmsAuthActivity.requestPermissionPhone26WithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_REQUESTPERMISSIONPHONE26)) {
        requestPermissionPhone26()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_REQUESTPERMISSIONPHONE26, REQUEST_REQUESTPERMISSIONPHONE26)
    }
}

/**
 * A denied permission, an empty result array or an unknown request code does nothing, so the
 * action is silently skipped.
 */
fun SmsAuthActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_REQUESTPERMISSIONPHONE -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                requestPermissionPhone()
            }
        }
        REQUEST_REQUESTPERMISSIONPHONE26 -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                requestPermissionPhone26()
            }
        }
    }
}
