/*
 * Stores both thumb positions as values and turns them into pixels only for drawing and touch,
 * through valueToX and xToValue over a track inset by the thumb radius. A touch picks a thumb on
 * ACTION_DOWN and records it in touchLeft, and moveThumb then moves only that thumb until
 * ACTION_UP or ACTION_CANCEL. setRange, setProgress and moveThumb all keep minValue <= leftValue
 * <= rightValue <= maxValue, so the thumbs can meet but never cross.
 */
package com.calnelor.go.presentation.view._custom.seekbar.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.calnelor.go.R
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Horizontal seek bar with two thumbs selecting leftValue..rightValue inside min..max. With
 * setSteps(n) the range is cut into n equal steps and a dragged thumb snaps to the nearest one.
 * Every change, by touch or by setProgress, is reported to the listener.
 */
class RangeSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var minValue = 0f
    private var maxValue = 100f
    private var leftValue = 0f
    private var rightValue = 100f
    /**
     * 0 means continuous values. setSteps neither redraws nor snaps the current values, and
     * setProgress never snaps, so values land on steps only while dragging.
     */
    private var steps = 0
    private var listener: OnRangeChangedListener? = null
    /**
     * The thumb held by the current touch: true left, false right, null none.
     */
    private var touchLeft: Boolean? = null

    private val density = resources.displayMetrics.density
    private val thumbRadius = 10 * density
    private val trackHeight = 3 * density

    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.line_1)
        strokeWidth = trackHeight
        strokeCap = Paint.Cap.ROUND
    }
    private val rangePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.main_blue)
        strokeWidth = trackHeight
        strokeCap = Paint.Cap.ROUND
    }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.main_blue)
    }

    /**
     * Needs min <= max, because coerceIn throws IllegalArgumentException otherwise. Existing
     * values are pulled inside the new range: 20..90 becomes 30..60 after setRange(30f, 60f). The
     * listener is not called.
     */
    fun setRange(min: Float, max: Float) {
        minValue = min
        maxValue = max
        leftValue = leftValue.coerceIn(minValue, maxValue)
        rightValue = rightValue.coerceIn(leftValue, maxValue)
        invalidate()
    }

    fun setSteps(steps: Int) {
        this.steps = steps
    }

    /**
     * right is clamped to at least left, so on 0..100 setProgress(70f, 30f) gives 70..70.
     */
    fun setProgress(left: Float, right: Float) {
        leftValue = left.coerceIn(minValue, maxValue)
        rightValue = right.coerceIn(leftValue, maxValue)
        invalidate()
        listener?.onRangeChanged(this, leftValue, rightValue, false)
    }

    fun setOnRangeChangedListener(listener: OnRangeChangedListener) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Asks for two thumb radii plus vertical padding plus 8dp; at density 2 with no padding
        // that is 2 × 20 + 16 = 56 px, then resolveSize fits it to the spec.
        val height = resolveSize((thumbRadius * 2 + paddingTop + paddingBottom + 8 * density).toInt(), heightMeasureSpec)
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), height)
    }

    /**
     * Insetting by thumbRadius keeps a thumb at min or max fully inside the padded area.
     */
    private val trackStart get() = paddingLeft + thumbRadius
    private val trackEnd get() = width - paddingRight - thumbRadius

    private fun valueToX(value: Float): Float {
        val span = maxValue - minValue
        // A zero or negative span maps every value to trackStart instead of dividing by zero.
        val ratio = if (span <= 0f) 0f else (value - minValue) / span
        return trackStart + (trackEnd - trackStart) * ratio
    }

    private fun xToValue(x: Float): Float {
        val length = trackEnd - trackStart
        val ratio = if (length <= 0f) 0f else ((x - trackStart) / length).coerceIn(0f, 1f)
        var value = minValue + (maxValue - minValue) * ratio
        if (steps > 0) {
            // With 0..100 and 4 steps, stepSize is 25; a touch 60% along gives 60, and 60 / 25 =
            // 2.4 rounds to 2, so the value is 50. The final coerceIn keeps float error from going
            // past the ends.
            val stepSize = (maxValue - minValue) / steps
            value = minValue + ((value - minValue) / stepSize).roundToInt() * stepSize
        }
        return value.coerceIn(minValue, maxValue)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val centerY = paddingTop + (height - paddingTop - paddingBottom) / 2f
        val leftX = valueToX(leftValue)
        val rightX = valueToX(rightValue)
        canvas.drawLine(trackStart, centerY, trackEnd, centerY, trackPaint)
        canvas.drawLine(leftX, centerY, rightX, centerY, rangePaint)
        canvas.drawCircle(leftX, centerY, thumbRadius, thumbPaint)
        canvas.drawCircle(rightX, centerY, thumbRadius, thumbPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A disabled bar returns false, so it takes no gesture.
        if (!isEnabled) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val leftX = valueToX(leftValue)
                val rightX = valueToX(rightValue)
                // The nearer thumb is taken. When both sit on one spot, the side of the touch
                // decides, so the pair can be pulled apart either way.
                val isLeft = if (leftX == rightX) event.x < leftX else abs(event.x - leftX) <= abs(event.x - rightX)
                touchLeft = isLeft
                // Keeps a scrolling parent from taking over the drag; this is released again on up
                // or cancel.
                parent?.requestDisallowInterceptTouchEvent(true)
                listener?.onStartTrackingTouch(this, isLeft)
                // The chosen thumb jumps to the touch point at once, so a single tap moves it.
                moveThumb(isLeft, event.x)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                touchLeft?.let { moveThumb(it, event.x) }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touchLeft?.let { listener?.onStopTrackingTouch(this, it) }
                touchLeft = null
                parent?.requestDisallowInterceptTouchEvent(false)
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    private fun moveThumb(isLeft: Boolean, x: Float) {
        val value = xToValue(x)
        if (isLeft) {
            val newLeft = value.coerceAtMost(rightValue)
            // Returning on an unchanged value keeps the listener quiet for moves inside one step
            // or against the other thumb.
            if (newLeft == leftValue) return
            leftValue = newLeft
        } else {
            val newRight = value.coerceAtLeast(leftValue)
            if (newRight == rightValue) return
            rightValue = newRight
        }
        invalidate()
        listener?.onRangeChanged(this, leftValue, rightValue, true)
    }
}
