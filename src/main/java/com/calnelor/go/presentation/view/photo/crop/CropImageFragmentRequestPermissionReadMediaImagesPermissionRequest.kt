/*
 * Lets the rationale handler continue or drop a READ_MEDIA_IMAGES request later without keeping
 * the fragment alive; once the fragment is collected both calls do nothing.
 */
package com.calnelor.go.presentation.view.photo.crop

import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

internal class CropImageFragmentRequestPermissionReadMediaImagesPermissionRequest(target: CropImageFragment) : PermissionRequest {
    private val weakTarget: WeakReference<CropImageFragment> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        // Code 3 is the one the dispatcher matches for this permission.
        target.requestPermissions(PERMISSION_REQUESTPERMISSIONREADMEDIAIMAGES, 3)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.requestPermissionReadMediaImagesDenied()
    }
}
