/*
 * A test screen that shows SplashFragment in its content frame and exposes four camera-permission
 * callbacks: granted, rationale, denied and never ask again. The dispatcher extension functions
 * decide which one runs. Only the rationale callback does more than log: it shows a dialog that
 * must either proceed with the pending request or cancel it.
 */
package com.calnelor.go.presentation.dev

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import com.calnelor.go.R
import com.calnelor.go.common.utils.Dlog
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.start.fragment.SplashFragment
import permissions.dispatcher.PermissionRequest

class DevLayoutActivity : BaseActivity() {
    override fun currentViewCodeName(): String {
        return javaClass.simpleName
    }

    override fun layoutId(): Int {
        return R.layout.activity_dev_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        reConnectedWidget()
    }

    private fun reConnectedWidget() {
        // The FrameLayout is looked up only to read back its id, which becomes the container id
        // for SplashFragment.
        addFragment(findViewById<FrameLayout>(R.id.flDevLayoutContent).id, SplashFragment())
    }

    fun needCamera() {
        Dlog.e("call needCamera")
    }

    /**
     * Runs when the system says a rationale should be shown before asking; the request object
     * carries the follow-up step.
     */
    fun needCameraRationale(request: PermissionRequest) {
        Dlog.e("call needCameraRationale")
        showRationaleDialog(request)
    }

    fun needCameraDenied() {
        Dlog.e("call needCameraDenied")
    }

    fun needCameraNeverAskAgain() {
        Dlog.e("call needCameraNeverAskAgain")
    }

    private fun showRationaleDialog(request: PermissionRequest) {
        // Because the dialog is not cancelable, Back and outside taps cannot close it, so it
        // always ends in proceed, which asks the system, or cancel, which leads to
        // needCameraDenied.
        AlertDialog.Builder(this)
                .setPositiveButton("예") { dialog, button ->
                    request.proceed()
                }
                .setNegativeButton("거부") { dialog, button ->
                    request.cancel()
                }
                .setCancelable(false)
                .setMessage("카메라 허용 좀 해주라 아주라")
                .show()
    }
}
