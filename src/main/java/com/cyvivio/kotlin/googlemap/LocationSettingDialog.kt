/*
 * Shows a one-button dialog asking the user to turn on device location; the button opens the
 * system location settings screen.
 */
package com.cyvivio.kotlin.googlemap

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.provider.Settings

import androidx.fragment.app.DialogFragment

class LocationSettingDialog : DialogFragment() {
    companion object {
        fun newInstance(): LocationSettingDialog {
            return LocationSettingDialog()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(activity)
            .setMessage("단말기 위치설정이 필요합니다.")
            .setPositiveButton("확인") { _, _ ->
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                // Starts the settings screen in a new task rather than stacking it on this one.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
            }.create()
    }
}
