/*
 * Guards READ_CONTACTS for NewBlockPhoneActivity. The check runs requestPermissionReadContacts at
 * once if the permission is held, passes a rationale request object if the system suggests
 * explaining, and otherwise asks the system. The activity must forward its result here so that
 * code 7 is routed to a granted, never-ask-again or denied callback.
 */
@file:JvmName("NewBlockPhoneActivityPermissionsDispatcher")

package com.calnelor.go.presentation.view.setting.ban.new_phone

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

/**
 * Results with any other code fall through the outer when and are ignored.
 */
private const val REQUEST_REQUESTPERMISSIONREADCONTACTS = 7

internal val PERMISSION_REQUESTPERMISSIONREADCONTACTS = arrayOf(android.Manifest.permission.READ_CONTACTS)

fun NewBlockPhoneActivity.requestPermissionReadContactsWithPermissionCheck() {

    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_REQUESTPERMISSIONREADCONTACTS)) {
        requestPermissionReadContacts()
    } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTPERMISSIONREADCONTACTS)) {
            requestPermissionReadContactsRationale(NewBlockPhoneActivityRequestPermissionReadContactsPermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_REQUESTPERMISSIONREADCONTACTS, REQUEST_REQUESTPERMISSIONREADCONTACTS)
        }
    }
}

fun NewBlockPhoneActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {

    when (requestCode) {
        REQUEST_REQUESTPERMISSIONREADCONTACTS -> {
            when {
                PermissionUtils.verifyPermissions(*grantResults) -> requestPermissionReadContacts()
                // A denial with no rationale offered is treated as never-ask-again rather than a
                // plain denial.
                !PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTPERMISSIONREADCONTACTS) -> requestPermissionReadContactsNeverAskAgain()
                else -> requestPermissionReadContactsDenied()
            }
        }
    }
}
