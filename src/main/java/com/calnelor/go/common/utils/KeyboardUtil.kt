package com.calnelor.go.common.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View

object KeyboardUtil {

    interface KeyboardVisibilityListener {
        fun onKeyboardVisibilityChanged(keyboardVisible: Boolean)
    }

    /**
     * The keyboard counts as open while it covers more than a quarter of the window's root view;
     * the listener hears only changes.
     */
    fun setKeyboardVisibilityListener(activity: Activity, listener: KeyboardVisibilityListener) {
        val root: View = activity.findViewById(android.R.id.content)
        var wasVisible = false
        root.viewTreeObserver.addOnGlobalLayoutListener {
            val visibleFrame = Rect()
            root.getWindowVisibleDisplayFrame(visibleFrame)
            val height = root.rootView.height
            val isVisible = height - visibleFrame.bottom > height / 4
            if (isVisible != wasVisible) {
                wasVisible = isVisible
                listener.onKeyboardVisibilityChanged(isVisible)
            }
        }
    }
}
