// Stand-in for the WheelPicker library (com.super_rabbit.wheel_picker), which no registry here
// serves: a vertical picker that shows the selected row between its neighbours and moves a row
// per row-height dragged.
package com.super_rabbit.wheel_picker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * Draws three rows, the selected one in black between its neighbours in grey; a vertical drag
 * moves the selection one row per whole row height, held within min..max by scrollTo.
 */
class WheelPicker(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var adapter: WheelAdapter? = null
        set(value) {
            field = value
            invalidate()
        }
    var min: Int = 0
    var max: Int = 0

    private var position = 0
    private var downY = 0f
    private val rowHeight = 48 * resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 18 * resources.displayMetrics.scaledDensity
    }

    /** The text of the selected row. */
    val currentItem: String
        get() = adapter?.getValue(position) ?: ""

    fun scrollTo(position: Int) {
        this.position = position.coerceIn(min, maxOf(min, max))
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = resolveSize((rowHeight * 3).toInt(), heightMeasureSpec)
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerY = height / 2f
        for (offset in -1..1) {
            val text = adapter?.getValue(position + offset) ?: ""
            paint.color = if (offset == 0) Color.BLACK else Color.GRAY
            canvas.drawText(text, width / 2f, centerY + offset * rowHeight - (paint.ascent() + paint.descent()) / 2, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = event.y
            MotionEvent.ACTION_MOVE -> {
                val rows = ((downY - event.y) / rowHeight).toInt()
                if (rows != 0) {
                    scrollTo(position + rows)
                    downY -= rows * rowHeight
                }
            }
        }
        return true
    }
}
