/*
 * Builds a full-screen overlay from its own layout. Unless hideSpinner is set, it loads the
 * loading animation into the icon, and it paints both the root background and the status bar with
 * the dim color. Taps on the overlay do nothing until isCancelable is true; after that a tap asks
 * the listener to disable the screen and turns the status bar white.
 */
package com.calnelor.go.presentation.view._custom

import android.app.Activity
import android.os.Build
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.calnelor.go.R
import com.calnelor.go.common.utils.ImageUtil

class LoadingView(
    val activity: Activity,
    private val hideSpinner: Boolean,
    private val resDimColor: Int,
    private val listener: Listener
) : ConstraintLayout(activity) {

    data class BadgeListItem(
        val badgeDesc: String = "",
        val badgeType: String = "",
        val badgeId: String = "",
        val badgeName: String = ""
    )

    var isCancelable: Boolean = false

    init {
        LayoutInflater.from(activity).inflate(R.layout.layout_custom_loading_view, this, true)

        makeView()
    }

    fun isCancelable(isCancelable: Boolean) {
        this.isCancelable = isCancelable
    }

    private fun makeView() {
        if (!hideSpinner) {
            // The ?. chain skips loading when ImageUtil.loader returns null, which leaves the icon
            // empty.
            ImageUtil.loader(context)?.load(R.raw.loading)?.into(
                findViewById<ImageView>(R.id.tvLoadingViewIcon)
            )
        }
        // resDimColor must be a color resource id, because ContextCompat.getColor resolves it here
        // and again for the status bar.
        findViewById<ConstraintLayout>(R.id.clLoadingViewRoot).setBackgroundColor(
            ContextCompat.getColor(
                activity,
                resDimColor
            )
        )
        findViewById<ConstraintLayout>(R.id.clLoadingViewRoot).setOnClickListener {
            if (isCancelable) {
                listener.disableScreen()
                activity.window.statusBarColor =
                    ContextCompat.getColor(activity, R.color.bg_white)
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.window.statusBarColor = ContextCompat.getColor(
                activity,
                resDimColor
            )
        }
    }

    interface Listener {
        fun disableScreen()
    }
}
