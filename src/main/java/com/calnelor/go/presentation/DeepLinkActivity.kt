/*
 * Sits between a notification tap and the app. When it is launched with a FirebaseService.MoveData
 * under "NotificationMoveData", it restarts the app at StartActivity in a fresh task. It passes
 * the same extra along and then finishes itself.
 */
package com.calnelor.go.presentation

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.calnelor.go.fcm.FirebaseService
import com.calnelor.go.presentation.view.start.StartActivity

class DeepLinkActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        reConnectedWidget()
    }
    private fun reConnectedWidget(){
        intent?.let {
            intent.getParcelableExtra<FirebaseService.MoveData>("NotificationMoveData")?.let {
                val i = Intent(this, StartActivity::class.java)
                // CLEAR_TASK takes effect only together with NEW_TASK; together they empty the
                // current task, so StartActivity starts at its root.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                i.putExtra("NotificationMoveData", it)
                startActivity(i)
                finish()
            }
        }
    }
}
