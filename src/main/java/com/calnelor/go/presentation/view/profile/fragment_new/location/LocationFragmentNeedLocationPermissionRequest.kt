/*
 * Holds the fragment weakly and, once the rationale prompt resolves, either requests location
 * permissions again with code 6 or reports denial; both return silently if the fragment is gone.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.location

import java.lang.ref.WeakReference

import permissions.dispatcher.PermissionRequest

internal class LocationFragmentNeedLocationPermissionRequest(target: LocationFragment) : PermissionRequest {

    /**
     * The weak reference does not keep the fragment reachable while the prompt is pending.
     */
    private val weakTarget: WeakReference<LocationFragment> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        // Same request code as REQUEST_NEEDLOCATION in the dispatcher
        target.requestPermissions(PERMISSION_NEEDLOCATION, 6)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.needLocationDenied()
    }
}
