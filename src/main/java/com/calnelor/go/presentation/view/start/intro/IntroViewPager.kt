/*
 * A ViewPager that watches intercepted touches from the gesture page onward and calls its listener
 * when a drag moves left by more than 20dp. Normal paging still runs on every event because super
 * is always called.
 */
package com.calnelor.go.presentation.view.start.intro

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import com.calnelor.go.common.utils.DeviceUtil

class IntroViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {
    private var startDragX = 0f
    /**
     * Index from which the drag check applies; callers replace this default of 3 through
     * setGesturePage.
     */
    private var gesturePageItem = 3
    private var listener: FinishListener? = null

    fun setGesturePage(gesturePageItem: Int) {
        this.gesturePageItem = gesturePageItem
    }

    fun setListener(listener: FinishListener) {
        this.listener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (currentItem < gesturePageItem) {
            return super.onInterceptTouchEvent(ev)
        }

        ev?.let { event ->
            event.x.let { x ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> startDragX = x
                    MotionEvent.ACTION_MOVE -> {
                        // A positive dx means the finger moved left. For example, a down at x 500
                        // and a move at 470 give dx 30, which fires onfinish if 20dp converts to
                        // fewer than 30 pixels.
                        val dx = startDragX - x
                        if (dx > DeviceUtil.dpToPx(context, 20)) {
                            listener?.onfinish()
                        }
                    }
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
