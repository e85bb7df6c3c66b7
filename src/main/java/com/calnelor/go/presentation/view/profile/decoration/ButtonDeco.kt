/*
 * Sets spacing for a grid RecyclerView of buttons. Every item gets a 5dp bottom gap. The side gaps
 * depend on the item's column, and only a lineCount of 2 or 3 adds them.
 */
package com.calnelor.go.presentation.view.profile.decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.go.common.utils.DeviceUtil

class ButtonDeco(val context: Context, val lineCount: Int) : RecyclerView.ItemDecoration() {

    val margin5 = DeviceUtil.dpToPx(context, 5)
    val margin3 = DeviceUtil.dpToPx(context, 3)
    val margin7 = DeviceUtil.dpToPx(context, 7)

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State

    ) {
        super.getItemOffsets(outRect, view, parent, state)
        parent.getChildAdapterPosition(view)
        // The cast throws ClassCastException unless the RecyclerView uses a GridLayoutManager.
        val layoutParams = view.layoutParams as GridLayoutManager.LayoutParams
        val spanIndex = layoutParams.spanIndex

        outRect.bottom = margin5

        // Side offsets are split so each inner gap adds up to 10dp and the outer edges get none.
        // With 2 columns it is 5+5. With 3 columns it is 7+3 between columns 0 and 1, and 3+7
        // between columns 1 and 2. Any other lineCount gets only the bottom gap.
        when (lineCount) {
            2 -> when (spanIndex) {
                0 -> outRect.right = margin5
                1 -> outRect.left = margin5
            }
            3 -> when (spanIndex) {
                0 -> outRect.right = margin7
                1 -> {
                    outRect.right = margin3
                    outRect.left = margin3
                }
                2 -> outRect.left = margin7
            }
        }
    }
}
