/*
 * Holds the READ_CONTACTS request that is paused while the rationale shows; the activity's
 * rationale handler calls proceed to ask the system or cancel to report a denial.
 */
package com.calnelor.go.presentation.view.setting.ban.new_phone

import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

internal class NewBlockPhoneActivityRequestPermissionReadContactsPermissionRequest(target: NewBlockPhoneActivity) : PermissionRequest {
    /**
     * Held weakly so the activity can be collected; once it is gone, proceed and cancel do
     * nothing.
     */
    private val weakTarget: WeakReference<NewBlockPhoneActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        // same request code the dispatcher uses for READ_CONTACTS
        ActivityCompat.requestPermissions(target, PERMISSION_REQUESTPERMISSIONREADCONTACTS, 7)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        // Cancelling goes to the same callback as a system denial.
        target.requestPermissionReadContactsDenied()
    }
}
