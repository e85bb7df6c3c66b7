/*
 * Guards READ_CONTACTS for BlockPhoneListActivity. The check runs requestPermissionReadContacts at
 * once if the permission is held, passes a rationale request object if the system suggests
 * explaining, and otherwise asks the system. The activity must forward its result here so that
 * code 1 is routed to a granted, never-ask-again or denied callback.
 */
@file:JvmName("BlockPhoneListActivityPermissionsDispatcher")

package com.calnelor.go.presentation.view.setting.ban.phone

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

/**
 * Results with any other code fall through the outer when and are ignored.
 */
private const val REQUEST_REQUESTPERMISSIONREADCONTACTS = 1

internal val PERMISSION_REQUESTPERMISSIONREADCONTACTS = arrayOf(android.Manifest.permission.READ_CONTACTS)

fun BlockPhoneListActivity.requestPermissionReadContactsWithPermissionCheck() {

    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_REQUESTPERMISSIONREADCONTACTS)) {
        requestPermissionReadContacts()
    } else {
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTPERMISSIONREADCONTACTS)) {
            requestPermissionReadContactsRationale(BlockPhoneListActivityRequestPermissionReadContactsPermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_REQUESTPERMISSIONREADCONTACTS, REQUEST_REQUESTPERMISSIONREADCONTACTS)
        }
    }
}

fun BlockPhoneListActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {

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
